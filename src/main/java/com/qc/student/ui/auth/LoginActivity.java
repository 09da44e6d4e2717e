/*
 * Lets a user sign in with a mobile number and password, and sends a user who is already logged in
 * straight on from onCreate. A tap on the login button runs checkInput, and only if it passes does
 * login send the request through a UserModel. Its callback hides the loading indicator and, when
 * ApiHelper.filterError accepts the response, saveUserInfo stores the token, credentials and user
 * type in AppContext before toMain picks the next screen. The same onClick also handles the
 * password visibility toggle and opens password recovery, registration or the agreement page.
 */
package com.qc.student.ui.auth;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.identity.SelectIdentifyActivity;
import com.qc.student.ui.main.StudentMainActivity;
import com.qc.student.ui.main.TeacherMainActivity;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.base.activity.SimpleWebviewActivity;
import foundation.callback.ICallback1;
import foundation.helper.RegularHelper;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.editext.ClearableEditText;
import foundation.widget.imageview.CheckableImageView;

import org.droidparts.annotation.inject.InjectView;
import org.json.JSONObject;

/**
 * <p>
 * <p>
 * <p>Description :登录界面</p>
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(id = R.id.et_mobile)
    private ClearableEditText mEdtPhone;

    @InjectView(id = R.id.txt_agreement_info)
    private TextView mTxtAgreementInfo;

    @InjectView(id = R.id.et_password)
    private ClearableEditText mEdtPassword;

    /**
     * Injected with click enabled and also given this activity as listener in onCreate; onClick
     * opens FindPassWordActivity for it.
     */
    @InjectView(click = true, id = R.id.forget_password)
    private TextView forget_password;
    /**
     * Its checked state decides whether the password field shows plain text; onClick toggles it
     * before reading it.
     */
    @InjectView(click = true, id = R.id.iv_show_pwd)
    private CheckableImageView checkableImageView;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_login);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账户登录");
        showBack();
        mTxtAgreementInfo.setText("点击登录，即表示您已阅读并同意");
        findViewById(R.id.txt_register).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.txt_agreement).setOnClickListener(this);
        forget_password.setOnClickListener(this);
        // Runs after the listeners are set, so a stored session skips the form; toMain routes on
        // the user type saved by an earlier saveUserInfo instead of asking the server.
        if (AppContext.getInstance().isLogin()) {
            toMain(AppContext.getInstance().getAppPref().getUserType());
        }
    }


    private String getUserPhone() {
        return mEdtPhone.getText().toString();
    }

    private String getPassword() {
        return mEdtPassword.getText().toString();
    }


    /**
     * Checks the phone first, then the password, and stops at the first failure: it shows a toast,
     * focuses that field and returns false. Example: an empty phone with a filled password reports
     * only the phone. The phone format is judged by RegularHelper.isMobileNO, while the password
     * is only checked for being non-empty.
     */
    private boolean checkInput() {
        boolean isPass = false;
        if (StringUtil.isEmpty(getUserPhone())) {
            ToastManager.manager.show("请输入手机号");
            mEdtPhone.requestFocus();

        } else if (!RegularHelper.isMobileNO(getUserPhone())) {
            ToastManager.manager.show("手机号输入不正确");
            mEdtPhone.requestFocus();
        } else if (StringUtil.isEmpty(getPassword())) {
            ToastManager.manager.show("请输入密码");
            mEdtPassword.requestFocus();
        } else {
            isPass = true;
        }

        return isPass;
    }


    /**
     * Replaced on each login call; the callback parameter of the same name shadows it inside the
     * callback.
     */
    private UserModel userModelApi;

    private void login() {
        // The indicator is shown before the request and hidden first thing in the callback, before
        // filterError, so a rejected response hides it too.
        showLoading();
        userModelApi = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi userModelApi) {
                hideLoading();
                if (ApiHelper.filterError(userModelApi)) {
                    saveUserInfo(userModelApi);
                }
            }
        });

        userModelApi.login(getUserPhone(), getPassword());
    }

    /**
     * Reads the token and the nested user object from the response, then stores the phone and
     * password as typed in the form together with the token. onlogin receives the parsed user, and
     * the user type is written to preferences so the check in onCreate can route on a later start.
     */
    private void saveUserInfo(BaseRestApi userModelApi) {
        String token = JSONUtils.getString(userModelApi.responseData, "token");
        JSONObject user = JSONUtils.getJSONObject(userModelApi.responseData, "user", null);
        UserModel userModel = JSONUtils.getObject(user, UserModel.class);
        AppContext.getInstance().saveUserInfo(getUserPhone(), getPassword(), token);
        AppContext.getInstance().onlogin(userModel);

        AppContext.getInstance().getAppPref().setUserType(userModel.type);


        toMain(userModel.type);
    }

    /**
     * Routes by user type code: the UNKNOW code opens identity selection in ADD mode, the STUDENT
     * code opens the student main screen, and every other value, including codes no enum matches,
     * opens the teacher main screen.
     */
    private void toMain(int type) {
        if (type == UserIdentify.UNKNOW.getCode()) {
            SelectIdentifyActivity.showSelectIdentifyActivity(mContext, UserIdentify.ADD);
        } else if (type == UserIdentify.STUDENT.getCode()) {
            readyGoThenKill(StudentMainActivity.class);
        } else {
            readyGoThenKill(TeacherMainActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Toggles first and then reads the new state: checked shows the password as plain
            // text, unchecked masks it again.
            case R.id.iv_show_pwd:
                checkableImageView.toggle();
                if (checkableImageView.isChecked()) {
                    mEdtPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());// 显示密码
                } else {
                    mEdtPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());// 隐藏密码
                }
                // Schedules a redraw so the changed transformation shows on screen.
                mEdtPassword.postInvalidate();
                break;
            case R.id.bt_login: {
                // The request is sent only when checkInput passes; otherwise the toast and focus
                // it set are the only feedback.
                if (checkInput()) {
                    login();
                }
            }
            break;
            case R.id.forget_password:
                readyGo(FindPassWordActivity.class);
                break;
            case R.id.txt_register:
                readyGo(RegisterActivity.class);
                break;
            case R.id.txt_agreement:
                // Opens the agreement page in the shared web-view activity with its own title.
                SimpleWebviewActivity.showWebview(mContext, "http://portal.example/agreement.html", "注册协议");
                break;
        }
    }
}
