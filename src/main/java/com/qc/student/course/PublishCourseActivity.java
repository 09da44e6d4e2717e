/*
 * A form for publishing a course with a name, start and end hours, a class and a price. A single
 * TimePickerView built in onCreate serves both time fields. onClick sets selectType before showing
 * the picker, so the select callback writes to the matching text view and timestamp. Publishing
 * runs checkInput first and then saveCourse; on success it shows a toast, posts
 * "update_course_list" so the course list reloads, and closes.
 */
package com.qc.student.course;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.course.CourseModel;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.date.DateUtils;
import foundation.notification.NotificationCenter;
import foundation.pickerview.TimePickerView;
import foundation.pickerview.listener.CustomListener;
import foundation.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

import org.droidparts.annotation.inject.InjectView;

public class PublishCourseActivity extends BaseActivity {
    @InjectView(id = R.id.edt_course_name)
    private EditText mEdtCourseName;
    /**
     * click = true sends taps on this view, and on the end-time view, to onClick below.
     */
    @InjectView(id = R.id.txt_start_time, click = true)
    private TextView mTxtStatrTime;
    @InjectView(id = R.id.txt_end_time, click = true)
    private TextView mTxtEndTime;
    @InjectView(id = R.id.edt_class)
    private EditText mEdtClass;
    @InjectView(id = R.id.edt_price)
    private EditText mEdtPrice;

    /**
     * 0 means the picker is filling the start time and 1 the end time. onClick sets it just before
     * showing the picker.
     */
    private int selectType = 0;
    /**
     * Timestamp strings sent in the save request, kept apart from the hour:minute text shown on
     * screen. They stay null until a time is picked.
     */
    private String startTime;
    private String endTime;

    private String getStartTime() {
        return mTxtStatrTime.getText().toString();
    }

    private String getEndTime() {
        return mTxtEndTime.getText().toString();
    }

    private String getCourseName() {
        return mEdtCourseName.getText().toString();
    }

    private String getClassName() {
        return mEdtClass.getText().toString();
    }

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_publish_course);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发布课程");
        findViewById(R.id.bt_publish).setOnClickListener(this);
        showBack();
        // The picker has to be built here because onClick shows it without checking for null.
        selctDate();

    }

    private TimePickerView timePickerView;

    private void selctDate() {
        // The same Calendar is the default value and both ends of the range, which limits the
        // picker to the current date. The type array turns on only the fourth wheel, the one
        // between day and minute with an empty label.
        Calendar selectedDate = Calendar.getInstance();
        timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (selectType == 0) {
                    mTxtStatrTime.setText(DateUtils.getTime(date, "HH:mm"));
                    // The view shows only hour:minute, while the full timestamp from
                    // DateToTimestamp is kept as a string for the request.
                    startTime = "" + DateUtils.DateToTimestamp(date).getTime();
                } else {
                    mTxtEndTime.setText(DateUtils.getTime(date, "HH:mm"));
                    endTime = "" + DateUtils.DateToTimestamp(date).getTime();
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(selectedDate, selectedDate)
                .setLayoutRes(R.layout.pickerview_select_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView tvCancel = v.findViewById(R.id.tv_cancle);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the current wheel value to onTimeSelect before
                                // the dialog closes. Cancel only closes it, so the fields keep
                                // their earlier values.
                                timePickerView.returnData();
                                timePickerView.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                timePickerView.dismiss();
                            }
                        });
                    }
                })
                .setLabel("年", "月", "日", "", "分", "秒")
                .setType(new boolean[]{false, false, false, true, false, false})
                .isCenterLabel(false)
                .setDividerColor(0xFF888888)
                .isDialog(true)
                .build();
    }

    private void publishCourse() {
        CourseModel courseModelApi = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    ToastManager.manager.show("保存成功");
                    NotificationCenter.defaultCenter.postNotification("update_course_list");
                    finish();
                }
            }
        });
        // A plain CourseModel carries the request fields, while courseModelApi carries the
        // callback. The price is trimmed, but checkInput does not check it.
        CourseModel requestData = new CourseModel();
        requestData.name = getCourseName();
        requestData.couMoney = mEdtPrice.getText().toString().trim();
        requestData.starTime = startTime;
        requestData.endTime = endTime;
        requestData.csStudent = getClassName();
        courseModelApi.saveCourse(requestData);
        // The callback hides this indicator whether or not the save succeeds.
        showLoading();
    }


    /**
     * Checks run in order and stop at the first empty field, showing its toast. Only the two text
     * inputs take focus. The time checks read the shown text, which the picker sets together with
     * the timestamp.
     */
    private boolean checkInput() {
        boolean r = false;
        if (StringUtil.isEmpty(getCourseName())) {
            ToastManager.manager.show("请输入课程名");
            mEdtCourseName.requestFocus();
        } else if (StringUtil.isEmpty(getStartTime())) {
            ToastManager.manager.show("请选择开始时间");
        } else if (StringUtil.isEmpty(getEndTime())) {
            ToastManager.manager.show("请选择结束时间");
        } else if (StringUtil.isEmpty(getClassName())) {
            ToastManager.manager.show("请输入年级");
            mEdtClass.requestFocus();
        } else {
            r = true;
        }

        return r;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both time fields share the one picker, and only the selectType set here tells the
        // callback which field to fill.
        if (v.getId() == R.id.txt_start_time) {
            selectType = 0;
            timePickerView.show(Gravity.CENTER);
        } else if (v.getId() == R.id.txt_end_time) {
            selectType = 1;
            timePickerView.show(Gravity.CENTER);
        } else if (v.getId() == R.id.bt_publish) {
            if (checkInput())
                publishCourse();

        }
    }
}
