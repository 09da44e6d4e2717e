package com.qc.student.api.withdraw;

import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseApiModel;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.SeverUrl;

import foundation.callback.ICallback1;

import org.json.JSONObject;

/**
 * 提现记录
 */
public class WithdrawModel extends BaseApiModel {
    /** 银行名称 */
    public String name;
    /** 状态 1待审核 2已提现 3审核失败 */
    public int status;
    /** 银行卡号 */
    public String card;
    /** 提现金额 */
    public String money;
    /** 申请时间(毫秒) */
    public long creattime;

    public WithdrawModel() {
        super();
    }

    public WithdrawModel(ICallback1<BaseRestApi> restApiCallback) {
        super(restApiCallback);
    }

    /**
     * 获取提现记录
     *
     * @param state CashState 的 code
     */
    public void getDrawRecord(int state) {
        // The state is appended as a path segment. For example, state 2 requests GETCASHLIST +
        // "/2".
        baseRestApi = new BaseRestApi(SeverUrl.GETCASHLIST + "/" + state);
        // Sends an empty JSON object as the body; the state is carried only in the URL.
        baseRestApi.setJsonObject(new JSONObject());
        ApiHelper.callApi(baseRestApi, restApiCallback);
    }
}
