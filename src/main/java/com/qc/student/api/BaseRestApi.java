package com.qc.student.api;

import foundation.callback.ICallback1;

import org.json.JSONObject;

/**
 * 项目中所有接口使用的请求类
 * 成功、失败、超时、取消都会回调 ApiHelper.callApi 传入的 callback
 */
public class BaseRestApi extends RestApi {

    /**
     * 应答中的 data 是 JSONObject 时为该对象, 否则为整个应答 {code,msg,data}
     */
    public JSONObject responseData;

    private ICallback1<BaseRestApi> callback;

    /**
     * POST 请求, 参数以 JSON 提交
     */
    public BaseRestApi(String url) {
        this(url, HttpMethod.POST);
    }

    /**
     * POST 请求提交 setJsonObject 设置的 JSON(未设置时为 {}), GET 请求带 requestParams 的参数
     */
    public BaseRestApi(String url, HttpMethod method) {
        super(url, method, RequestType.JsonQuest);
    }

    void setCallback(ICallback1<BaseRestApi> callback) {
        this.callback = callback;
    }

    @Override
    protected void doSuccess(JSONObject response) {
        // For example, {"code":200,"data":{"id":1}} gives responseData {"id":1}. An array, a
        // missing data or a null data gives the whole response.
        Object data = response.opt("data");
        responseData = data instanceof JSONObject ? (JSONObject) data : response;
        // responseData is set before the parent handling and complete(), so the callback can read
        // it.
        super.doSuccess(response);
        complete();
    }

    @Override
    protected void doFailure(Exception exception) {
        super.doFailure(exception);
        complete();
    }

    private void complete() {
        // A null callback is allowed; the request then finishes without notifying anyone.
        if (callback != null) {
            callback.callback(this);
        }
    }
}
