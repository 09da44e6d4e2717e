/*
 * Registers a new account from a mobile number, a verification code and a password. Two server
 * calls go through UserModel: getCode requests a code for the number after only the phone is
 * validated, and on success startCountDown runs a countdown on the send-code label. register sends
 * all three fields after full validation and closes the screen with a success toast. The countdown
 * helper is kept in a field so onDestroy can cancel it, and one onClick dispatches every tap by
 * view id.
 */
package com.qc.student.ui.auth;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.user.UserModel;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.base.activity.SimpleWebviewActivity;
import foundation.callback.ICallback1;
import foundation.helper.CountDownHelper;
import foundation.helper.RegularHelper;
import foundation.util.StringUtil;
import foundation.widget.editext.ClearableEditText;
import foundation.widget.imageview.CheckableImageView;

import org.droidparts.annotation.inject.InjectView;

/**
 * <p>
 * <p>
 * <p>Description :注册界面</p>
 */

public class RegisterActivity extends BaseActivity {


    @InjectView(id = R.id.et_mobile)
    private ClearableEditText mEdtPhone;

    @InjectView(id = R.id.register_code_ed)
    private ClearableEditText mEdtCode;


    @InjectView(id = R.id.et_password)
    private ClearableEditText mEdtPassword;

    @InjectView(id = R.id.txt_agreement_info)
    private TextView mTxtAgreementInfo;

    @InjectView(click = true, id = R.id.get_message_code)
    private TextView get_message_code;

    @InjectView(click = true, id = R.id.iv_show_pwd)
    private CheckableImageView checkableImageView;


    /**
     * Built anew by each startCountDown; null until the first code request succeeds, which
     * onDestroy checks before cancelling.
     */
    private CountDownHelper helper;
    /**
     * userModelApi holds the latest registration request and is replaced on each register call.
     */
    private UserModel userModel, userModelApi;

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账户注册");
        showBack();
        get_message_code.setOnClickListener(this);
        findViewById(R.id.bt_register).setOnClickListener(this);
        findViewById(R.id.txt_login).setOnClickListener(this);
        findViewById(R.id.txt_agreement).setOnClickListener(this);
        mTxtAgreementInfo.setText("点击登录,即表示您已阅读并同意");
    }

    private String getUserPhone() {
        return mEdtPhone.getText().toString();
    }

    private String getMessageCode() {
        return mEdtCode.getText().toString();
    }

    private String getPassword() {
        return mEdtPassword.getText().toString();
    }


    /**
     * With isRegister false only the phone is checked (empty, then format), which is all a code
     * request needs. With true, the password and then the code must also be non-empty; those two
     * checks return false at once, while the phone checks fall through to the shared return.
     * Example: a valid phone, filled password and empty code under true focuses the code field and
     * returns false.
     */
    private boolean checkInput(boolean isRegister) {
        boolean isPass = false;
        if (StringUtil.isEmpty(getUserPhone())) {
            ToastManager.manager.show("请输入手机号");
            mEdtPhone.requestFocus();

        } else if (!RegularHelper.isMobileNO(getUserPhone())) {
            ToastManager.manager.show("手机号输入不正确");
            mEdtPhone.requestFocus();
        } else if (isRegister) {
            if (StringUtil.isEmpty(getPassword())) {
                ToastManager.manager.show("请输入密码");
                mEdtPassword.requestFocus();
                return false;
            }
            if (StringUtil.isEmpty(getMessageCode())) {
                ToastManager.manager.show("请输入验证码");
                mEdtCode.requestFocus();
                return false;
            }
            isPass = true;
        } else {
            isPass = true;
        }

        return isPass;
    }


    /**
     * The callback hides the loading indicator whatever the result; only an accepted response
     * finishes the activity and shows the success toast.
     */
    private void register() {
        showLoading();
        userModelApi = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi userModelApi) {
                hideLoading();
                if (ApiHelper.filterError(userModelApi)) {
                    finish();
                    ToastManager.manager.show("注册成功");
                }
            }
        });
        userModelApi.register(getUserPhone(), getPassword(), getMessageCode());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_show_pwd:
                checkableImageView.toggle();
                if (checkableImageView.isChecked()) {
                    mEdtPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());// 显示密码
                } else {
                    mEdtPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());// 隐藏密码
                }
                mEdtPassword.postInvalidate();
                break;
            case R.id.get_message_code: {
                // A code request needs only a valid phone number, so the password and code fields
                // may still be empty here.
                if (checkInput(false)) {
                    getCode();
                }
            }
            break;
            case R.id.bt_register: {
                // Registration runs only after the full check, so phone, password and code are all
                // non-empty when register reads them.
                if (checkInput(true)) {
                    register();
                }
            }
            break;
            case R.id.txt_login:
                // Going back to login only finishes this activity; no new login screen is started.
                finish();
                break;
            case R.id.txt_agreement:
                SimpleWebviewActivity.showWebview(mContext, "http://portal.example/agreement.html", "注册协议");
                break;
        }

    }

    /**
     * Sends the phone with the scene value "register" to request a code; the countdown starts only
     * when filterError accepts the response, so a failed request starts no countdown.
     */
    private void getCode() {
        showLoading();
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    startCountDown();
                }
            }
        });
        userModel.getRegisterCode(getUserPhone(), "register");
    }

    /**
     * Each call builds a new helper bound to the send-code label and replaces any earlier one in
     * the field; the finish listener sets the label back to its send-code text.
     */
    private void startCountDown() {
        helper = new CountDownHelper(get_message_code, "发送验证码", "剩余", 60, 1);
        helper.setOnFinishListener(new CountDownHelper.OnFinishListener() {
            @Override
            public void finish() {
                get_message_code.setText("发送验证码");
            }
        });
        helper.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // helper is null when no code was ever sent successfully; cancelling stops a running
        // countdown from updating the label after the screen is destroyed.
        if (helper != null) {
            helper.cancel();
        }
    }
}
