package com.qc.student.pay;

import android.content.Context;

import com.qc.student.AppConfig;
import com.qc.student.pay.alipay.Alipay;
import com.qc.student.pay.weixin.WXPay;

/**
 * 支付工具
 */
public class PayUtils {

    /**
     * 微信支付
     *
     * @param pay_param 支付参数 JSON
     */
    public static void doWXPay(Context context, String pay_param, WXPay.WXPayResultCallBack callBack) {
        // init creates WXPay only once, so only the app id from the first call is ever registered.
        WXPay.init(context, AppConfig.WX_APPID);
        WXPay.getInstance().doPay(pay_param, callBack);
    }

    /**
     * 支付宝支付
     *
     * @param context   必须是 Activity
     * @param pay_param 签名后的订单信息
     */
    public static void doAlipay(Context context, String pay_param, Alipay.AlipayResultCallBack callBack) {
        // The context is cast to Activity, so any other Context throws ClassCastException.
        new Alipay(context, pay_param, callBack).doPay();
    }
}
