/*
 * Lets the user rate a course with a star bar and free text, then submit it. The CourseModel
 * arrives as the "data" extra and is shown read-only through CourseViewHoler in DETAIL state. Its
 * subscribeId is sent with the rating and text by EvluateModle.assessCourse. One callback handles
 * the reply: on success it closes the screen and posts "update_course_list", so screens listening
 * for that name can reload.
 */
package com.qc.student.ui.evaluate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.course.CourseModel;
import com.qc.student.api.evluate.EvluateModle;
import com.qc.student.enums.CourseState;
import com.qc.student.viewholder.CourseViewHoler;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.notification.NotificationCenter;
import foundation.widget.StarBarView;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectView;

public class AddEvluateActivity extends BaseActivity {

    @InjectView(id = R.id.ed_content_evaluate)
    private EditText  mEdtContent;

    @InjectView(id = R.id.btn_submit_evaluate)
    private Button    mBtSubmit;

    /**
     * Read only at submit time, so whatever is typed, including an empty string, is sent as is.
     */
    private String getContent() {
        return mEdtContent.getText().toString();
    }

    @InjectView(id = R.id.teacher_starbar)
    private StarBarView starBarView;


    @InjectBundleExtra(key = "data")
    private CourseModel courseModel;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.layout_evaluate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("评价");
        showBack();
        // The click reaches this activity's onClick, which routes it to addEvaluate by view id.
        findViewById(R.id.btn_submit_evaluate).setOnClickListener(this);
        CourseViewHoler courseViewHoler=new CourseViewHoler(findViewById(R.id.layout_course));
        courseViewHoler.updateUI(courseModel, CourseState.DETAIL);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit_evaluate) {
            addEvaluate();
        }

    }

    private void addEvaluate() {
        showLoading();
        // The button stays disabled until the reply arrives, so repeated taps cannot start a
        // second request. It is re-enabled on any reply, so the user can retry after an error.
        mBtSubmit.setEnabled(false);
        EvluateModle evluateModle = new EvluateModle(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                mBtSubmit.setEnabled(true);
                if (ApiHelper.filterError(baseRestApi)) {
                    finish();
                    ToastManager.manager.show("评论成功");
                    NotificationCenter.defaultCenter.postNotification("update_course_list");
                }
            }
        });
        evluateModle.assessCourse(courseModel.subscribeId, starBarView.getStarRating(), getContent());
    }


}
