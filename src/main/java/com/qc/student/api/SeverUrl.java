/*
 * Builds the absolute REST endpoint strings the app calls, choosing a base address from the static
 * apIType switch and storing each endpoint once in a static final field. Every endpoint field is
 * computed while the class initializes, so each one reflects only the apIType and API_HOST values
 * in effect at that moment. Changing apIType later does not alter them. The model classes append
 * path segments such as ids to these strings and pass them to BaseRestApi. Static fields
 * initialize in textual order, which is why API_HOST must stay declared above the first endpoint
 * field.
 */
package com.qc.student.api;

import com.qc.student.AppContext;

public class SeverUrl {
    /**
     * Read by getAbsoluteUrl during static initialization; with the default Formal, every endpoint
     * is built on API_HOST. Assigning another value after the class has loaded leaves the already
     * built constants unchanged.
     */
    public static ApIType apIType = ApIType.Formal;

    /**
     * PREANNOUNCEMENT has no case of its own and falls through to the default branch in
     * getAbsoluteUrl.
     */
    public enum ApIType {
        DEVELOP, TEST, PREANNOUNCEMENT, Formal
    }

    /**
     * 根据当前
     * 的类型返回当前的API路径
     *
     * @param relativeUrl 相对路径
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        String urlString;
        // Each branch concatenates a base that ends in a slash with relativeUrl unchanged, so
        // relativeUrl must not start with one; for example, Formal with "user/login" gives
        // API_HOST followed directly by user/login.
        switch (apIType) {
            case DEVELOP:
                urlString = "http://192.168.3.1:8080/rest/" + relativeUrl;
                break;
            case TEST:
                urlString = "http://test-server.example/rest/" + relativeUrl;
                break;
            case Formal:
                urlString = API_HOST + relativeUrl;
                break;
            default:
                // Reached only by PREANNOUNCEMENT: the stored user IP from app preferences is used
                // as-is as the prefix, and it is read once during class initialization rather than
                // per request.
                urlString = AppContext.getInstance().getAppPref().getUserIP() + relativeUrl;
                break;
        }
        return urlString;
    }

    /**
     * Overridable with the JVM system property api.host; otherwise the built-in default applies.
     * It must stay above LOGIN and the other endpoint fields, because static fields initialize top
     * to bottom. If it moved below them, the Formal branch would read null and produce URLs
     * starting with "null".
     */
    public static String API_HOST = System.getProperty("api.host", "http://api.app-backend.example/rest/");


    /**
     * 用户登录
     */
    public static final String LOGIN = getAbsoluteUrl("user/login");
    /**
     * Ends with a slash so callers can append a value directly; DELBYID and GETREACTS follow the
     * same convention, while callers of the other endpoints add "/" before each path parameter.
     */
    public static final String GETCODE = getAbsoluteUrl("user/getCode/");
    /**
     * 用户注册
     */
    public static final String REGISTER = getAbsoluteUrl("user/register");
    /**
     * 找回密码
     */
    public static final String RESETPASSWORD = getAbsoluteUrl("user/resetPassword");
    public static final String GET_USER_INFO = getAbsoluteUrl("user/getUser");
    public static final String UPDATEUSER = getAbsoluteUrl("user/updateUser");
    public static final String UPDATEUSERAVATAR = getAbsoluteUrl("user/updateUserAvatar");
    public static final String PERFECTTEACHER = getAbsoluteUrl("user/perfectTeacher");
    public static final String PERFECTSTUDENT = getAbsoluteUrl("user/perfectStudent");
    public static final String TOGGLE = getAbsoluteUrl("user/toggle");
    public static final String GETTEACHERChECKSTATE = getAbsoluteUrl("user/getTeacherCheckState");
    public static final String GETDOCT = getAbsoluteUrl("user/getDoct");
    public static final String EXCUTEREFUND = getAbsoluteUrl("refund/excuteRefund");
    /**
     * The field name and the path differ: WITHDRAW resolves to account/createCashRecord.
     */
    public static final String WITHDRAW = getAbsoluteUrl("account/createCashRecord");
    public static final String CREATEREFUND = getAbsoluteUrl("refund/createRefund");
    public static final String GETREFUND = getAbsoluteUrl("refund/getRefund");
    public static final String GETEXCUTESTATE = getAbsoluteUrl("refund/getExcuteState");
    /**
     * Resolves to course/getTeacherCheckState, a different path from GETTEACHERChECKSTATE, which
     * uses user/getTeacherCheckState.
     */
    public static final String CHECKRELEASE = getAbsoluteUrl("course/getTeacherCheckState");
    public static final String LOGOUT = getAbsoluteUrl("user/logout");
    public static final String QINIU = getAbsoluteUrl("system/qiniu");
    public static final String DELBYID = getAbsoluteUrl("course/delById/");
    public static final String GETREACTS = getAbsoluteUrl("course/getReacts/");
    public static final String CREATE_COURSE = getAbsoluteUrl("course/createCourse");
    public static final String CREATESUBSCRIBE = getAbsoluteUrl("order/createSubscribe");
    public static final String BINDBANKCARD = getAbsoluteUrl("account/bindBankCard");
    public static final String UPDATEBANKCARD = getAbsoluteUrl("account/updateBankCard");
    public static final String GETUSERBANKCARD = getAbsoluteUrl("account/getUserBankCard");
    public static final String GETUSERBANKCARDSTATE = getAbsoluteUrl("account/getUserBankCardState");
    public static final String SAVEORDERALI = getAbsoluteUrl("order/saveOrderAli");
    public static final String GETCOURSELIST = getAbsoluteUrl("course/getCourseList");
    public static final String DELCOURSELIST = getAbsoluteUrl("course/delCourseList");
    public static final String GET_COURSE_DETAIL = getAbsoluteUrl("course/getCourseDetail");
    public static final String GETREACTSSTU = getAbsoluteUrl("course/getReactsStu");
    public static final String GETUSERCOURSELIST = getAbsoluteUrl("course/getUserCourseList");
    public static final String GETCOURSES = getAbsoluteUrl("course/getCourses");
    public static final String HERCOURSEDETAIL = getAbsoluteUrl("course/herCourseDetail");
    public static final String SAVEREACT = getAbsoluteUrl("course/saveReact");
    public static final String CREATE = getAbsoluteUrl("user/create");
    public static final String GETCASHLIST = getAbsoluteUrl("account/getCashList");//提现记录列表
    public static final String GETUSERMESSAGES = getAbsoluteUrl("message/getUserMessages");//用户动态列表信息
    public static final String UPDATEMESSAGESTATE = getAbsoluteUrl("message/updateMessageState");//修改动态状态
    public static final String GETALLNOTICE = getAbsoluteUrl("base/getAllNotice");//获取所有公告详情
    public static final String AUTHENTICATION = getAbsoluteUrl("user/authentication");//个人认证
    public static final String MYSELFEVLUATE = getAbsoluteUrl("assess/getAssess");//个人评价
    public static final String ASSESSCOURSE = getAbsoluteUrl("assess/assessCourse");//评价课程
    public static final String GETALLBANNERS = getAbsoluteUrl("base/getAllBanners");//获取轮播图
    public static final String GETMYCOURSES = getAbsoluteUrl("order/getMyCourses");//获取我的课程
    public static final String GETTEACHERLIST = getAbsoluteUrl("user/getTeacherList");//获取老师列表
    public static final String GETTEACHERCOURSEDETAIL = getAbsoluteUrl("course/getTeacherCourseDetail");//获取老师课程详情
    public static final String GETOTHERASSESS = getAbsoluteUrl("assess/getOtherassess");//获取自己的老师或者学生的评价信息
    public static final String GOONPAY = getAbsoluteUrl("order/goonPay");//取消订单检查
    public static final String CANCELSUBSCRIB = getAbsoluteUrl("order/cancelSubscribe");//取消订单
    public static final String GETASSESSBYTEACHER = getAbsoluteUrl("assess/getAssessbyTeacher");//老师收到的评语
    public static final String GETASSESSBYSTUDENT = getAbsoluteUrl("assess/getAssessbyStudent");//学生收到的评语
    /**
     * The relative part may itself contain several slashes, since it is concatenated unchanged.
     */
    public static final String LEVEL = getAbsoluteUrl("system/get/level");//获取等级信息

    /**
     * 口学习帮用户协议
     */
    public static final String GISTXY = "http://api.app-backend.example/fwxy/gistxy.html";
}
