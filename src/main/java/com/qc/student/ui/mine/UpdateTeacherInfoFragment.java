/*
 * Shows the signed-in user's stored name, phone and description, and sends the phone and
 * description back to the server. initInfo() reads the data from the app preferences. With
 * operation type 1 a fresh copy is first fetched, saved into the preferences and then shown again.
 * The description is edited in InputTeacherInfoActivity, and an OK result from there reloads the
 * fields from the preferences. Submitting checks that the phone is not empty, posts the update,
 * and on success notifies "update_user_info" and closes the host activity.
 */
package com.qc.student.ui.mine;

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
import foundation.notification.NotificationCenter;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.editext.ClearableEditText;

import org.droidparts.annotation.inject.InjectView;

public class UpdateTeacherInfoFragment extends BaseFragment {
    @InjectView(id = R.id.edt_name)
    private ClearableEditText mEdtName;
    @InjectView(id = R.id.text_desc)
    private TextView mTxtDesc;

    @InjectView(id = R.id.txt_phone)
    private TextView mTxtPhone;

    /**
     * The name field is disabled in initInfo(), so this returns the stored name, trimmed.
     */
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

    /**
     * Read from the "opearType" argument in onAttach(); stays 0 when no arguments are given.
     */
    private int opearType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            opearType = getArguments().getInt("opearType");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Operation type 1 reloads the user info from the server first
        if (opearType == 1) {
            // The request is asynchronous; initInfo() below first shows the stored data and
            // saveUserInfo() repaints once the fresh copy arrives.
            getUserInfo();
        }
        initInfo();

    }


    private void getUserInfo() {
        showLoading();
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi userModelApi) {
                hideLoading();
                if (ApiHelper.filterError(userModelApi)) {
                    saveUserInfo(userModelApi);
                }
            }

        });
        userModel.getUserInfo();
    }

    private void saveUserInfo(BaseRestApi userModelApi) {
        UserModel userModel = JSONUtils.getObject(userModelApi.responseData, UserModel.class);
        // Overwrites the stored user, so later initInfo() calls, including the one after the
        // description screen, show the fresh values.
        AppContext.getInstance().getAppPref().saveUserInfo(userModel);
        initInfo();

    }

    private void initInfo() {
        // Expects a stored user; each null or empty field is shown as an empty string.
        UserModel userInfo = AppContext.getInstance().getAppPref().getUserInfo();
        String userName = StringUtil.isEmpty(userInfo.name) ? "" : userInfo.name;
        String userPhone = StringUtil.isEmpty(userInfo.phone) ? "" : userInfo.phone;
        String descr = StringUtil.isEmpty(userInfo.descr) ? "" : userInfo.descr;
        mEdtName.setText(userName);
        // The name is display-only, yet updateUserInfo() still sends it back as read from this
        // field.
        mEdtName.setEnabled(false);
        mTxtPhone.setText(userPhone);
        mTxtDesc.setText(descr);
    }

    private boolean checkInput() {
        boolean isValid = true;
        // The text is trimmed first, so a phone made only of spaces is refused the same way as an
        // empty one.
        if (StringUtil.isEmpty(getUserPhone())) {
            ToastManager.manager.show("请输入手机号");
            mTxtPhone.requestFocus();
            isValid = false;
        }

        return isValid;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(R.id.bt_submit).setOnClickListener(this);
        findView(R.id.layout_desc).setOnClickListener(this);
    }

    private void updateUserInfo() {
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi userModelApi) {
                hideLoading();
                if (ApiHelper.filterError(userModelApi)) {
                    NotificationCenter.defaultCenter.postNotification("update_user_info");
                    ((Activity) mContext).finish();
                }
            }
        });
        // Loading is shown before the request starts; the callback hides it whatever the result.
        showLoading();
        userModel.updateTeachInfo(getUserName(), getDesc(), getUserPhone());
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
                Intent intent = new Intent(getActivity(), InputTeacherInfoActivity.class);
                // The result comes back through onActivityResult() below.
                startActivityForResult(intent, AppConfig.REQUEST_UPDATE_TEACHER_INFO);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result reloads the fields from the stored
        // user info.
        if (resultCode == Activity.RESULT_OK) {
            initInfo();
        }
    }
}
