/*
 * Lets the user pick student or teacher, stores a matching numeric user type in the app
 * preferences, and opens AddUserInfoActivity with the chosen UserIdentify in a bundle under the
 * key "Identify". The back icon only closes the screen. All three clickable views are wired in
 * onCreate to this activity's onClick, which tells them apart by view id.
 */
package com.qc.student.identity;

import android.os.Bundle;
import android.view.View;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.auth.AddUserInfoActivity;
import com.qc.student.enums.UserIdentify;

import foundation.base.activity.BaseActivity;

public class SelectIdentifyActivity extends BaseActivity {
    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_select_identify);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.txt_student).setOnClickListener(this);
        findViewById(R.id.txt_teacher).setOnClickListener(this);
        findViewById(R.id.iv_back_page).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A bundle is built on every click, but only the student and teacher branches pass it on.
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.txt_student) { //学生
            bundle.putSerializable("Identify", UserIdentify.STUDENT);
            // Student is stored as type 1, the same value MineFragment treats as a student when it
            // chooses which panel to show.
            AppContext.getInstance().getAppPref().setUserType(1);
            readyGo(AddUserInfoActivity.class, bundle);
        } else if (v.getId() == R.id.txt_teacher) { //老师
            bundle.putSerializable("Identify", UserIdentify.TEACHER);
            AppContext.getInstance().getAppPref().setUserType(2);
            readyGo(AddUserInfoActivity.class, bundle);
        } else if (v.getId() == R.id.iv_back_page) { //返回
            finish();
        }
    }
}
