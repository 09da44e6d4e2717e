/*
 * Shows one teacher's profile header and description, passed in under the "data" extra, above a
 * content area that switches between the teacher's course list and evaluation list. The course
 * fragment is shown first. After that, either the radio group listener or the tab indicator
 * callback swaps in the matching fragment, each time building a new fragment keyed by the
 * teacher's id.
 */
package com.qc.student.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qc.student.R;
import com.qc.student.api.teacher.TeacherModel;
import com.qc.student.ui.course.TeacherCourseFragment;
import com.qc.student.ui.evaluate.EvaluateTeacherFragment;
import com.qc.student.viewholder.TeacherViewHolder;

import foundation.base.activity.BaseActivity;
import foundation.util.StringUtil;
import foundation.widget.tabpagerindictor.TabPageIndicator;

import org.droidparts.annotation.inject.InjectBundleExtra;
import org.droidparts.annotation.inject.InjectView;

public class TeacherHomeActivity extends BaseActivity implements TabPageIndicator.OnTabClickListener {
    @InjectView(id = R.id.txt_content)
    private TextView mTxtTeacherDesc;
    @InjectBundleExtra(key = "data")
    private TeacherModel teacherModel;
    @InjectView(id = R.id.radio_group)
    private RadioGroup mRadioGroup;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_teacher_home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("教师主页");
        showBack();
        // teacherModel must be non-null here because its id is read directly; the course list is
        // what the screen opens on.
        replaceFragment(R.id.content_layout, TeacherCourseFragment.getTeacherCourseFragment(teacherModel.id, 0));
        initTeacherData(teacherModel);
    }

    private void initTeacherData(TeacherModel teacherModel) {
        // Wraps the top layout in the same holder and updateTeacherHomeTop call that HomeFragment
        // uses for its teacher rows.
        TeacherViewHolder teacherTopViewHolder = new TeacherViewHolder(findViewById(R.id.top_layout));
        teacherTopViewHolder.updateTeacherHomeTop(teacherModel);
        // Falls back to an empty string when StringUtil.isNotEmpty rejects the description.
        String desc = "";
        if (StringUtil.isNotEmpty(teacherModel.desc)) {
            desc = teacherModel.desc;
        }
        mTxtTeacherDesc.setText("" + desc);
        setTabListener();
    }

    public void setTabListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than radio_course shows evaluations, so a button added to
                // the group later would also land there.
                if (checkedId == R.id.radio_course) {
                    replaceFragment(R.id.content_layout, TeacherCourseFragment.getTeacherCourseFragment(teacherModel.id, 0));
                } else {
                    replaceFragment(R.id.content_layout, EvaluateTeacherFragment.getEvaluateTeacherFragment(teacherModel.id));
                }
            }
        });
    }

    @Override
    public void onClick(int position) {
        // Position 0 is the course tab; any other position shows evaluations.
        if (position == 0) {
            replaceFragment(R.id.content_layout, TeacherCourseFragment.getTeacherCourseFragment(teacherModel.id, 0));
        } else {
            replaceFragment(R.id.content_layout, EvaluateTeacherFragment.getEvaluateTeacherFragment(teacherModel.id));
        }
    }

}
