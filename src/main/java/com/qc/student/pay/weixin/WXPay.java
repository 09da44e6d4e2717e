package com.qc.student.pay.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付, 支付结果由 wxapi.WXPayEntryActivity 交给 onResp
 */
public class WXPay {

    /** 未安装微信或微信版本过低 */
    public static final int NO_OR_LOW_WX = 1;
    /** 支付参数错误 */
    public static final int ERROR_PAY_PARAM = 2;
    /** 支付失败 */
    public static final int ERROR_PAY = 3;

    /**
     * One instance per process; the app id passed to the first init call is the one used.
     */
    private static WXPay mWXPay;
    private IWXAPI mWXApi;
    private WXPayResultCallBack mCallback;

    public interface WXPayResultCallBack {
        void onSuccess(); //支付成功

        void onError(int error_code);   //支付失败

        void onCancel();    //支付取消
    }

    private WXPay(Context context, String wx_appid) {
        // Uses the application context so the API object does not keep the calling Activity.
        mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        mWXApi.registerApp(wx_appid);
    }

    public static void init(Context context, String wx_appid) {
        if (mWXPay == null) {
            mWXPay = new WXPay(context, wx_appid);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static WXPay getInstance() {
        return mWXPay;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    /**
     * 发起微信支付
     *
     * @param pay_param 服务器返回的 JSON: appid partnerid prepayid package noncestr timestamp sign
     */
    public void doPay(String pay_param, WXPayResultCallBack callback) {
        // Each doPay replaces the stored callback. onResp reports only to the most recent caller.
        mCallback = callback;

        // A missing app or a version below PAY_SUPPORTED_SDK_INT fails before the parameters are
        // read.
        if (!mWXApi.isWXAppInstalled() || mWXApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            onError(NO_OR_LOW_WX);
            return;
        }

        JSONObject param;
        try {
            // A null or empty pay_param becomes "", which JSONObject rejects, so it ends in
            // ERROR_PAY_PARAM.
            param = new JSONObject(TextUtils.isEmpty(pay_param) ? "" : pay_param);
        } catch (JSONException e) {
            e.printStackTrace();
            onError(ERROR_PAY_PARAM);
            return;
        }
        PayReq req = new PayReq();
        // optString returns "" for missing keys, so absent fields reach sendReq as empty strings.
        req.appId = param.optString("appid");
        req.partnerId = param.optString("partnerid");
        req.prepayId = param.optString("prepayid");
        req.packageValue = param.optString("package");
        req.nonceStr = param.optString("noncestr");
        req.timeStamp = param.optString("timestamp");
        req.sign = param.optString("sign");

        // 参数不全时 sendReq 返回 false
        if (!mWXApi.sendReq(req)) {
            onError(ERROR_PAY_PARAM);
        }
    }

    /**
     * 支付回调响应 0 成功 -1 失败 -2 取消
     */
    public void onResp(int error_code) {
        // A response that arrives with no payment pending, or after the result was already
        // reported, is ignored.
        if (mCallback == null) {
            return;
        }

        // Any code other than 0 or -2, including -1, is reported as ERROR_PAY.
        if (error_code == BaseResp.ErrCode.ERR_OK) {   //成功
            mCallback.onSuccess();
        } else if (error_code == BaseResp.ErrCode.ERR_USER_CANCEL) {   //取消
            mCallback.onCancel();
        } else {   //错误
            mCallback.onError(ERROR_PAY);
        }
        // Cleared so a repeated response cannot report the same payment twice.
        mCallback = null;
    }

    /**
     * Expects mCallback to be set, which doPay always does first. Clearing it afterwards ends the
     * pending payment.
     */
    private void onError(int error_code) {
        mCallback.onError(error_code);
        mCallback = null;
    }
}
