/*
 * Shows the authentication-failure screen and closes it by itself 3000 ms after creation.
 */
package com.qc.student.ui.auth;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.qc.student.R;

import foundation.base.activity.BaseActivity;

/**
 * 认证失败
 */
public class AuthenticationFailActivity extends BaseActivity {
    private Handler handler;
    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_authentication_fail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("认证失败");
        showBack();
        handler = new Handler();
        // The delayed finish is posted from onCreate; pressing back earlier simply ends the screen
        // sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },3000);
    }
}
