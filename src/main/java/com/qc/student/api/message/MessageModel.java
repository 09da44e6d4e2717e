/*
 * Holds one message's fields and sends the notice, personal-message and mark-as-read requests.
 * Each request replaces the inherited baseRestApi and goes to ApiHelper.callApi with the inherited
 * restApiCallback. A static helper turns a list of these models into their text contents.
 */
package com.qc.student.api.message;

import com.qc.student.AppConfig;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseApiModel;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.RestApi;
import com.qc.student.api.SeverUrl;

import foundation.callback.ICallback1;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 名称 <p>消息</p>
 */

public class MessageModel extends BaseApiModel {

    public int id;

    public String title;

    public String content;

    public int read;

    public int userId;

    public long createtime;

    public long updatetime;

    public MessageModel(ICallback1<BaseRestApi> restApiCallback) {
        super(restApiCallback);
    }

    public MessageModel() {
        super();
    }

  public void getAllNotice(){
      // Notices are fetched with an explicit GET and no body. The other two requests here pass no
      // HTTP method.
      baseRestApi = new BaseRestApi(SeverUrl.GETALLNOTICE, RestApi.HttpMethod.GET);
      ApiHelper.callApi(baseRestApi,restApiCallback);
  }
  /**
   * 获取个人消息
   */
  public void getUserMessages(int page) {
    baseRestApi = new BaseRestApi(SeverUrl.GETUSERMESSAGES);
    JSONObject jsonObject = new JSONObject();
    try {
      // The page number comes from the caller, and the page size is always AppConfig.PAGE_SIZE.
      jsonObject.put("page", page);
      jsonObject.put("pageSize", AppConfig.PAGE_SIZE);
      baseRestApi.setJsonObject(jsonObject);
    } catch (Exception e) {
      e.printStackTrace();
    }
    ApiHelper.callApi(baseRestApi, restApiCallback);
  }

  /**更新消息已读*/
  public void updateMessagestate(int messageId){
      baseRestApi = new BaseRestApi(SeverUrl.UPDATEMESSAGESTATE);
      JSONObject jsonObject = new JSONObject();
      try {
          // Only the message id is sent. This model's own read field is not changed here.
          jsonObject.put("messageId", messageId);
          baseRestApi.setJsonObject(jsonObject);
      } catch (Exception e) {
          e.printStackTrace();
      }
      ApiHelper.callApi(baseRestApi, restApiCallback);

  }


    /**
     * 将消息的内容保存进list
     *
     * @param list
     * @return
     */
    public static ArrayList<String> getMessage(ArrayList<MessageModel> list) {
        // List order is kept and each content is copied as is, null included. An empty list gives
        // an empty result, and a null list throws NullPointerException at size().
        ArrayList<String> arrayListMessage = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            arrayListMessage.add(list.get(i).content);
        }
        return arrayListMessage;
    }

}
