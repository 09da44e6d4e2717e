/*
 * Hosts the user info form and chooses its fragment from the stored user type and the int extra
 * "data", which is passed on to the fragment as "opearType". User type 1 gets the student form.
 * Type 2 with opearType 1 gets the teacher update form. Any other case gets the teacher add form.
 * All three fragments are created and given the same bundle, but only one is shown.
 */
package com.qc.student.auth;

import android.os.Bundle;
import android.view.View;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.mine.UpdateTeacherInfoFragment;

import foundation.base.activity.BaseActivity;

import org.droidparts.annotation.inject.InjectBundleExtra;

public class AddUserInfoActivity extends BaseActivity {
    /**
     * Arrives as the "data" extra and is passed to each fragment under "opearType"; 1 means edit
     * existing info.
     */
    @InjectBundleExtra(key = "data")
    private int opearType;
    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_user_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int userType = AppContext.getInstance().getAppPref().getUserType();
        setTitle(userType == 1 ? "学生信息": "老师信息");
        showBack();
        /*
        * 1.添加学生信息或者修改学生信息
        * 2.添加教师信息或者修改教师信息
        * */
        Bundle bundle = new Bundle();
        bundle.putInt("opearType",opearType);
        AddStudentInfoFragment studentInfoFragment = new AddStudentInfoFragment();
        studentInfoFragment.setArguments(bundle);
        AddTeacherInfoFragment teacherInfoFragment = new AddTeacherInfoFragment();
        UpdateTeacherInfoFragment updateTeacherInfoFragment = new UpdateTeacherInfoFragment();
        updateTeacherInfoFragment.setArguments(bundle);
        teacherInfoFragment.setArguments(bundle);
        // Any user type other than 1, including 0, falls to the teacher add form unless it is type
        // 2 in edit mode.
        if (userType == 2 && opearType == 1) {
            replaceFragment(R.id.content_container, updateTeacherInfoFragment);
        } else {
            replaceFragment(R.id.content_container, userType == 1 ? studentInfoFragment : teacherInfoFragment);
        }
    }
}
