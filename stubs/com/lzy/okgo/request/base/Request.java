/* Stand-in for OkGo 3.x (not served): shared part of the request builders; execute() runs the call with OkHttp enqueue and reports on the main Looper. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** OkGo.cancelTag 按它取消 */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> map) {
        params.putAll(map);
        return (R) this;
    }

    /** GET 把参数拼到地址上 */
    protected String url() {
        return url;
    }

    /** 调用方都传 null（不加请求头） */
    public R headers(HttpHeaders headers) {
        // In this stub the argument is ignored and no header is ever added, unlike OkGo, which
        // copies the given HttpHeaders into the request it sends.
        return (R) this;
    }

    /** GET 返回 null，POST 返回请求体 */
    protected abstract RequestBody generateBody();

    protected abstract String method();

    public void execute(final Callback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url()).tag(tag);
        builder.method(method(), generateBody());
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<T>(null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + code + " " + response.message());
                    }
                    deliver(callback, new Response<T>(callback.convertResponse(response), null), true);
                } catch (Throwable t) {
                    deliver(callback, new Response<T>(null, t), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response, final boolean success) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
