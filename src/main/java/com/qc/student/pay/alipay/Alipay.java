package com.qc.student.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付, 结果在主线程回调
 */
public class Alipay {

    /** 支付失败 */
    public static final int ERROR_PAY = 2;
    /** 网络连接错误 */
    public static final int ERROR_NETWORK = 3;

    private String mParams;
    private PayTask mPayTask;
    private AlipayResultCallBack mCallback;

    public interface AlipayResultCallBack {
        void onSuccess(); //支付成功

        void onDealing();    //正在处理中

        void onError(int error_code);   //支付失败

        void onCancel();    //支付取消
    }

    /**
     * @param context 必须是 Activity
     * @param params  服务器返回的签名后的订单信息
     */
    public Alipay(Context context, String params, AlipayResultCallBack callback) {
        mParams = params;
        mCallback = callback;
        // Throws ClassCastException when the context is not an Activity.
        mPayTask = new PayTask((Activity) context);
    }

    //支付
    public void doPay() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // payV2 blocks until the payment finishes, so it runs on a new thread. Each doPay call
        // starts another thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the SDK to show its own loading view.
                final Map<String, String> pay_result = mPayTask.payV2(mParams, true);

                // The callback is posted back to the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing, null or unlisted status falls through to ERROR_PAY.
                        // ERROR_NETWORK equals WXPay.ERROR_PAY, so callers must know which payment
                        // produced a code.
                        String resultStatus = pay_result.get("resultStatus");
                        if (TextUtils.equals(resultStatus, "9000")) {    //支付成功
                            mCallback.onSuccess();
                        } else if (TextUtils.equals(resultStatus, "8000")) { //支付结果确认中
                            mCallback.onDealing();
                        } else if (TextUtils.equals(resultStatus, "6001")) {     //支付取消
                            mCallback.onCancel();
                        } else if (TextUtils.equals(resultStatus, "6002")) {     //网络错误
                            mCallback.onError(ERROR_NETWORK);
                        } else {  //支付错误
                            mCallback.onError(ERROR_PAY);
                        }
                    }
                });
            }
        }).start();
    }
}
