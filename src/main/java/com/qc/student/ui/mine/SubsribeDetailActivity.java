/*
 * Shows one booked course and its student, and lets the user agree to or reject a pending refund.
 * The course and its SubscribeState come in as intent extras. WAIT_REFUND swaps the call button
 * for the refund reason and the agree/reject buttons; any other state shows only the call button.
 * After the views are set, getCourseDetail() fetches the booking by subscribeId, fills the student
 * fields and stores the refund id and phone number that the click handlers later use.
 */
package com.qc.student.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.course.CourseModel;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.SubscribeState;
import com.qc.student.viewholder.CourseViewHoler;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.notification.NotificationCenter;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.intent.IntentFactory;
import org.json.JSONObject;

public class SubsribeDetailActivity extends BaseActivity {
    @InjectBundleExtra(key = "data")
    private CourseModel courseModel;
    /**
     * Decides the screen mode; only WAIT_REFUND turns on the refund views and the refund badge.
     */
    @InjectBundleExtra(key = "data1")
    private SubscribeState subscribeState;
    @InjectView(id = R.id.bt_tel)
    private Button mBtTel;
    @InjectView(id = R.id.txt_student_age)
    private TextView mTxtStudentAge;
    @InjectView(id = R.id.txt_student_name)
    private TextView mTxtStudentName;
    @InjectView(id = R.id.txt_student_phone)
    private TextView mTxtStudentPhone;
    @InjectView(id = R.id.txt_student_class)
    private TextView mTxtStudentClass;
    @InjectView(id = R.id.txt_reason)
    private TextView mTextReason;
    @InjectView(id = R.id.layout_refund)
    private LinearLayout mLayoutRefund;
    @InjectView(id = R.id.layout_reason)
    private RelativeLayout mLayoutReason;
    /**
     * Set only by initUser(), so it stays null until the detail request succeeds with a student
     * object.
     */
    private String phone;
    @InjectView(id = R.id.iv_reservation)
    private ImageView mIvReservation;
    /**
     * Id of the refund record from the detail response, sent with the agree or reject call; it is
     * 0 until the detail arrives or when the response carries no refund id.
     */
    private int refundId;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.content_subsribe_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // courseModel must be in the extras: its name, course fields, refund reason and ids are
        // all read from it.
        setTitle(courseModel.name);
        showBack();
        initCourse(courseModel);
        findViewById(R.id.bt_tel).setOnClickListener(this);
        findViewById(R.id.bt_reject).setOnClickListener(this);
        findViewById(R.id.bt_agree).setOnClickListener(this);
        if (subscribeState == SubscribeState.WAIT_REFUND) {
            mBtTel.setVisibility(View.GONE);
            mLayoutRefund.setVisibility(View.VISIBLE);
            mLayoutReason.setVisibility(View.VISIBLE);
            mTextReason.setText(courseModel.refundReason);
        } else {
            mBtTel.setVisibility(View.VISIBLE);
            mLayoutReason.setVisibility(View.GONE);
            mLayoutRefund.setVisibility(View.GONE);
        }
        initCourse(courseModel);
        getCourseDetail();
    }

    private void getCourseDetail() {
        showLoading();
        CourseModel courseModelApi = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi courseModelApi) {
                hideLoading();
                if (ApiHelper.filterError(courseModelApi)) {
                    // The refund object may be absent; the lookup then yields the null default and
                    // the id read below falls back to 0.
                    JSONObject jsonObject = JSONUtils.getJSONObject(courseModelApi.responseData, "refund", null);
                    refundId = JSONUtils.getInt(jsonObject, "id", 0);


                    // Student details are only shown when the student object exists and parses
                    // into a UserModel.
                    JSONObject user = JSONUtils.getJSONObject(courseModelApi.responseData, "student", null);
                    if (user != null) {
                        UserModel userModel = JSONUtils.getObject(user, UserModel.class);
                        if (userModel != null) {
                            initUser(userModel);
                        }

                    }
                }
            }
        });
        // subscribeId is turned into a string for the request; the response arrives on the
        // callback above.
        courseModelApi.getReact(courseModel.subscribeId + "");
    }

    private void initUser(UserModel userModel) {
        phone = userModel.phone;
        int userAge = userModel.age;
        String userName = StringUtil.isEmpty(userModel.name) ? "" : userModel.name;
        String userGrade = StringUtil.isEmpty(userModel.grade) ? "" : userModel.grade;
        String userPhone = StringUtil.isEmpty(userModel.phone) ? "" : userModel.phone;

        // The int age is formatted through %s, e.g. age 12 shows as 12岁.
        mTxtStudentAge.setText(String.format("%s岁", userAge));
        mTxtStudentName.setText(userName);
        mTxtStudentPhone.setText(userPhone);
        mTxtStudentClass.setText(userGrade);
    }

    /**
     * Fills the shared course fields through a CourseViewHoler bound to the root view, then shows
     * the refund badge in WAIT_REFUND; in other states the badge is left as the layout defines it.
     */
    private void initCourse(CourseModel courseModel) {
        CourseViewHoler courseViewHoler = new CourseViewHoler(_rootView);
        courseViewHoler.setCourseCommonality(courseModel);
        if (subscribeState == SubscribeState.WAIT_REFUND) {
            mIvReservation.setVisibility(View.VISIBLE);
            mIvReservation.setImageResource(R.mipmap.ic_circle_drawback);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_tel) {
            // Uses the phone stored by initUser(); before the detail loads it is still null.
            startActivity(IntentFactory.getDialIntent(phone));
        } else if (v.getId() == R.id.bt_reject) {
            // 2 = reject the refund, 1 = agree to it
            excuteRefund(2);
        } else if (v.getId() == R.id.bt_agree) {
            excuteRefund(1);
        }
    }

    /**
     * Sends the decision with the course id, subscribeId and the refund id from the detail call,
     * all as strings; on success it asks listeners to refresh the list and user info and closes
     * the screen.
     */
    private void excuteRefund(int excuteResult) {
        showLoading();
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi userModelApi) {
                hideLoading();
                if (ApiHelper.filterError(userModelApi)) {
                    ToastManager.manager.show("操作成功");
                    NotificationCenter.defaultCenter.postNotification("update_list");

                    NotificationCenter.defaultCenter.postNotification("update_user_info");
                    finish();

                }
            }
        });
        userModel.excuteRefund(courseModel.id + "", courseModel.subscribeId + "", refundId + "", excuteResult);
    }


}
