/*
 * Phone and password login screen. It also links to registration and the agreement page and
 * toggles password visibility. If a session already exists when the screen is created, it opens
 * the identity picker or MainActivity right away, depending on the stored user type. A successful
 * login stores the token, the user and the typed password through AppContext.onlogin, then routes
 * the same way: type 0 means no identity chosen yet.
 */
package com.qc.student.auth;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.MainActivity;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.user.UserModel;
import com.qc.student.identity.SelectIdentifyActivity;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.base.activity.SimpleWebviewActivity;
import foundation.callback.ICallback1;
import foundation.helper.RegularHelper;
import foundation.helper.UIHelper;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.editext.ClearableEditText;
import foundation.widget.imageview.CheckableImageView;

import org.droidparts.annotation.inject.InjectView;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(id = R.id.et_mobile)
    private ClearableEditText mEdtPhone;
    @InjectView(id = R.id.et_password)
    private ClearableEditText mEdtPassword;
    @InjectView(id = R.id.txt_agreement_info)
    private TextView mTxtAgreementInfo;

    @InjectView(click = true, id = R.id.iv_show_pwd)
    private CheckableImageView checkableImageView;

    /**
     * Kept in a field and replaced on each login attempt.
     */
    private UserModel userModelApi;

    private String getUserPhone() {
        return mEdtPhone.getText().toString();
    }

    private String getPassword() {
        return mEdtPassword.getText().toString();
    }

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
        // This screen stays in the back stack behind the next screen, because nothing here
        // finishes it.
        if (AppContext.getInstance().isLogin()) {
            int userType = AppContext.getInstance().getAppPref().getUserType();
            //0是未选择，
            if (userType == 0) {
                UIHelper.startActivity(mContext, SelectIdentifyActivity.class);
            } else {
                UIHelper.startActivity(mContext, MainActivity.class);
            }
        }
    }

    /**
     * Order: phone not empty, phone matches RegularHelper's mobile pattern, password not empty.
     * The first failure shows a toast and focuses its field.
     */
    private boolean checkInput() {
        boolean flag= false;
        if(StringUtil.isEmpty(getUserPhone())){
            ToastManager.manager.show("请输入手机号");
            mEdtPhone.requestFocus();
        }else if(!RegularHelper.isMobileNO(getUserPhone())){
            ToastManager.manager.show("手机号输入不正确");
            mEdtPhone.requestFocus();
        } else if (StringUtil.isEmpty(getPassword())) {
            ToastManager.manager.show("请输入密码");
            mEdtPassword.requestFocus();
        } else  {
            flag = true;
        }
        return flag;
    }

    /**
     * The loading indicator is hidden in the callback whether or not the request succeeds. Only a
     * response that passes filterError cancels the current toast and saves the session.
     */
    private void login() {
        showLoading();
        userModelApi = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi userModelApi) {
                hideLoading();
                if (ApiHelper.filterError(userModelApi)) {
                    ToastManager.manager.cancelToast();
                    saveUserInfo(userModelApi);
                }
            }
        });
        userModelApi.login(getUserPhone(), getPassword());
    }


    /**
     * The token comes from the top-level "token" key and the user from the "user" object. Both are
     * combined into one UserModel before AppContext.onlogin stores it.
     */
    private void saveUserInfo(BaseRestApi userModelApi) {
        String token= JSONUtils.getString(userModelApi.responseData,"token");
        JSONObject jsonObject =  JSONUtils.getJSONObject(userModelApi.responseData,"user",null);
        UserModel userApi = JSONUtils.getObject(jsonObject,UserModel.class);
        userApi.userToken=token;
        // The raw typed password is kept on the stored user.
        userApi.userPassword = getPassword();
        AppContext.getInstance().onlogin(userApi);
        if(userApi.userType==0){//未选择类型,
            UIHelper.startActivity(mContext,SelectIdentifyActivity.class);
        }else {
            UIHelper.startActivity(mContext,MainActivity.class);
        }
        // Called after the next screen has been started.
        userApi.getToken();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_login:
                if (checkInput()) {
                    login();
                }
                break;
            case R.id.iv_show_pwd:
                // Checked means the password is shown as plain text; unchecked masks it again.
                checkableImageView.toggle();
                if (checkableImageView.isChecked()) {
                    mEdtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEdtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEdtPassword.postInvalidate();
                break;
            case R.id.txt_register:
                readyGo(RegisterActivity.class);
                break;
            case R.id.txt_agreement:
                // Opens the registration agreement page in the in-app web view.
                SimpleWebviewActivity.showWebview(mContext, "http://portal.example/agreement.html", "注册协议");
                break;
        }
    }
}
