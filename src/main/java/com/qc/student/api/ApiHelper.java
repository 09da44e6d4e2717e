package com.qc.student.api;

import android.app.Application;

import com.lzy.okgo.OkGo;

import foundation.ToastManager;
import foundation.callback.ICallback1;
import foundation.util.StringUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 接口调用工具
 */
public class ApiHelper {

    /**
     * 接口成功的状态码
     */
    private static final int SUCCESS_CODE = 200;

    /**
     * 初始化网络请求
     */
    public static void initHttpClient(Application application) {
        // One RestApi.TIMEOUT value, in milliseconds, is used for connect, read and write.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(RestApi.TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(RestApi.TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(RestApi.TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
        // Must run before any request is made, so that OkGo requests use these timeouts.
        OkGo.getInstance().init(application).setOkHttpClient(okHttpClient);
    }

    /**
     * 发起请求, 请求结束(成功或失败)后回调 callback, callback 可为空
     */
    public static void callApi(BaseRestApi api, ICallback1<BaseRestApi> callback) {
        // The callback is attached before call(), so it is already in place when the request
        // finishes.
        api.setCallback(callback);
        api.call();
    }

    /**
     * 请求成功且状态码为200时返回 true, 否则提示错误信息并返回 false
     */
    public static boolean filterError(BaseRestApi api) {
        // All three conditions must hold. A response with code 200 still fails when isSuccessed()
        // is false.
        if (api.isSuccessed() && api.code != null && api.code.getCode() == SUCCESS_CODE) {
            return true;
        }
        // A null code means no reply arrived. With a code, only a non-empty msg is shown, so an
        // empty msg fails silently.
        if (api.code == null) {
            // 没有收到服务器的应答
            ToastManager.manager.show(api.isTimeout() ? "网络连接超时,请稍后重试" : "网络异常,请稍后重试");
        } else if (!StringUtil.isEmpty(api.msg)) {
            ToastManager.manager.show(api.msg);
        }
        return false;
    }
}
