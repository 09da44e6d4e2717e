/* Stand-in for OkGo 3.x (not served): result callback of a request; both methods are called on the main Looper. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Fewer methods than OkGo's Callback, which also has onStart and onFinish.
 */
public interface Callback<T> {

    /** 在后台线程把 OkHttp 的响应转成 T */
    T convertResponse(okhttp3.Response response) throws Throwable;

    /** HTTP 2xx */
    void onSuccess(Response<T> response);

    /** IO 失败或非 2xx，response.getException() 为原因 */
    void onError(Response<T> response);
}
