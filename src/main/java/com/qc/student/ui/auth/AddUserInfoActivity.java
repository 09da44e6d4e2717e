/*
 * Opens the user-info screen for a student or a teacher and places the matching form fragment in
 * content_container. The factory passes the identity and operation type as the extras "Identify"
 * and "data", which the injected fields read back; onCreate hands opearType on to the fragment
 * under the key "opearType".
 */
package com.qc.student.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qc.student.R;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.mine.UpdateTeacherInfoFragment;

import foundation.base.activity.BaseActivity;
import foundation.base.fragment.BaseFragment;

import org.droidparts.annotation.inject.InjectBundleExtra;

/**
 * 添加用户信息
 */
public class AddUserInfoActivity extends BaseActivity {

    @InjectBundleExtra(key = "Identify")
    private UserIdentify userIdentify;
    @InjectBundleExtra(key = "data")
    private int opearType;
    public static void showAddUserInfoActivity(Context context, UserIdentify userIdentify, int opearType){
        Intent intent = new Intent(context,AddUserInfoActivity.class);
        intent.putExtra("Identify",userIdentify);
        intent.putExtra("data",opearType);
        context.startActivity(intent);
    }

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_user_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any identity other than STUDENT gets the teacher title.
        setTitle(userIdentify == UserIdentify.STUDENT ?"学生信息":"老师信息");
        showBack();
        Bundle bundle = new Bundle();
        bundle.putInt("opearType",opearType);
        BaseFragment baseFragment = new AddStudentInfoFragment();
        baseFragment.setArguments(bundle);
        AddTeacherInfoFragment addTeacherInfoFragment = new AddTeacherInfoFragment();
        UpdateTeacherInfoFragment updateTeacherInfoFragment = new UpdateTeacherInfoFragment();
        updateTeacherInfoFragment.setArguments(bundle);
        addTeacherInfoFragment.setArguments(bundle);
        // Example: TEACHER with 1 shows UpdateTeacherInfoFragment, TEACHER with 0 shows
        // AddTeacherInfoFragment, and STUDENT shows AddStudentInfoFragment whatever the operation
        // type. All three fragments are built, but only one is attached.
        if(userIdentify == UserIdentify.TEACHER && opearType == 1){
            replaceFragment(R.id.content_container,updateTeacherInfoFragment);
        }else{
            replaceFragment(R.id.content_container,userIdentify == UserIdentify.STUDENT ? baseFragment:addTeacherInfoFragment);
        }


    }
}
