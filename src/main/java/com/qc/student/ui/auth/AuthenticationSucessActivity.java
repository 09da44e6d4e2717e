/*
 * Shows the pending-review screen after an authentication request succeeds and, 3000 ms later,
 * moves the user to the teacher home.
 */
package com.qc.student.ui.auth;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.main.TeacherMainActivity;

import foundation.base.activity.BaseActivity;
import foundation.helper.UIHelper;

/**
 * 认证成功界面
 */
public class AuthenticationSucessActivity extends BaseActivity {
    private Handler handler;
    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_authentication_success);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("等待审核");
        showBack();
        handler = new Handler();
        // The teacher code is saved as the user type only when this timer fires, so leaving
        // earlier keeps the previous type; the activity then finishes itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UIHelper.startActivity(mContext,TeacherMainActivity.class);
                AppContext.getInstance().getAppPref().setUserType(UserIdentify.TEACHER.getCode());
                finish();
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen before the 3 seconds cancels the move to the teacher home.
        handler.removeCallbacksAndMessages(null);
    }
}
