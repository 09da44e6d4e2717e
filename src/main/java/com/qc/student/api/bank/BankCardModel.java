/*
 * Describes a user's bank card and sends the card requests. One method binds a new card or updates
 * an existing one with the same JSON body, and two others read the current card and its binding
 * state. Each call replaces the inherited baseRestApi and reports through the restApiCallback
 * passed to the constructor.
 */
package com.qc.student.api.bank;

import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseApiModel;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.SeverUrl;

import foundation.callback.ICallback1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡实体类
 */
public class BankCardModel extends BaseApiModel {

    public int id;
    public String userName;
    public String cardNo;
    public String phone;
    public String bankName;
    public String subBankName;


    public BankCardModel() {
    }

    public BankCardModel(ICallback1<BaseRestApi> restApiCallback) {
        super(restApiCallback);
    }


    /**
     * 绑定银行卡
     *
     * @param userName    //姓名
     * @param cardNo      //格式不允许有空格
     * @param bankPhone   //银行预留手机号
     * @param bankName    //所属银行 如:中国银行
     * @param bankAddress //所属银行开户支行
     */
    public void opearBankCard(int bankCardId, String userName, String cardNo, String bankPhone, String bankName, String bankAddress) {
        baseRestApi = null;
        // bankCardId selects the endpoint: 0 means no card yet, so BINDBANKCARD is used. Any other
        // value updates that card; for example, 12 gives UPDATEBANKCARD followed by "/12".
        if (bankCardId == 0) {
            baseRestApi = new BaseRestApi(SeverUrl.BINDBANKCARD);
        } else {
            baseRestApi = new BaseRestApi(SeverUrl.UPDATEBANKCARD + "/" + bankCardId);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Body keys match this class's field names, so bankPhone is sent as phone and
            // bankAddress as subBankName.
            jsonObject.put("userName", userName);
            jsonObject.put("cardNo", cardNo);
            jsonObject.put("phone", bankPhone);
            jsonObject.put("bankName", bankName);
            jsonObject.put("subBankName", bankAddress);
            baseRestApi.setJsonObject(jsonObject);
        } catch (JSONException e) {
            // On a JSON error the body is not attached, yet the call below still goes out.
            e.printStackTrace();
        }
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * 获取当前的银行卡信息
     */
    public void getBankCard() {
        // Neither a body nor a path parameter is added; the request carries only the endpoint,
        // with the constructor's default method.
        baseRestApi = new BaseRestApi(SeverUrl.GETUSERBANKCARD);
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }

    /**
     * 获取银行卡绑定状态
     */
    public void getUserBankCardState() {
        baseRestApi = new BaseRestApi(SeverUrl.GETUSERBANKCARDSTATE);
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }
}
