/*
 * Shows one course passed in through the "data" extra, refreshes it from the server and lets the
 * user pay for it with WeChat Pay. onCreate fills the views at once from the extra's CourseModel,
 * then getCourseDetail asks for the same course by cid and fills them again from the returned
 * "course" and "user" objects. The subscribe button runs getOderInfo, whose order response goes to
 * doWXPay as a string. A successful payment posts "update_course_list" and closes the screen.
 */
package com.qc.student.course;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qc.student.AppConfig;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.course.CourseModel;
import com.qc.student.api.user.UserModel;
import com.qc.student.pay.weixin.WXPay;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.date.DateUtils;
import foundation.imageloder.GlideImageLoader;
import foundation.notification.NotificationCenter;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.imageview.CircleImageView;

import java.util.Date;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectView;
import org.json.JSONObject;

public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(id = R.id.txt_class_name)
    private TextView mTxtClassName;
    @InjectView(id = R.id.iv_user_head)
    private CircleImageView mUserHead;
    @InjectView(id = R.id.txt_create_time)
    private TextView mTxtCreateTime;
    @InjectView(id = R.id.txt_start_time)
    private TextView mTxtStartIme;
    @InjectView(id = R.id.txt_end_time)
    private TextView mTxtEndTime;
    @InjectView(id = R.id.txt_time_length)
    private TextView mTxtTimeLength;
    @InjectView(id = R.id.txt_grade)
    private TextView mTxtGrade;
    @InjectView(id = R.id.txt_money)
    private TextView mTxtMoney;
    @InjectView(id = R.id.txt_or_money)
    private TextView mTxtOrMoney;
    @InjectView(id = R.id.txt_content)
    private TextView mTxtContent;

    /**
     * Filled from the launching intent's "data" extra and must not be null, since onCreate,
     * getCourseDetail and getOderInfo read it. The server copy parsed in getCourseDetail is only
     * shown on screen and never stored here, so the order always uses this extra's price, userId
     * and cid.
     */
    @InjectBundleExtra(key = "data")
    private CourseModel courseModel;


    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.content_course_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("课程详情");
        showBack();
        findViewById(R.id.bt_subscrib).setOnClickListener(this);
        // The extra's data is shown first so the screen is filled while the detail request is
        // still loading.
        initCourse(courseModel);
        getCourseDetail();
    }

    private void getCourseDetail() {
        showLoading();
        CourseModel courseModelApi = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                // Course and user are read only when ApiHelper.filterError passes the response.
                // Each is optional: a missing or unparseable object leaves its part of the screen
                // as it was.
                if (ApiHelper.filterError(baseRestApi)) {
                    JSONObject course = JSONUtils.getJSONObject(baseRestApi.responseData, "course", null);
                    JSONObject user = JSONUtils.getJSONObject(baseRestApi.responseData, "user", null);
                    if (course != null) {
                        CourseModel courseModel = JSONUtils.getObject(course, CourseModel.class);
                        if (courseModel != null)
                            initCourse(courseModel);
                    }
                    if (user != null) {
                        UserModel userModel = JSONUtils.getObject(user, UserModel.class);
                        if (userModel != null)
                            initUser(userModel);
                    }
                }
            }
        });
        // Adding cid to an empty string turns it into the String id the request takes.
        courseModelApi.getCourseById("" + courseModel.cid);
    }

    private void initUser(UserModel userModel) {
        String s = "";
        // An empty description clears the text rather than keeping what was there before.
        if (!StringUtil.isEmpty(userModel.userDescr)) s = userModel.userDescr;
        mTxtContent.setText(s);
    }

    private void initCourse(CourseModel courseModel) {
        String name = "";
        if (!StringUtil.isEmpty(courseModel.name)) name = courseModel.name;
        mTxtClassName.setText(name);

        String cuPic = "";
        if (!StringUtil.isEmpty(courseModel.cuPic)) cuPic = courseModel.cuPic;
        GlideImageLoader.create(mUserHead).loadCircleImage(cuPic, R.mipmap.ic_head_default);
        // All three values are timestamps: the creation time is shown as a month-day date, and
        // start and end are shown as hour:minute.
        mTxtCreateTime.setText(DateUtils.timestamp2Date(courseModel.createTime, "MM-dd"));
        mTxtStartIme.setText(DateUtils.timestamp2Date(courseModel.starTime, "HH:mm"));
        mTxtEndTime.setText(DateUtils.timestamp2Date(courseModel.endTime, "HH:mm"));
        String csStudent = "";
        if (!StringUtil.isEmpty(courseModel.csStudent))
            csStudent = courseModel.csStudent;
        mTxtGrade.setText(csStudent);

        String couMoney = "";
        // The yuan sign is added only when there is a price, so an empty price shows nothing at
        // all.
        if (!StringUtil.isEmpty(courseModel.couMoney))
            couMoney = "￥" + courseModel.couMoney;
        mTxtMoney.setText(couMoney);

        String s = "";
        // freeToal is shown with the same currency prefix, and the next line strikes it through as
        // the crossed-out comparison price.
        if (!StringUtil.isEmpty(courseModel.freeToal))
            s = "￥" + courseModel.freeToal;
        mTxtOrMoney.setText(s);
        // The strike-through flag is added to the paint's flags, keeping anti-aliasing.
        mTxtOrMoney.getPaint().setFlags(mTxtOrMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Both time strings are parsed with Long.parseLong, so a null or non-numeric starTime or
        // endTime throws NumberFormatException. Each is divided by 1000 before it becomes a Date,
        // and DateUtils.getDifference with third argument 2 gives the number shown with an "h"
        // suffix.
        long time = DateUtils.getDifference(new Date(Long.parseLong(courseModel.starTime) / 1000), new Date(Long.parseLong(courseModel.endTime) / 1000), 2);
        mTxtTimeLength.setText(time + "h");

    }

    private void doWXPay(String pay_param) {
        // WXPay is set up with the application context and the configured app id before
        // getInstance, on every payment.
        WXPay.init(getApplicationContext(), AppConfig.WX_APPID);
        WXPay.getInstance().doPay(pay_param, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                ToastManager.manager.show("支付成功");
                // CourseFragment listens for this key and refreshes its list, so the paid course
                // shows up when this screen closes.
                NotificationCenter.defaultCenter.postNotification("update_course_list");
                finish();
            }

            @Override
            public void onError(int error_code) {
                // Codes other than these three fall through silently, so no toast appears for them.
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
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {
                ToastManager.manager.show("支付取消");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base activity handles the click first. Only the subscribe button starts an order
        // here.
        super.onClick(v);
        if (v.getId() == R.id.bt_subscrib) {
            getOderInfo();
        }
    }

    private void getOderInfo() {
        showLoading();
        CourseModel courseModelApi = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    // The whole response body is turned into a string and used as the payment
                    // parameters.
                    doWXPay(baseRestApi.responseData.toString());
                }
            }
        });
        // The order is built from the extra's couMoney, userId and cid, not from the refreshed
        // detail.
        courseModelApi.getOrder(courseModel.couMoney, courseModel.userId, courseModel.cid);
    }
}
