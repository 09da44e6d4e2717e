/*
 * Abstract base for HTTP calls sent through OkGo. The constructor fixes the method, body style and
 * URL, call() sends the request, and a shared StringCallback parses the reply as JSON. Success
 * goes through doSuccess to onSuccess, and network, parse and cancel failures go through
 * doFailure, which picks onTimeout, onCancel or onError. requestParams, requestJson,
 * requestHeaders and the on/do hooks are the overridable points, and the _is flags record the
 * outcome for callers that check after completion. Each request is tagged with its instance so
 * cancel() can stop it.
 */
package com.qc.student.api;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.qc.student.AppContext;

import foundation.api.RestApiException;
import foundation.enums.RestApiCode;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RestApi抽象基类<br>
 */
public abstract class RestApi {

    /**
     * Set only by cancel(); doFailure reads it to tell a user cancel apart from other errors.
     */
    private boolean _callCancel = false;

    //======================================================== static
    protected static final String Tag = "RestAPI";
    private String tag = "";
    private Map<String, String> requestParams;
    private HttpParams httpParams;
    public RestApiCode code;
    public String msg;
    protected boolean _isCompleted;
    protected boolean _isSuccessed;
    protected Exception _exception;
    protected boolean _isCancelled;
    protected boolean _isTimeout;
    public String _url;
    protected HttpMethod _method;
    protected HashMap<String, String> headers = new HashMap<String, String>();
    protected static final int TIMEOUT = 30 * 1000;
    protected boolean _isNoNet;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    //======================================================== constructor
    private RequestType requestType;

    protected RestApi(String url, HttpMethod method, RequestType requestType) {
        super();
        this.requestType = requestType;
        this._method = method;
        // The token is read only here, so a token saved after construction is not sent; for
        // example /user/info with token abc becomes /user/info?ACCESS_TOKEN=abc, and an empty
        // token leaves the URL unchanged.
        String token = AppContext.getInstance().getAppPref().getUserToken();
        if (!StringUtil.isEmpty(token)) {
            this._url = url + String.format("?ACCESS_TOKEN=%s", token);
        } else {
            this._url = url;
        }

        // requestParams() can be overridden, so a subclass override runs here before that
        // subclass's own fields are initialized; the base version just creates an empty map.
        requestParams = requestParams();
    }

    // ======================================================== working
    protected void printResponse(String response) {
        Log.d("response: %s", response);
    }


    /**
     * @param async:是否异步请求
     */
    public void call(final boolean async, int timeout) {
        // Only POST and GET are sent; any other method throws RestApiException, and a requestType
        // that matches neither branch sends nothing.
        switch (_method) {
            case POST:
                if (requestType == RequestType.JsonQuest) {
                    try {
                        // The JSON body comes from requestJson() and the headers from
                        // requestHeaders(); tag(this) is what lets cancel() find this request.
                        OkGo.<String>post(_url)
                                .upJson(requestJson()).tag(this)
                                .headers(requestHeaders()).execute(getStringCallBack());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (requestType == RequestType.ParmQuest) {
                    // httpParams is non-null once requestHttpParams() or setRequestHttpParams has
                    // set it, and it then replaces the string map; neither form-style POST sends
                    // requestHeaders().
                    if (httpParams != null) {
                        OkGo.<String>post(_url).params(requestHttpParams()).tag(this).execute(getStringCallBack());
                        break;
                    }
                    OkGo.<String>post(_url).params(requestParams()).tag(this).execute(getStringCallBack());
                }
                break;
            case GET:
                if (requestType == RequestType.JsonQuest) {
                    // Both GET request types build the same request, with params added to the
                    // query string after the token.
                    OkGo.<String>get(_url).tag(this).params(requestParams())
                            .headers(requestHeaders()).tag(this).execute(getStringCallBack());
                } else if (requestType == RequestType.ParmQuest) {
                    OkGo.<String>get(_url).tag(this).params(requestParams())
                            .headers(requestHeaders()).tag(this).execute(getStringCallBack());
                }
                break;
            default:
                throw new RestApiException("不支持的HTTP方法");

        }
    }

    public void call() {
        this.call(true);
    }

    public void call(boolean async) {

        // Uses TIMEOUT, 30 000 ms, as the default.
        this.call(async, TIMEOUT);
    }

    public enum RequestType {
        ParmQuest, JsonQuest

    }


    //思考是否需要统一处理 这样发现每个请求都需要传对应的callback
    protected void onInvalidToken() {
        // Only marks the call completed; no error or timeout flag is set.
        this.onFail();
    }

    public void cancel() {
        _callCancel = true;
        OkGo.getInstance().cancelTag(this);
    }

    public boolean isCancelled() {
        return _isCancelled;
    }

    public boolean isNoNet() {
        return _isNoNet;
    }

    public boolean isTimeout() {
        return _isTimeout;
    }

    public boolean isSuccessed() {
        return _isSuccessed;
    }

    public boolean isCompleted() {
        return _isCompleted;
    }

    public Exception exception() {
        return _exception;
    }

    protected void doSuccess(final JSONObject response) {
        this.onSuccess();
    }

    protected void doFailure(final Exception exception) {
        this._isCompleted = true;
        this._exception = exception;

        // ConnectException counts as a timeout too, and _exception is cleared so callers see
        // isTimeout() with no exception; cancellation is checked only for other exception types.
        if (exception instanceof TimeoutException || exception instanceof ConnectException ||
                exception instanceof SocketTimeoutException) {
            this._isTimeout = true;
            this._exception = null;
            this.onTimeout();

        } else if (_callCancel) {
            this._isCancelled = true;

            this.onCancel();
        } else {
            this.onError(exception);
        }

    }


    protected void onSuccess() {
        this._isCompleted = true;
        this._isSuccessed = true;

        HashMap<String, String> objs = new HashMap<>();
        objs.put("action", this.getClass().getName());

    }

    private JSONObject jsonObject;

    /**
     * Created lazily and then reused, so values put on it before call() make up the POST body.
     */
    public JSONObject requestJson() throws JSONException {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    protected void onFail() {
        this._isCompleted = true;
    }

    protected void onCancel() {
        this._isCompleted = true;
        this._isCancelled = true;

        HashMap<String, String> obj = new HashMap<>();
        obj.put("action", this.getClass().getName());
    }

    protected void onTimeout() {
        this._isCompleted = true;
        this._isTimeout = true;

        HashMap<String, String> obj = new HashMap<>();
        obj.put("action", this.getClass().getName());

    }

    protected void onError(Exception e) {
        this._isCompleted = true;
        this._exception = e;

    }

    /**
     * Returns null unless overridden.
     */
    public HttpHeaders requestHeaders() {
        return null;
    }

    public Map<String, String> requestParams() {
        if (requestParams == null)
            requestParams = new HashMap<>();
        return requestParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    public HttpParams requestHttpParams() {
        if (httpParams == null)
            httpParams = new HttpParams();
        return httpParams;
    }

    public void setRequestHttpParams(HttpParams httpParams) {
        this.httpParams = httpParams;
    }

    public StringCallback getStringCallBack() {

        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    printResponse(response.body());
                    // A reply with no code counts as 200. Code 600 means the login has expired:
                    // the user is logged out and the login screen opens, yet doSuccess still runs,
                    // so the hook sees code 600.
                    int code = JSONUtils.getInt(json, "code", 200);
                    switch (code) {
                        case 600:
                            msg = "登录信息已过期,请重新登录";
                            AppContext.getInstance().logout();
                            AppContext.getInstance().toLogin();
                            break;
                        default:
                            msg = JSONUtils.getString(json, "msg", "服务器异常");
                    }
                    RestApi.this.code = RestApiCode.createCode(code);
                    RestApi.this.doSuccess(json);
                } catch (JSONException jex) {
                    jex.printStackTrace();
                    doFailure(jex);
                }
            }

            @Override
            public void onError(Response<String> response) {
                Throwable throwable = response.getException();
                // A Throwable that is not an Exception is wrapped so that doFailure, which takes
                // an Exception, can accept it.
                doFailure(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
            }
        };
    }

    public enum HttpMethod {
        POST, DELETE, GET, PUT, OPTIONS, HEAD, PATCH, TRACE, CONNECT
    }
}
