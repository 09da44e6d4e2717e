/*
 * Holds a user's profile fields and sends the account requests: login, registration, password
 * reset, verification codes, profile and avatar updates, qualification data, withdrawal, refunds
 * and state checks. Each method replaces the inherited baseRestApi with a request for one SeverUrl
 * endpoint and fills a JSON body where needed. It then passes the request, with the inherited
 * restApiCallback, to ApiHelper.callApi, so only the last request stays on the instance. Login,
 * register and resetPassword send the password only as its MD5 hash, along with the stored current
 * location and deviceType 2.
 */
package com.qc.student.api.user;

import com.qc.student.AppContext;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseApiModel;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.RestApi;
import com.qc.student.api.SeverUrl;

import foundation.callback.ICallback1;
import foundation.location.LocationData;
import foundation.util.Md5Util;
import foundation.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称 <p>用户模块</p>
 */
public class UserModel extends BaseApiModel {
  /** 用户ID */
  public int id;
  /** 电话座机 */
  public String pid;
  /** 手机号 */
  public String phone;
  public String password;
  /** 真实姓名 */
  public String name;
  /** 昵称 */
  public String nikename;
  public int type;
  /** 经度 */
  public String longitude;
  /** 纬度 */
  public String latitude;
  /** 描述 */
  public String descr;
  public String phoneCode;
  /** 头像 */
  public String pic;
  /** 用户年龄 */
  public int age;
  /** 用户年级 次 */
  public String grade;
  /** 用户冻结金额 */
  public String frozenMoney;
  /** 用户可提现余额 */
  public String money;
  /**  用户银行卡号 */
  public String gral;

  public String payMoney;
  public  String userPidb;
  public String userToken;

  public UserModel(ICallback1<BaseRestApi> restApiCallback) {
    super(restApiCallback);
  }

  public UserModel() {
    super();
  }

  /**
   * 老师/家长登录接口
   */
  public void login(String phone, String password) {
    baseRestApi = new BaseRestApi(SeverUrl.LOGIN);
    JSONObject userParams = new JSONObject();
    try {
      // Latitude and longitude are read from the app preferences through getCurrentLatLng at the
      // moment of the call.
      LocationData currentData = AppContext.getInstance().getAppPref().getCurrentLatLng();
      userParams.put("phone", phone);
      // The raw password never goes into the body. The server receives Md5Util.getMD5Str(password)
      // instead.
      userParams.put("pwd", Md5Util.getMD5Str(password));
      userParams.put("latitude",currentData.latitude);
      userParams.put("longitude",currentData.longitude);
      // deviceType is the constant 2 in login, resetPassword and register alike.
      userParams.put("deviceType",2);
      baseRestApi.setJsonObject(userParams);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }

  /**
   * 重置密码
   */
  public void resetPassword(String phone,String code,String password){
    baseRestApi = new BaseRestApi(SeverUrl.RESETPASSWORD);
    JSONObject userParams = new JSONObject();
    try {
      LocationData currentData = AppContext.getInstance().getAppPref().getCurrentLatLng();
      userParams.put("phone", phone);
      // This body is the same as the login body, plus the verification code under "code".
      userParams.put("code", code);
      userParams.put("pwd", Md5Util.getMD5Str(password));
      userParams.put("latitude",currentData.latitude);
      userParams.put("longitude",currentData.longitude);
      userParams.put("deviceType",2);
      baseRestApi.setJsonObject(userParams);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }

  /**获取找回密码验证码*/
  public void getFindPasswordCode(String phone){
    // The phone is appended directly after SeverUrl.GETCODE with no separator added here, and
    // "/resetPassword" follows it. For phone "123" the path ends in "123/resetPassword". No body
    // is set.
    baseRestApi = new BaseRestApi(SeverUrl.GETCODE+phone+"/resetPassword", RestApi.HttpMethod.POST);
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }
    /**获取注册验证码*/
    public void getRegisterCode(String phone,String registerType){
        // The path has the same shape as in getFindPasswordCode, with the caller's registerType as
        // the last segment.
        baseRestApi = new BaseRestApi(SeverUrl.GETCODE+phone+"/"+registerType, RestApi.HttpMethod.POST);
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

  /**获取用户类型  家长/老师*/
  public  void  toggle(int flag){
    // The flag becomes a path segment, so toggle(1) requests TOGGLE + "/1". No body is set.
    baseRestApi = new BaseRestApi(SeverUrl.TOGGLE+"/"+flag);
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }

  public void getTeacherCheckState(){
    // The request is a GET with no body.
    baseRestApi = new BaseRestApi(SeverUrl.GETTEACHERChECKSTATE, RestApi.HttpMethod.GET);
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }
  /**
   * 用户注册
   * @param phone 手机号
   * @param password 密码
   * */
  public void register(String phone,String password,String code){
    baseRestApi = new BaseRestApi(SeverUrl.REGISTER);
    JSONObject userParams = new JSONObject();
    try {
      LocationData currentData = AppContext.getInstance().getAppPref().getCurrentLatLng();
      userParams.put("phone", phone);
      // The body matches resetPassword: phone, code, hashed pwd, stored location and deviceType 2.
      userParams.put("code", code);
      userParams.put("pwd", Md5Util.getMD5Str(password));
      userParams.put("latitude",currentData.latitude);
      userParams.put("longitude",currentData.longitude);
      userParams.put("deviceType",2);
      baseRestApi.setJsonObject(userParams);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }

  /**
   * 完善老师信息
   */
  public void updateTeachInfo(String name,String descr,String phone){
    baseRestApi = new BaseRestApi(SeverUrl.PERFECTTEACHER);
    // 调用个人信息接口
    JSONObject jsonParams = new JSONObject();
    try {
      // An argument that StringUtil.isEmpty reports as empty is left out of the body rather than
      // sent as a blank value.
      if(!StringUtil.isEmpty(name)){
        jsonParams.put("name", name);
      }
      if(!StringUtil.isEmpty(descr)){
        jsonParams.put("descr", descr);
      }
      if(!StringUtil.isEmpty(phone)){
        jsonParams.put("phone", phone);
      }
      baseRestApi.setJsonObject(jsonParams);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }

  /**更新用户头像*/
  public void  updateUserHead(String head){
    baseRestApi = new BaseRestApi(SeverUrl.UPDATEUSERAVATAR);
    JSONObject userParams = new JSONObject();
    try {
      // With an empty head, the body is an empty object, but the request is still sent.
      if(!StringUtil.isEmpty(head)){
        userParams.put("imageUrl", head);
      }
      baseRestApi.setJsonObject(userParams);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }

  /**
   * 完善信息 家长
   * 头像取自当前对象的 pic 字段
   * @param name
   * @param descr
   * @param phone
   * @param userPid
   * @param age
   * @param grade
   */
  public void updateStudentInfo(String name,String descr,String phone,String userPid,String age,String grade){
    baseRestApi = new BaseRestApi(SeverUrl.PERFECTSTUDENT);
    // 调用个人信息接口
    JSONObject jsonParams = new JSONObject();
    try {
      // The picture is read from this instance's pic field, not from a parameter, so the caller
      // must set pic before calling. Age arrives as a String and is sent as a string.
      if(!StringUtil.isEmpty(this.pic)){
        jsonParams.put("pic", this.pic);
      }
      if(!StringUtil.isEmpty(name)){
        jsonParams.put("name", name);
      }
      if(!StringUtil.isEmpty(descr)){
        jsonParams.put("descr", descr);
      }
      if(!StringUtil.isEmpty(phone)){
        jsonParams.put("phone", phone);
      }
      if(!StringUtil.isEmpty(userPid)){
        jsonParams.put("userPid", userPid);
      }
      if(!StringUtil.isEmpty(age)){
        jsonParams.put("age", age);
      }
      if(!StringUtil.isEmpty(grade)){
        jsonParams.put("grade", grade);
      }
      baseRestApi.setJsonObject(jsonParams);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }

  /**
   * 资质认证
   */
  public void create(String name,String userPidb,String card,String idCardNumber,String idback,String teacherCard){
    baseRestApi = new BaseRestApi(SeverUrl.CREATE);
    JSONObject jsonParams = new JSONObject();
    try {
      // All six values are put without checks. Under org.json a null value removes its key, so
      // null arguments are simply absent from the body.
      jsonParams.put("name", name);
      jsonParams.put("userPidb", userPidb);
      jsonParams.put("card", card);
      jsonParams.put("idCardNumber", idCardNumber);
      jsonParams.put("idback", idback);
      jsonParams.put("teacherCard", teacherCard);
      baseRestApi.setJsonObject(jsonParams);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }

  /**
   * 获取用户信息
   * 这里不需要传用户id
   **/
  public void getUserInfo() {
    baseRestApi = new BaseRestApi(SeverUrl.GET_USER_INFO, RestApi.HttpMethod.GET);
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }

  public  void getDoct(){
    baseRestApi = new BaseRestApi(SeverUrl.GETDOCT,RestApi.HttpMethod.GET);
    ApiHelper.callApi(baseRestApi,restApiCallback);
  }
  /**
   * 退出登录*/
  public void logout(){
    baseRestApi = new BaseRestApi(SeverUrl.LOGOUT, RestApi.HttpMethod.POST);
    JSONObject params = new JSONObject();
    // An empty JSON object is set explicitly as the body.
    baseRestApi.setJsonObject(params);
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }

  /**获取七牛云token*/
  public void getToken(){
    baseRestApi= new BaseRestApi(SeverUrl.QINIU, RestApi.HttpMethod.GET);
    JSONObject params = new JSONObject();
    // The request is tagged "getToken". createRefund and excuteRefund tag their requests the same
    // way, and the other requests here carry no tag.
    baseRestApi.setTag("getToken");
    baseRestApi.setJsonObject(params);
    ApiHelper.callApi(baseRestApi,restApiCallback);
  }
  /**提现*/
  public void withdraw(String cashMoney){
    baseRestApi= new BaseRestApi(SeverUrl.WITHDRAW);
    JSONObject params = new JSONObject();
    try {
      // cashMoney is sent as the caller's string, unparsed.
      params.put("cashMoney",cashMoney);
      baseRestApi.setJsonObject(params);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiHelper.callApi(baseRestApi,restApiCallback);
  }

  /**开具退款申请*/
  public void createRefund(int courseId,int subscribeId,String refundReason){
    baseRestApi= new BaseRestApi(SeverUrl.CREATEREFUND);
    baseRestApi.setTag("createRefund");
    JSONObject params = new JSONObject();
    try {
      // The ids go out as JSON numbers here, while excuteRefund sends courseId and subscribeId as
      // strings.
      params.put("courseId",courseId);
      params.put("subscribeId",subscribeId);
      params.put("refundReason",refundReason);
      baseRestApi.setJsonObject(params);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiHelper.callApi(baseRestApi,restApiCallback);
  }

  /**执行退款*/
  public void excuteRefund(String courseId,String subscribeId,String refundId,int excuteResult){
    baseRestApi= new BaseRestApi(SeverUrl.EXCUTEREFUND);
    baseRestApi.setTag("excuteRefund");
    JSONObject params = new JSONObject();
    try {
      params.put("courseId",courseId);
      params.put("subscribeId",subscribeId);
      // excuteResult is the only numeric field in this body and is sent as given.
      params.put("excuteResult",excuteResult);
      params.put("refundId",refundId);
      baseRestApi.setJsonObject(params);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ApiHelper.callApi(baseRestApi,restApiCallback);
  }
  /**校验用户是否被锁定*/
  public void checkUserState(){
    // The request is a GET with no body against SeverUrl.CHECKRELEASE.
    baseRestApi = new BaseRestApi(SeverUrl.CHECKRELEASE, RestApi.HttpMethod.GET);
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }

}
