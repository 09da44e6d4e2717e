/*
 * Holds one dictionary entry, a name and an int value, and requests the teacher levels from
 * SeverUrl.LEVEL.
 */
package com.qc.student.api.system;

import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseApiModel;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.RestApi;
import com.qc.student.api.SeverUrl;

import foundation.callback.ICallback1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称 <p>系统字典</p>
 */

public class SystemModel  extends BaseApiModel {
    /**字典名称*/
    public String name;
    /**字典value*/
    public int val;
    public SystemModel(ICallback1<BaseRestApi> restApiCallback) {
        super(restApiCallback);
    }

    public SystemModel() {
        super();
    }
    /**获取老师等级*/
    public void getTeacherLevel(){
        JSONObject params = new JSONObject();
        // The request uses GET and attaches {"key":"level"} through setJsonObject. How that object
        // travels on a GET is left to BaseRestApi.
        baseRestApi = new BaseRestApi(SeverUrl.LEVEL, RestApi.HttpMethod.GET);
        try {
            params.put("key","level");
            baseRestApi.setJsonObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

}
