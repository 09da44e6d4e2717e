/*
 * Holds one teacher's listing fields (id, level, score, picture, name, level text, description,
 * fee) and requests a page of teachers, optionally filtered by name. The request is built in the
 * inherited baseRestApi and sent with restApiCallback through ApiHelper.callApi.
 */
package com.qc.student.api.teacher;

import com.qc.student.AppConfig;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseApiModel;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.SeverUrl;

import foundation.callback.ICallback1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称 <p>老师</p>
 */

public class TeacherModel extends BaseApiModel {
    /**教师id*/
    public int id;
    /**老师等级*/
    public int level;
    /**老师分数*/
    public float score;

    public String pic;

    public String name;
    /**老师等级描述*/
    public String levelString;
    /**老师描述*/
    public String desc;
    /**老师收费*/
    public String payMoney;

    public TeacherModel(ICallback1<BaseRestApi> restApiCallback) {
        super(restApiCallback);
    }

    public TeacherModel() {
        super();
    }
    /**获取老师列表*/
    public void getTeacherList(int pageNo,String name){
        JSONObject params = new JSONObject();
        baseRestApi = new BaseRestApi(SeverUrl.GETTEACHERLIST);
        try {
            params.put("page",pageNo);
            // org.json's put removes the key when the value is null. So getTeacherList(1, null)
            // sends only page and pageSize, and no name filter.
            params.put("name",name);
            params.put("pageSize", AppConfig.PAGE_SIZE);
            baseRestApi.setJsonObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.callApi(baseRestApi,restApiCallback);
    }

}
