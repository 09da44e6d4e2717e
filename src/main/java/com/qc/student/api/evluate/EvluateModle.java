/*
 * Carries the fields of one evaluation record (image, name, star, level text and number, content,
 * date) and sends the two evaluation requests. Each method replaces the inherited baseRestApi with
 * a new request for its endpoint and fills a JSON body. It then hands that request, with the
 * inherited restApiCallback, to ApiHelper.callApi. The request held by the instance is therefore
 * always the one from the most recent call.
 */
package com.qc.student.api.evluate;

import com.qc.student.AppConfig;
import com.qc.student.AppContext;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseApiModel;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.SeverUrl;
import com.qc.student.enums.UserIdentify;

import foundation.callback.ICallback1;

import org.json.JSONObject;

/**
 * @title 评价管理
 * @describe 评价管理
 */
public class EvluateModle extends BaseApiModel {

    public String img;

    public String name;

    public String star;

    public String levelString;

    public int level;

    public String content;

    public long assestime;//评价日期

    public EvluateModle(ICallback1<BaseRestApi> restApiCallback) {
        super(restApiCallback);
    }

    public EvluateModle() {
        super();
    }

    /**
     * 课程评价
     *
     * @param starLever 星级
     * @param content
     */
    public void assessCourse(int subscribeId, float starLever, String content) {
        // The body carries subscribeId, the star rating as a float number and the text. A JSON
        // error is only printed, and the request is still passed to ApiHelper.callApi.
        baseRestApi = new BaseRestApi(SeverUrl.ASSESSCOURSE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subscribeId", subscribeId);
            jsonObject.put("starLever", starLever);
            jsonObject.put("content", content);
            baseRestApi.setJsonObject(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * 获取学生评价
     *
     * @attention 如果为0则为自己评价级别
     */
    public void getOtherassess(int id, int pageNum) {
        // An id of 0 asks for the user's own evaluations. A stored user type equal to the STUDENT
        // code selects GETASSESSBYSTUDENT, and any other type selects GETASSESSBYTEACHER. A
        // nonzero id such as 15 yields GETOTHERASSESS + "/15".
        if (id == 0) {
            int type = AppContext.getInstance().getAppPref().getUserType();
            if (type == UserIdentify.STUDENT.getCode()) {
                baseRestApi = new BaseRestApi(SeverUrl.GETASSESSBYSTUDENT);
            } else {
                baseRestApi = new BaseRestApi(SeverUrl.GETASSESSBYTEACHER);
            }
        } else {
            baseRestApi = new BaseRestApi(SeverUrl.GETOTHERASSESS + "/" + id);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", pageNum);
            // The caller chooses only the page number. The page size is always
            // AppConfig.PAGE_SIZE, so paging stays consistent with the other list requests.
            jsonObject.put("pageSize", AppConfig.PAGE_SIZE);
            baseRestApi.setJsonObject(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }
}
