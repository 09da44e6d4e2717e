/*
 * Resets a password from a phone number, an SMS code and a new password. The send-code button asks
 * the server for a code and, once the request succeeds, runs a countdown on its own label. The
 * reset button submits all three values and closes the screen on success. Both buttons first pass
 * checkInput, and the countdown helper is cancelled when the screen is destroyed.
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
import foundation.callback.ICallback1;
import foundation.helper.CountDownHelper;
import foundation.helper.RegularHelper;
import foundation.util.StringUtil;
import foundation.widget.editext.ClearableEditText;
import foundation.widget.imageview.CheckableImageView;

import org.droidparts.annotation.inject.InjectView;

/**
 * 忘记密码界面
 */
public class FindPassWordActivity extends BaseActivity {
    @InjectView(id = R.id.txt_agreement_info)
    private TextView mTxtAgreementInfo;

    @InjectView(id = R.id.et_mobile)
    private ClearableEditText mEdtPhone;

    @InjectView(id = R.id.input_mobile_code)
    private ClearableEditText mEdtMobileCode;

    @InjectView(id = R.id.et_password)
    private ClearableEditText mEdtPassword;

    @InjectView(click = true, id = R.id.iv_show_pwd)
    private CheckableImageView checkableImageView;

    @InjectView(click = true, id = R.id.get_message_code)
    private TextView get_message_code;

    private UserModel userModelApi;

    private CountDownHelper helper;

    /**
     * The text is returned untrimmed, so surrounding spaces reach both validation and the request.
     */
    private String getUserPhone() {
        return mEdtPhone.getText().toString();
    }

    private String getPassword() {
        return mEdtPassword.getText().toString();
    }


    private String getMobileCode() {
        return mEdtMobileCode.getText().toString();
    }

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_find_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("忘记密码");
        showBack();
        // The send-code view is injected with click = true and also gets the listener here;
        // bt_register has no injected field, so this is its only listener.
        get_message_code.setOnClickListener(this);
        findViewById(R.id.bt_register).setOnClickListener(this);

    }


    /**
     * Both the send-code and reset buttons use this check, so a valid password is required even to
     * request a code; the SMS code field is not checked, and an empty one is sent as it is.
     */
    private boolean checkInput() {
        boolean result = false;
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
            result = true;
        }
        return result;
    }

    private void resetPassword() {
        showLoading();
        // The callback's parameter shadows the field of the same name; inside the callback,
        // userModelApi is the response.
        userModelApi = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi userModelApi) {
                hideLoading();
                if (ApiHelper.filterError(userModelApi)) {
                    // Only a response that passes filterError closes the screen; on error the
                    // screen stays open with the input kept.
                    finish();
                    ToastManager.manager.show("修改成功");
                }

            }
        });
        userModelApi.resetPassword(getUserPhone(), getMobileCode(), getPassword());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_show_pwd://显示密码
                // toggle runs first, so isChecked gives the new state: checked shows the password
                // as plain text and unchecked masks it.
                checkableImageView.toggle();
                if (checkableImageView.isChecked()) {
                    mEdtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEdtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEdtPassword.postInvalidate();
                break;
            case R.id.get_message_code://获取验证码
                if (checkInput()) {
                    getCode();
                }
                break;
            case R.id.bt_register://重置密码
                if (checkInput()) {
                    resetPassword();
                }
                break;
            // No listener is set for this id.
            case R.id.txt_login:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The countdown starts only after the server accepts the code request; a failed request leaves
     * the button usable at once.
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
        userModel.getFindPasswordCode(getUserPhone());
    }

    private void startCountDown() {
        // Each successful request builds a new helper bound to the send-code view, with the labels
        // "发送验证码" and "剩余" and the numbers 60 and 1.
        helper = new CountDownHelper(get_message_code, "发送验证码", "剩余", 60, 1);
        helper.setOnFinishListener(new CountDownHelper.OnFinishListener() {
            @Override
            public void finish() {
                // When the count ends, the label goes back to "发送验证码" so a new code can be
                // requested.
                get_message_code.setText("发送验证码");
            }
        });
        helper.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // helper is null until a code has been sent; cancelling stops the countdown from updating
        // the view after the screen is gone.
        if (helper != null) {
            helper.cancel();
        }
    }
}
