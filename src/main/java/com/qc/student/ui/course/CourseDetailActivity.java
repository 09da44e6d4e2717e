/*
 * Shows one course and lets the student either buy it or start a cancellation, depending on the
 * SubscribeState passed by the launching screen. onCreate first draws the course from the intent
 * extra, then getCourseDetail refreshes it and the description of the nested user from the server.
 * The subscribe button does two jobs, told apart by its text: for cancellation it asks the server
 * whether the order can be cancelled and opens the refund reason screen, otherwise getOderInfo
 * fetches payment parameters and passes them to WXPay or Alipay by payType. A successful payment
 * posts update_course_list and closes the screen.
 */
package com.qc.student.ui.course;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qc.student.AppConfig;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.course.CourseModel;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.CourseState;
import com.qc.student.enums.PayType;
import com.qc.student.enums.SubscribeState;
import com.qc.student.pay.alipay.Alipay;
import com.qc.student.pay.weixin.WXPay;
import com.qc.student.ui.mine.RefundReasonActivity;
import com.qc.student.viewholder.CourseViewHoler;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.notification.NotificationCenter;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.CustomRadioGroup;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectView;
import org.json.JSONObject;

/**
 * <p>
 * <p>
 * <p>Description :课程详情</p>
 */

public class CourseDetailActivity extends BaseActivity implements View.OnClickListener, CustomRadioGroup.OnCheckedChangeListener {

    /**
     * Injected from the extra under key data; it must be non-null, since getCourseDetail reads its
     * id straight away.
     */
    @InjectBundleExtra(key = "data")
    private CourseModel courseModel;

    /**
     * Injected from the extra under key data1; it selects the button mode and whether the payment
     * options show.
     */
    @InjectBundleExtra(key = "data1")
    private SubscribeState subscribeState;

    @InjectView(id = R.id.txt_class_name)
    private TextView mTxtClassName;

    @InjectView(id = R.id.txt_grade)
    private TextView mTxtGrade;

    @InjectView(id = R.id.txt_unitPrice)
    private TextView mTxtMoney;

    @InjectView(id = R.id.txt_time_length)
    private TextView mTxtTimeLength;

    @InjectView(id = R.id.txt_unitPrice)
    private TextView mTxtOrMoney;

    @InjectView(id = R.id.txt_start_time)
    private TextView mTxtStartIme;

    @InjectView(id = R.id.txt_end_time)
    private TextView mTxtEndTime;

    @InjectView(id = R.id.txt_create_time)
    private TextView mTxtCreateTime;

    @InjectView(id = R.id.txt_content)
    private TextView mTxtContent;

    @InjectView(id = R.id.pay_group)
    private CustomRadioGroup mPayGroup;

    @InjectView(id = R.id.bt_subscrib)
    private Button mBtSubscrib;

    @InjectView(id = R.id.layout_pay)
    private LinearLayout mLayoutPay;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.content_course_detail);
    }

    /**
     * Starts as WXPAY; it is sent with getOrder and decides which payment class receives the
     * response, so it has to match the checked radio button.
     */
    private PayType payType = PayType.WXPAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("课程详情");
        showBack();

        findViewById(R.id.bt_subscrib).setOnClickListener(this);
        // Draws the course from the extra at once so the screen is filled before the network
        // detail arrives; the callback redraws it with the server copy.
        initCourse(courseModel);

        getCourseDetail();
        // Only SUBSCRIBE shows the payment options and keeps the button's default label.
        // WAIT_REFUND and every other state, null included, hide payment and label the button
        // 我要取消, the exact text onClick compares against to choose cancellation.
        if (subscribeState == SubscribeState.WAIT_REFUND) {
            mLayoutPay.setVisibility(View.GONE);
            mBtSubscrib.setText("我要取消");
        } else if (subscribeState == SubscribeState.SUBSCRIBE) {
            mLayoutPay.setVisibility(View.VISIBLE);
            mBtSubscrib.setVisibility(View.VISIBLE);
            setTitle("购买课程");
        } else {
            mLayoutPay.setVisibility(View.GONE);
            mBtSubscrib.setText("我要取消");
            mBtSubscrib.setVisibility(View.VISIBLE);
        }


        mPayGroup.setOnCheckedChangeListener(this);

        findViewById(R.id.layout_wxpay).setOnClickListener(this);
        findViewById(R.id.layout_alipay).setOnClickListener(this);
    }


    private void getCourseDetail() {
        showLoading();
        CourseModel courseModelApi = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {

                    // The whole response is parsed as the course and the nested user is optional;
                    // each part is applied only when it parses to a non-null object.
                    CourseModel courseModel = JSONUtils.getObject(baseRestApi.responseData, CourseModel.class);
                    if (courseModel != null) {
                        initCourse(courseModel);
                    }
                    JSONObject user = JSONUtils.getJSONObject(baseRestApi.responseData, "user", null);
                    if (user != null) {
                        UserModel userModel = JSONUtils.getObject(user, UserModel.class);
                        if (userModel != null) {
                            initUser(userModel);
                        }
                    }


                }
            }
        });
        // The id is concatenated with an empty string so it is passed as text.
        courseModelApi.getCourseById(courseModel.id + "");
    }


    private void initUser(UserModel userModel) {
        // A null or empty description becomes an empty string, clearing any earlier text.
        mTxtContent.setText(!StringUtil.isEmpty(userModel.descr) ? userModel.descr : "");
    }

    private void initCourse(CourseModel courseModel) {
        // A new CourseViewHoler is wrapped around the root view on each call and fills the layout
        // in DETAIL mode.
        new CourseViewHoler(_rootView).updateUI(courseModel, CourseState.DETAIL);
    }

    private void doWXPay(String pay_param) {
        // The payment singleton is initialised with the application context and the configured app
        // id before every payment.
        WXPay.init(getApplicationContext(), AppConfig.WX_APPID);
        WXPay.getInstance().doPay(pay_param, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                ToastManager.manager.show("支付成功");
                // Notifies observers of update_course_list before this screen closes.
                NotificationCenter.defaultCenter.postNotification("update_course_list");
                finish();
            }

            @Override
            public void onError(int error_code) {
                // Only the three WXPay constants produce a toast; any other code shows nothing.
                switch (error_code) {
                    case WXPay.NO_OR_LOW_WX:
                        ToastManager.manager.show("未安装微信或微信版本过低");
                        break;
                    case WXPay.ERROR_PAY_PARAM:
                        ToastManager.manager.show("参数错误");
                        break;
                    case WXPay.ERROR_PAY:
                        ToastManager.manager.show("支付失败");
                        break;
                }
            }

            @Override
            public void onCancel() {
                ToastManager.manager.show("支付取消");
            }
        });
    }

    private void doAlipay(String pay_param) {
        // The Alipay object is created per payment with this activity and the order string, and
        // doPay starts it straight away.
        new Alipay(this, pay_param, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                NotificationCenter.defaultCenter.postNotification("update_course_list");
                finish();
                Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDealing() {
                Toast.makeText(getApplication(), "支付处理中...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error_code) {
                // Codes not listed fall through to the generic error toast.
                switch (error_code) {
                    case 1:
                        ToastManager.manager.show("支付失败:" + "支付结果解析错误");
                        break;
                    case Alipay.ERROR_PAY:
                        ToastManager.manager.show("支付错误:" + "支付码支付失败");
                        break;
                    case Alipay.ERROR_NETWORK:
                        ToastManager.manager.show("支付失败:" + "网络连接错误");
                        break;
                    default:
                        ToastManager.manager.show("支付错误");
                        break;
                }
            }

            @Override
            public void onCancel() {
                ToastManager.manager.show("支付取消");
            }
        }).doPay();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_subscrib) {
            // The button text is the mode flag: only the label set in onCreate for non-SUBSCRIBE
            // states leads to cancellation, so that string must stay the same in both places.
            if (mBtSubscrib.getText().toString().equals("我要取消")) {
                CourseModel courseModelApi = new CourseModel(new ICallback1<BaseRestApi>() {
                    @Override
                    public void callback(BaseRestApi baseRestApi) {
                        hideLoading();
                        if (ApiHelper.filterError(baseRestApi)) {
                            // The data flag of the response says whether cancellation may start:
                            // true opens RefundReasonActivity with the course, and false or
                            // missing shows that a refund is already being processed.
                            if (JSONUtils.getBoolean(baseRestApi.responseData, "data", false)) {
                                UIHelper.startActivity(mContext, RefundReasonActivity.class, courseModel);
                            } else {
                                ToastManager.manager.show("改订单已经在退款处理，不能重复取消");
                            }
                        }

                    }
                });
                // Here the id is passed as it is, not turned into a string as in the other calls.
                courseModelApi.getExcuteState(courseModel.id);
            } else {
                getOderInfo();
            }

        } else if (v.getId() == R.id.layout_alipay) {
            // Tapping a payment row sets payType and checks the matching radio button, keeping the
            // two in step.
            payType = PayType.ALIPAY;
            mPayGroup.check(R.id.check_alipay);
        } else if (v.getId() == R.id.layout_wxpay) {
            payType = PayType.WXPAY;
            mPayGroup.check(R.id.check_wx);
        }

    }

    /**
     * Requests an order for the course with the code of the current payType. WXPay receives the
     * whole response as a string, while Alipay receives only its data field.
     */
    private void getOderInfo() {
        showLoading();
        CourseModel courseModelApi = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    if (payType == PayType.WXPAY) {
                        doWXPay(baseRestApi.responseData.toString());
                    } else if (payType == PayType.ALIPAY) {
                        String pay_param = JSONUtils.getString(baseRestApi.responseData, "data");
                        doAlipay(pay_param);
                    }
                }
            }
        });
        courseModelApi.getOrder(courseModel.id + "", payType.getCode());
    }

    @Override
    public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
        // Ids other than the two payment buttons leave payType unchanged.
        if (checkedId == R.id.check_wx) {
            payType = PayType.WXPAY;
        } else if (checkedId == R.id.check_alipay) {
            payType = PayType.ALIPAY;
        }
    }
}
