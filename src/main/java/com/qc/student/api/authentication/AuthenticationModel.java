/*
 * Carries identity-verification data and sends it to the single AUTHENTICATION endpoint. It sends
 * either a bodiless GET or a request whose JSON body holds the ID number, name, three image
 * references and the user pid. Both methods overwrite the inherited baseRestApi and pass the
 * restApiCallback given at construction to ApiHelper.
 */
package com.qc.student.api.authentication;

import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseApiModel;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.RestApi;
import com.qc.student.api.SeverUrl;

import foundation.callback.ICallback1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人认证实体类
 */
public class AuthenticationModel extends BaseApiModel {
    public int id;
    public String idcard;
    public int status;
    public String idback;
    public String teacherCard;

    public int userId;
    public String pid;

    public AuthenticationModel() {
    }

    public AuthenticationModel(ICallback1<BaseRestApi> restApiCallback) {
        super(restApiCallback);
    }


    /**
     * The no-argument overload uses the same endpoint as the submit variant, but sends a GET
     * without a body.
     */
    public void authentication() {
        baseRestApi = new BaseRestApi(SeverUrl.AUTHENTICATION, RestApi.HttpMethod.GET);
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * 个人认证
     *
     * @param userName   姓名
     * @param cardNumber 身份证号码
     * @param idcard1    身份证照片1
     * @param idcard2    身份证照片2
     * @param teacherImg 老师资格照片
     */
    public void authentication(String userName, String pid, String cardNumber, String idcard1, String idcard2, String teacherImg) {
        // Built without an explicit HttpMethod, unlike the GET overload, so it uses whatever
        // default that BaseRestApi constructor applies.
        baseRestApi = new BaseRestApi(SeverUrl.AUTHENTICATION);

        JSONObject jsonObject = new JSONObject();
        try {
            // Keys differ from the parameter names: cardNumber goes out as idCardNumber, userName
            // as name, idcard1 and idcard2 as idcard and idback, and pid as userPid.
            jsonObject.put("idCardNumber", cardNumber);
            jsonObject.put("name", userName);
            jsonObject.put("idcard", idcard1);
            jsonObject.put("idback", idcard2);
            jsonObject.put("teacherCard", teacherImg);
            jsonObject.put("userPid", pid);
            baseRestApi.setJsonObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }
}
