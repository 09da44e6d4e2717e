/*
 * Shows a booked course together with the student who booked it. The course passed in the "data"
 * extra is drawn at once by initCourse. getCourseDetail then requests the full record by the
 * course's cid and redraws the views from the "course" and "user" objects in the response.
 * initUser also stores the student's phone in a field, which the call button hands to the dialer.
 * Until that response arrives, the field is unset.
 */
package com.qc.student.mine;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.course.CourseModel;
import com.qc.student.api.user.UserModel;

import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.date.DateUtils;
import foundation.imageloder.GlideImageLoader;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.imageview.CircleImageView;

import java.util.Date;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.intent.IntentFactory;
import org.json.JSONObject;

/**
 * The course fields are read as soon as the activity is created, so the "data" extra must hold a
 * CourseModel with a cid.
 */
public class SubsribeDetailActivity extends BaseActivity {

    @InjectBundleExtra(key = "data")
    private CourseModel courseModel;

    @InjectView(id = R.id.txt_class_name)
    private TextView mTxtClassName;

    @InjectView(id = R.id.txt_create_time)
    private TextView mTxtCreateTime;

    @InjectView(id = R.id.iv_user_head)
    private CircleImageView mUserHead;

    @InjectView(id = R.id.txt_student_name)
    private TextView mTxtStudentName;

    @InjectView(id = R.id.txt_student_age)
    private TextView mTxtStudentAge;

    @InjectView(id = R.id.txt_student_class)
    private TextView mTxtStudentClass;

    @InjectView(id = R.id.txt_student_phone)
    private TextView mTxtStudentPhone;

    @InjectView(id = R.id.txt_start_time)
    private TextView mTxtStartIme;

    @InjectView(id = R.id.txt_end_time)
    private TextView mTxtEndTime;

    @InjectView(id = R.id.txt_grade)
    private TextView mTxtGrade;

    @InjectView(id = R.id.txt_or_money)
    private TextView mTxtOrMoney;

    @InjectView(id = R.id.txt_money)
    private TextView mTxtMoney;

    @InjectView(id = R.id.txt_time_length)
    private TextView mTxtTimeLength;

    private String phone;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.content_subsribe_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("预约详情");
        showBack();
        // Filling the views from the passed-in model first keeps the screen populated while the
        // detail request is running.
        initCourse(courseModel);
        findViewById(R.id.bt_tel).setOnClickListener(this);
        getCourseDetail();
    }

    private void getCourseDetail() {
        showLoading();
        // hideLoading runs before the error filter, so the spinner is cleared on failure too. The
        // "course" and "user" objects are parsed and applied independently. If either is missing
        // or fails to parse, its views keep their earlier text.
        CourseModel courseModelApi = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)){
                    JSONObject course = JSONUtils.getJSONObject(baseRestApi.responseData, "course", null);
                    JSONObject user = JSONUtils.getJSONObject(baseRestApi.responseData, "user", null);
                    if (course!=null){
                        // This local model shadows the field. The field keeps the model from the
                        // extra, whose cid was used for this request.
                        CourseModel courseModel = JSONUtils.getObject(course, CourseModel.class);
                        if (courseModel!=null){
                            initCourse(courseModel);
                        }
                    }

                    if (user!=null){
                        UserModel userModel = JSONUtils.getObject(user, UserModel.class);
                        if (userModel!=null){
                            initUser(userModel);
                        }
                    }
                }
            }
        });
        // String concatenation turns the cid into the request key, for example 42 becomes "42".
        courseModelApi.getReact(""+courseModel.cid);
    }

    private void initUser(UserModel userModel) {
        // The raw phone is kept for dialing. Only the displayed text swaps an empty value for "".
        phone = userModel.userPhone;
        int userAge = userModel.userAge;
        String userName = ((!StringUtil.isEmpty(userModel.userName)) ? userModel.userName : "");
        String userGrade = ((!StringUtil.isEmpty(userModel.userGrade)) ? userModel.userGrade : "");
        String phoneText = ((!StringUtil.isEmpty(userModel.userPhone)) ? userModel.userPhone : "");
        // %s prints the int age as text, for example 18 gives "18岁".
        mTxtStudentAge.setText(String.format("%s岁", userAge));
        mTxtStudentName.setText(userName);
        mTxtStudentPhone.setText(phoneText);
        mTxtStudentClass.setText(userGrade);
    }

    private void initCourse(CourseModel courseModel) {
        String name = ((!StringUtil.isEmpty(courseModel.name)) ? courseModel.name : "");
        mTxtClassName.setText(name);
        String cuPic = ((!StringUtil.isEmpty(courseModel.cuPic)) ? courseModel.cuPic : "");
        GlideImageLoader.create(mUserHead).loadCircleImage(cuPic, R.mipmap.ic_head_default);
        // The creation time is shown as month-day, while the start and end times are shown as
        // hour:minute.
        mTxtCreateTime.setText(DateUtils.timestamp2Date(courseModel.createTime,"MM-dd"));
        mTxtStartIme.setText(DateUtils.timestamp2Date(courseModel.starTime, "HH:mm"));
        mTxtEndTime.setText(DateUtils.timestamp2Date(courseModel.endTime, "HH:mm"));
        String csStudent = ((!StringUtil.isEmpty(courseModel.csStudent)) ? courseModel.csStudent : "");
        mTxtGrade.setText(csStudent);

        // The "￥" prefix is added only when a value exists, so "99" becomes "￥99" and an empty
        // value stays "".
        String freeToal = ((!StringUtil.isEmpty(courseModel.freeToal)) ? "￥" + courseModel.freeToal : "");
        mTxtOrMoney.setText(freeToal);
        String moneyText = ((!StringUtil.isEmpty(courseModel.couMoney)) ? "￥" + courseModel.couMoney : "");
        mTxtMoney.setText(moneyText);
        // OR-ing the strike-through flag into the current paint flags keeps the existing flags and
        // draws freeToal crossed out beside couMoney.
        mTxtOrMoney.getPaint().setFlags(mTxtOrMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //hour
        long time = DateUtils.getDifference(new Date(Long.parseLong(courseModel.starTime) / 1000), new Date(Long.parseLong(courseModel.endTime) / 1000), 2);
        // The hour count above parses starTime and endTime with Long.parseLong, so both must be
        // numeric strings or a NumberFormatException is thrown.
        mTxtTimeLength.setText(time + "h");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_tel) {
            // The dial intent uses the phone saved by initUser, which is set only after the detail
            // response has been handled.
            Intent intent = IntentFactory.getDialIntent(phone);
            startActivity(intent);
        }
    }
}
