/*
 * Shows a student profile form used both to finish registration and to edit an existing profile,
 * chosen by the opearType argument. The form is first filled from the cached user; in edit mode
 * the profile is also fetched from the server, saved and refilled, with phone and invite code
 * locked. On submit, checkInput validates the fields in a fixed order, then updateUserInfo copies
 * the form into the cached user, marks it as a student and sends it. A successful edit notifies
 * listeners and closes the screen. A successful registration records the user type and moves to
 * the student main screen.
 */
package com.qc.student.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import app.AppManager;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.identity.SelectIdentifyActivity;
import com.qc.student.ui.main.StudentMainActivity;

import foundation.ToastManager;
import foundation.base.fragment.BaseFragment;
import foundation.callback.ICallback1;
import foundation.helper.RegularHelper;
import foundation.helper.UIHelper;
import foundation.notification.NotificationCenter;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.editext.ClearableEditText;

import org.droidparts.annotation.inject.InjectView;

public class AddStudentInfoFragment extends BaseFragment {


    /**
     * These views are bound by id through the droidparts InjectView annotation and read through
     * the trimming getters below.
     */
    @InjectView(id = R.id.edt_name)
    private ClearableEditText mEdtName;

    @InjectView(id = R.id.edt_phone)
    private ClearableEditText mEdtPhone;

    @InjectView(id = R.id.edt_invite_code)
    private ClearableEditText mEdtInviteCode;

    @InjectView(id = R.id.edt_student_year)
    private ClearableEditText mEdtStudentYear;

    @InjectView(id = R.id.edt_student_class)
    private ClearableEditText mEdtStudentClass;

    @InjectView(id = R.id.edt_student_desc)
    private ClearableEditText mEdtStudentDesc;

    @InjectView(id = R.id.bt_submit)
    private Button mBtSbumit;

    private UserModel userInfo;
    private int opearType;//0是注册 1是修改信息


    public AddStudentInfoFragment() {

    }

    private String getUserName() {
        return mEdtName.getText().toString().trim();
    }

    private String getUserPhone() {
        return mEdtPhone.getText().toString().trim();
    }

    private String getInviteCode() {
        return mEdtInviteCode.getText().toString().trim();
    }

    private String getStudentYear() {
        return mEdtStudentYear.getText().toString().trim();
    }

    private String getStudentClass() {
        return mEdtStudentClass.getText().toString().trim();
    }


    private String getStudentDesc() {
        return mEdtStudentDesc.getText().toString().trim();
    }


    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.fragment_add_student_info);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            // Without arguments, opearType stays 0, so the form behaves as registration.
            opearType = getArguments().getInt("opearType");

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Prefills from the cached user at once; in edit mode, getUserInfo refills the fields
        // again when the server reply arrives.
        userInfo = AppContext.getInstance().getAppPref().getUserInfo();
        initInfo(userInfo);

        if (opearType == 1) {
            getUserInfo();
            mBtSbumit.setText("确认修改");
        }
    }


    private void getUserInfo() {
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                if (ApiHelper.filterError(baseRestApi)) {
                    saveUserInfo(baseRestApi);
                }
            }
        });
        userModel.getUserInfo();
    }

    /**
     * Persists the server copy before refilling the form, so later reads of the cached user, such
     * as in updateUserInfo, see the same values.
     */
    private void saveUserInfo(BaseRestApi userModelApi) {
        UserModel userModel = JSONUtils.getObject(userModelApi.responseData, UserModel.class);
        AppContext.getInstance().getAppPref().saveUserInfo(userModel);
        initInfo(userModel);
    }


    /**
     * Name, phone and grade are always written; invite code, age and description are written only
     * in edit mode, where phone and invite code are also disabled. Empty strings replace any text
     * that StringUtil.isEmpty rejects.
     */
    private void initInfo(UserModel userInfo) {
        String userName = "";
        String userPhone = "";
        int userAge = 0;
        String userGrade = "";
        String userPid = "";
        String userDescr = "";

        if (!StringUtil.isEmpty(userInfo.name)) {
            userName = userInfo.name;
        }
        if (!StringUtil.isEmpty(userInfo.phone)) {
            userPhone = userInfo.phone;
        }

        // Age is an int and is copied as is; an age of 0 shows as "0" in edit mode and passes the
        // digit check on submit.
        userAge = userInfo.age;

        if (!StringUtil.isEmpty(userInfo.grade)) {
            userGrade = userInfo.grade;
        }
        if (!StringUtil.isEmpty(userInfo.descr)) {
            userDescr = userInfo.descr;
        }
        if (!StringUtil.isEmpty(userInfo.pid)) {
            userPid = userInfo.pid;
        }

        mEdtName.setText(userName);
        mEdtPhone.setText(userPhone);
        mEdtStudentClass.setText(userGrade + "");

        if (opearType == 1) {
            mEdtInviteCode.setText(userPid);
            mEdtInviteCode.setEnabled(false);
            mEdtPhone.setEnabled(false);
            mEdtStudentYear.setText(userAge + "");
            mEdtStudentDesc.setText(userDescr);
        }

    }


    /**
     * Checks run in this order: name, phone present, phone format, age present, age format, grade.
     * The first failure shows its toast, focuses that field and returns false. Invite code and
     * description are optional.
     */
    private boolean checkInput() {
        boolean isValid = false;
        if (StringUtil.isEmpty(getUserName())) {
            ToastManager.manager.show("请输入用户名");
            mEdtName.requestFocus();
        } else if (StringUtil.isEmpty(getUserPhone())) {
            ToastManager.manager.show("请输入手机号");
            mEdtPhone.requestFocus();
        } else if (!RegularHelper.isMobileNO(getUserPhone())) {
            ToastManager.manager.show("手机号输入不正确");
            mEdtPhone.requestFocus();
        } else if (StringUtil.isEmpty(getStudentYear())) {
            ToastManager.manager.show("请输入年龄");
            mEdtStudentYear.requestFocus();
        } else if (!getStudentYear().matches("\\d{1,3}")) {
            ToastManager.manager.show("年龄输入不正确");
            mEdtStudentYear.requestFocus();
        } else if (StringUtil.isEmpty(getStudentClass())) {
            ToastManager.manager.show("请输入年级");
            mEdtStudentClass.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findView(R.id.bt_submit).setOnClickListener(this);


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
        }

    }

    private void updateUserInfo() {
        // Reads the cached user again and edits it in place, so fields the form does not show are
        // kept in what is saved back to preferences.
        final UserModel userInfo = AppContext.getInstance().getAppPref().getUserInfo();

        // Sets the type to the student code regardless of what was stored; registration later
        // copies it into the preferences user type that MainActivity reads.
        userInfo.type = UserIdentify.STUDENT.getCode();
        userInfo.name = getUserName();
        userInfo.phone = getUserPhone();
        userInfo.pid = getInviteCode();
        // checkInput lets through one to three digits only.
        userInfo.age = Integer.parseInt(getStudentYear());
        userInfo.grade = getStudentClass();
        userInfo.descr = getStudentDesc();


        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {

                    // Saves the locally edited model, not anything parsed from the response.
                    AppContext.getInstance().getAppPref().saveUserInfo(userInfo);
                    if (opearType == 1) {
                        // Edit mode broadcasts update_user_info for screens that show the profile,
                        // then finishes the host activity by casting mContext to Activity.
                        NotificationCenter.defaultCenter.postNotification("update_user_info");
                        ((Activity) mContext).finish();
                    } else {
                        AppContext.getInstance().getAppPref().setUserType(userInfo.type);
                        UIHelper.startActivity(mContext, StudentMainActivity.class);

                        // Also finishes SelectIdentifyActivity through AppManager, so it is not
                        // left behind the student main screen.
                        AppManager.getAppManager().finishActivity(SelectIdentifyActivity.class);
                    }
                }
            }
        });

        // Loading starts just before the request and is hidden first in the callback; age is sent
        // as a decimal string, so 12 becomes "12".
        showLoading();
        userModel.updateStudentInfo(userInfo.name, userInfo.descr, userInfo.phone, userInfo.pid, userInfo.age + "", userInfo.grade);

    }
}
