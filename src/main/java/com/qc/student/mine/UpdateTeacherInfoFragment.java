/*
 * Edits the name and description of the user stored in app preferences. When the "opearType"
 * argument is 1, the user is first fetched from the server, saved and redisplayed. Otherwise the
 * fields come from the stored user alone. The description is edited in InputTeacherInfoActivity,
 * and returning with RESULT_OK reloads the fields. Submitting checks the name and phone, then
 * sends the name, description and userId. On success it saves the locally updated user and
 * finishes the host activity.
 */
package com.qc.student.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.qc.student.AppConfig;
import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.user.UserModel;

import foundation.ToastManager;
import foundation.base.fragment.BaseFragment;
import foundation.callback.ICallback1;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.editext.ClearableEditText;

import org.droidparts.annotation.inject.InjectView;

public class UpdateTeacherInfoFragment extends BaseFragment {

    @InjectView(id = R.id.edt_name)
    private ClearableEditText mEdtName;

    @InjectView(id = R.id.txt_phone)
    private TextView mTxtPhone;

    @InjectView(id = R.id.text_desc)
    private TextView mTxtDesc;

    /**
     * Set from the "opearType" argument in onAttach. It stays 0 when there are no arguments, and
     * in that case no server fetch happens.
     */
    private int opearType;

    private String getUserName() {
        return mEdtName.getText().toString().trim();
    }

    private String getUserPhone() {
        return mTxtPhone.getText().toString().trim();
    }

    private String getDesc() {
        return mTxtDesc.getText().toString().trim();
    }

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.fragment_update_teacher_info);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            this.opearType = getArguments().getInt("opearType");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch is asynchronous, so initInfo first shows the stored user and saveUserInfo
        // redraws once the response lands.
        if (opearType == 1) {
            getUserInfo();
        }
        initInfo();
    }

    private void getUserInfo() {
        showLoading();
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    saveUserInfo(baseRestApi);
                }
            }
        });
        userModel.getUserInfo();
    }

    private void saveUserInfo(BaseRestApi baseRestApi) {
        // The whole response body is parsed as a UserModel and replaces the stored user before
        // initInfo reads it back.
        UserModel userModel = JSONUtils.getObject(baseRestApi.responseData, UserModel.class);
        AppContext.getInstance().getAppPref().saveUserInfo(userModel);
        initInfo();
    }

    private void initInfo() {
        // The stored user's fields are read directly, so a stored user must already exist.
        UserModel userInfo = AppContext.getInstance().getAppPref().getUserInfo();
        String userName = ((!StringUtil.isEmpty(userInfo.userName)) ? userInfo.userName : "");
        String userPhone = ((!StringUtil.isEmpty(userInfo.userPhone)) ? userInfo.userPhone : "");
        String descText = ((!StringUtil.isEmpty(userInfo.userDescr)) ? userInfo.userDescr : "");
        mEdtName.setText(userName);
        mTxtPhone.setText(userPhone);
        mTxtDesc.setText(descText);
    }

    /**
     * Name is checked before phone, and only the first empty field gets a toast and focus. The
     * phone is display-only text filled from the stored user, so it is empty only when no phone is
     * stored.
     */
    private boolean checkInput() {
        boolean success = false;
        if (StringUtil.isEmpty(getUserName())) {
            ToastManager.manager.show("请输入用户名");
            mEdtName.requestFocus();
        } else if (StringUtil.isEmpty(getUserPhone())) {
            ToastManager.manager.show("请输入手机号");
            mTxtPhone.requestFocus();
        } else {
            success = true;
        }
        return success;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(R.id.bt_submit).setOnClickListener(this);
        findView(R.id.layout_desc).setOnClickListener(this);
    }

    private void updateUserInfo() {
        // Two models are involved. userInfo is the stored user, edited in memory with type, name
        // and description, and saved only after the server accepts. submitInfo carries just the
        // name, description and userId that are sent.
        final UserModel userInfo = AppContext.getInstance().getAppPref().getUserInfo();
        final UserModel submitInfo = new UserModel();
        userInfo.userType = AppContext.getInstance().getAppPref().getUserType();
        userInfo.userName = getUserName();
        userInfo.userDescr = getDesc();
        submitInfo.userName = getUserName();
        submitInfo.userDescr = getDesc();
        submitInfo.userId = userInfo.userId;

        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    AppContext.getInstance().getAppPref().saveUserInfo(userInfo);
                    // Closes the host activity on success through the activity recorded at attach,
                    // as the response may arrive after the fragment is detached.
                    ((Activity) mContext).finish();
                }
            }
        });
        // The spinner starts after the callback is built and just before the request. Every
        // response clears it in the callback.
        showLoading();
        userModel.updateUser(submitInfo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                if (checkInput()) {
                    updateUserInfo();
                }
                break;
            case R.id.layout_desc:
                // onActivityResult checks only the result code, not this request code.
                Intent intent = new Intent(getActivity(), InputTeacherInfoActivity.class);
                startActivityForResult(intent, AppConfig.REQUEST_UPDATE_TEACHER_INFO);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The description is edited in another screen; on RESULT_OK the fields are reloaded from
        // the stored user, keeping the name typed in the edit box.
        if (resultCode == Activity.RESULT_OK) {
            // The typed name is captured before initInfo overwrites the edit box with the stored
            // name, then written back.
            String name = getUserName();
            initInfo();
            mEdtName.setText(name);
        }
    }
}
