/*
 * Holds course and order data returned by the server and issues the course, order and refund
 * requests. Every request method builds a new BaseRestApi into the inherited baseRestApi field,
 * optionally attaches a JSON body, and hands it to ApiHelper.callApi with the restApiCallback
 * passed at construction. Results therefore arrive through that callback; no method returns them.
 * Path parameters are appended to SeverUrl constants, paging bodies use AppConfig.PAGE_SIZE, and
 * some methods read the stored user or the current location from AppContext preferences.
 */
package com.qc.student.api.course;

import com.qc.student.AppConfig;
import com.qc.student.AppContext;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseApiModel;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.RestApi;
import com.qc.student.api.SeverUrl;
import com.qc.student.api.user.UserModel;

import foundation.callback.ICallback1;
import foundation.location.LocationData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布课程实体类
 */
public class CourseModel extends BaseApiModel {

    public int id;
    public int userId;
    public String username;
    public String name;
    public String grade;
    public String pic;
    public String doubl;
    public String createTime;
    public String startTime;
    public String endTime;
    public int isnotStatus;
    public String unitPrice;
    public String totalPrice;
    public String salePrice;
    public int number;
    /**
     * These fields hold server data; requests that send a location read it from LocationData in
     * preferences, not from these fields.
     */
    public double latitude;
    public double longitude;
    public String refundReason;
    public int refundstate;
    public int subscribeId;
    public String saleUnitPrice;
    public int subscribeState;
    public int pay;

    public CourseModel() {
    }

    public CourseModel(ICallback1<BaseRestApi> restApiCallback) {
        super(restApiCallback);
    }

    /**
     * 删除我开的课程
     *
     * @param courseId 课程id
     */
    public void delById(int courseId) {

    }

    /**
     * 获取 我开课的列表信息
     */
    public void getReacts() {

        // The user id comes from the stored user info. GETREACTS already ends in a slash, so the
        // id is appended directly; for example, id 7 gives course/getReacts/7.
        UserModel userModel = AppContext.getInstance().getAppPref().getUserInfo();
        baseRestApi = new BaseRestApi(SeverUrl.GETREACTS + userModel.id);
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * Searches courses using the stored current location, sending the page number, the fixed page
     * size and the keyword.
     */
    public void getCourses(int page, String keyword) {
        JSONObject jsonObject = new JSONObject();

        baseRestApi = new BaseRestApi(SeverUrl.GETCOURSES);
        try {
            LocationData locationData = AppContext.getInstance().getAppPref().getCurrentLatLng();
            jsonObject.put("page", page);
            jsonObject.put("pageSize", AppConfig.PAGE_SIZE);
            jsonObject.put("longitude", locationData.longitude);
            jsonObject.put("latitude", locationData.latitude);
            // The same keyword is put under both tname and cname. With org.json, putting a null
            // value removes the key, so a null keyword sends neither field.
            jsonObject.put("tname", keyword);
            jsonObject.put("cname", keyword);

            baseRestApi.setJsonObject(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * 获取个人中心我的课程列表信息
     *
     * @param subscribeState 订单状态(SubscribeStatus 的 code)
     * @param page
     */
    public void getMyCourses(int subscribeState, int page) {
        JSONObject jsonObject = new JSONObject();
        // The order state goes in the path and only paging goes in the body. For example, state 2
        // and page 1 go to getMyCourses/2 with page 1 and pageSize PAGE_SIZE.
        baseRestApi = new BaseRestApi(SeverUrl.GETMYCOURSES + "/" + subscribeState);
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", AppConfig.PAGE_SIZE);
            baseRestApi.setJsonObject(jsonObject);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * 查看老师详情
     *
     * @param page
     * @param userTeacherId
     * @param classId
     */
    public void getTeacherCourseDetail(int page, int userTeacherId, int classId) {
        JSONObject jsonObject = new JSONObject();
        // Path order is teacher id, then class id: teacher 5 and class 9 give
        // getTeacherCourseDetail/5/9.
        baseRestApi = new BaseRestApi(SeverUrl.GETTEACHERCOURSEDETAIL + "/" + userTeacherId + "/" + classId);
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", AppConfig.PAGE_SIZE);
            baseRestApi.setJsonObject(jsonObject);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * 保存创建的课程
     *
     * @param courseName
     * @param className
     * @param startTime
     * @param endTime
     */
    public void saveCourse(String courseName, String className, long startTime, long endTime) {
        baseRestApi = new BaseRestApi(SeverUrl.CREATE_COURSE);
        try {
            JSONObject jsonObject = new JSONObject();
            LocationData locationData = AppContext.getInstance().getAppPref().getCurrentLatLng();
            jsonObject.put("courseName", courseName);
            jsonObject.put("className", className);
            // Times are sent as decimal strings of the long values, under the keys starTime and
            // endTime as spelled here. The stored current location goes with them.
            jsonObject.put("starTime", startTime + "");
            jsonObject.put("endTime", endTime + "");
            jsonObject.put("longitude", locationData.longitude);
            jsonObject.put("latitude", locationData.latitude);
            baseRestApi.setJsonObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * 获取课程订单
     *
     * @param courseId
     * @param type
     */
    public void getOrder(String courseId, int type) {
        baseRestApi = new BaseRestApi(SeverUrl.CREATESUBSCRIBE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("courseId", courseId);
            jsonObject.put("payType", type);
            // deviceType is always 1 from this method.
            jsonObject.put("deviceType", 1);

            baseRestApi.setJsonObject(jsonObject);
            // Here callApi sits inside the try, so if building the body throws, no order request
            // is sent at all. The other methods send anyway.
            ApiHelper.callApi(baseRestApi, restApiCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*获取课程详情*/
    public void getCourseById(String id) {
        // GET with the id as the last path segment and no body.
        baseRestApi = new BaseRestApi(SeverUrl.GET_COURSE_DETAIL + "/" + id, RestApi.HttpMethod.GET);
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * @param subscribeId
     * @explain 获取我开的课详情列表
     */
    public void getReact(String subscribeId) {
        baseRestApi = new BaseRestApi(SeverUrl.HERCOURSEDETAIL + "/" + subscribeId, RestApi.HttpMethod.GET);
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * @explain 获取我的课程列表
     */
    public void getReactsstu() {
        String uId = AppContext.getInstance().getAppPref().getUserInfo().id + "";
        // Explicit POST with no JSON body; the stored user id is converted to a string and
        // appended after a slash.
        baseRestApi = new BaseRestApi(SeverUrl.GETREACTSSTU + "/" + uId, RestApi.HttpMethod.POST);
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * @explain 获取用户发布的课程列表
     */
    public void getUserCourseList(int page) {
        baseRestApi = new BaseRestApi(SeverUrl.GETUSERCOURSELIST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", AppConfig.PAGE_SIZE);
            baseRestApi.setJsonObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    public void getRefund(int page, int state) {
        // The refund state selects the list through the path, while the body carries only paging.
        baseRestApi = new BaseRestApi(SeverUrl.GETREFUND + "/" + state);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", AppConfig.PAGE_SIZE);
            baseRestApi.setJsonObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * 获取管理员退款的执行情况
     */
    public void getExcuteState(int id) {
        // GET with the refund id as the last path segment.
        baseRestApi = new BaseRestApi(SeverUrl.GETEXCUTESTATE + "/" + id, RestApi.HttpMethod.GET);
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * 取消订单检查
     *
     * @param id 订单id
     */
    public void goonPay(int id) {
        baseRestApi = new BaseRestApi(SeverUrl.GOONPAY + "/" + id);
        // This is the only request in the class that gets a tag, the fixed value "goonPay".
        baseRestApi.setTag("goonPay");
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * @param id
     * @explain 取消订单
     */
    public void cancelSubscrib(int id) {
        // Cancels by order id with an explicit GET, whereas goonPay relies on the constructor's
        // default method.
        baseRestApi = new BaseRestApi(SeverUrl.CANCELSUBSCRIB + "/" + id, RestApi.HttpMethod.GET);

        ApiHelper.callApi(baseRestApi, restApiCallback);
    }
}
