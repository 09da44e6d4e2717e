/*
 * Hosts the "my evaluations" screen and picks which list fragment fills layout_content from the
 * stored user type. The STUDENT code gets EvaluateStudentFragment; any other code gets
 * EvaluateTeacherFragment.
 */
package com.qc.student.ui.evaluate;

import android.os.Bundle;
import android.view.View;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.UserIdentify;

import foundation.base.activity.BaseActivity;

public class EvaluateActivity extends BaseActivity {

    private UserModel userModel;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_evaluate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的评价");
        showBack();
        initType();
    }

    private void initType() {
        int type=AppContext.getInstance().getAppPref().getUserType();
        if(type == UserIdentify.STUDENT.getCode()){
            replaceFragment(R.id.layout_content,new EvaluateStudentFragment());
        }else{
            // Created without arguments, so the fragment's userId stays 0 in onAttach.
            replaceFragment(R.id.layout_content,new EvaluateTeacherFragment());
        }


    }
}
