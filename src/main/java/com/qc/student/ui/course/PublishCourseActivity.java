/*
 * Collects a course name, class and start and end hour from a form and sends them to the course
 * save API. Tapping either time field opens one shared hour-only picker; selectType records which
 * field opened it, so the picked date fills the matching label and timestamp. The publish button
 * runs checkInput, which stops with a toast at the first rule that fails, and only then calls
 * publishCourse. On success, publishCourse posts "update_course_list" so listening course lists
 * reload, then closes the screen.
 */
package com.qc.student.ui.course;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.AppContext;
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

    @InjectView(id = R.id.edt_price)
    private EditText mEdtPrice;

    @InjectView(id = R.id.edt_class)
    private EditText mEdtClass;

    @InjectView(id = R.id.txt_start_time, click = true)
    private TextView mTxtStatrTime;

    @InjectView(id = R.id.txt_end_time, click = true)
    private TextView mTxtEndTime;

    private TimePickerView timePickerView;

    /**
     * 0 means the picker fills the start time and 1 the end time; onClick sets it just before
     * showing the picker.
     */
    private int selectType = 0;

    /**
     * Set by the picker callback from DateUtils.DateToTimestamp; both stay 0 until a time is
     * picked and are compared in checkInput.
     */
    private long startTime;
    private long endTime;

    /**
     * The label text, used only by checkInput to tell whether a time has been picked.
     */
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
        initTimePicker();
    }


    private void initTimePicker() {
        // The current time is passed both as the default and as both ends of the picker's range.
        Calendar selectedDate = Calendar.getInstance();

        timePickerView = new TimePickerView.Builder(PublishCourseActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(final Date date, View v) {

                // The picked date is shown as HH:mm, and its timestamp goes to the field chosen by
                // selectType.
                if (selectType == 0) {
                    mTxtStatrTime.setText(DateUtils.getTime(date, "HH:mm"));
                    startTime = DateUtils.DateToTimestamp(date).getTime();
                } else {
                    mTxtEndTime.setText(DateUtils.getTime(date, "HH:mm"));
                    endTime = DateUtils.DateToTimestamp(date).getTime();
                }
            }
        }).setDate(selectedDate)//默认选中时间
                .setRangDate(selectedDate, selectedDate)//选中范围
                .setLayoutRes(R.layout.pickerview_select_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView tvCancel = v.findViewById(R.id.tv_cancle);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming hands the current selection back through returnData
                                // before closing; cancel only dismisses, so the earlier value
                                // stays.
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
                .setType(new boolean[]{false, false, false, true, false, false})//只显示小时
                .isCenterLabel(false)//是否只显示中间的label
                .setDividerColor(Color.GRAY)
                .isDialog(true)//是否显示弹窗样式
                .build();
    }

    private void publishCourse() {
        CourseModel api = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                // On success, shows a toast, notifies listeners to reload course lists, then
                // closes; on failure the screen stays open with its input.
                if (ApiHelper.filterError(baseRestApi)) {
                    ToastManager.manager.show("保存成功");
                    NotificationCenter.defaultCenter.postNotification("update_course_list");
                    PublishCourseActivity.this.finish();
                }
            }
        });
        api.saveCourse(getCourseName(), getClassName(),  startTime, endTime);
        // The loading indicator is shown after the request is issued and is cleared by hideLoading
        // in the callback.
        showLoading();
    }

    private boolean checkInput() {
        // Checks run in order and stop at the first failure, which shows a single toast; the
        // result is true only when all pass.
        boolean result = false;

        AppContext.getInstance().getAppPref().getCurrentLatLng();

        if (StringUtil.isEmpty(getCourseName())) {
            ToastManager.manager.show("请输入课程名");
            mEdtCourseName.requestFocus();
        }
        else if (StringUtil.isEmpty(getStartTime())) {
            ToastManager.manager.show("请选择开始时间");
        }
        else  if (DateUtils.compareTime(startTime) < 0) {
            ToastManager.manager.show("开始时间不能小于当前时间");
        }
        else if (StringUtil.isEmpty(getEndTime())) {
            ToastManager.manager.show("请选择结束时间");
        }
        else  if (startTime > endTime) {
            ToastManager.manager.show("结束时间不能小于开始时间");
        }
        else if (StringUtil.isEmpty(getClassName())) {
            ToastManager.manager.show("请输入年级");
            mEdtClass.requestFocus();
        }
        else {
            result = true;
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // selectType is set before show, so the shared picker writes to the field that was tapped.
        if (v.getId() == R.id.txt_start_time) {
            selectType = 0;
            timePickerView.show(Gravity.CENTER);
        } else if (v.getId() == R.id.txt_end_time) {
            selectType = 1;
            timePickerView.show(Gravity.CENTER);
        } else if (v.getId() == R.id.bt_publish) {
            // Nothing is sent unless every check passes.
            if(this.checkInput()){
                this.publishCourse();
            }
        }
    }
}
