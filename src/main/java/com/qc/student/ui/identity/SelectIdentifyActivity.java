/*
 * Lets the user pick the student or teacher role. If opened with the ADD identity, a pick goes
 * straight to AddUserInfoActivity with that role in the bundle. Otherwise getTeacherState compares
 * the pick with the stored user type. When the roles differ, it asks the server for the check
 * state and routes the user to either the info form or the matching main screen. The back icon
 * only finishes the activity.
 */
package com.qc.student.ui.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.auth.AddUserInfoActivity;
import com.qc.student.ui.main.StudentMainActivity;
import com.qc.student.ui.main.TeacherMainActivity;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.util.JSONUtils;

import org.droidparts.annotation.inject.InjectBundleExtra;

public class SelectIdentifyActivity extends BaseActivity {

    /**
     * Filled from the "userIdentify" extra that showSelectIdentifyActivity puts on the intent;
     * only the ADD value changes how clicks are handled.
     */
    @InjectBundleExtra(key = "userIdentify")
    private UserIdentify userIdentify;

    public static void showSelectIdentifyActivity(Context context,UserIdentify userIdentify){
        Intent intent = new Intent(context, SelectIdentifyActivity.class);
        intent.putExtra("userIdentify",userIdentify);
        context.startActivity(intent);
    }

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_select_identify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.txt_student).setOnClickListener(this);
        findViewById(R.id.txt_teacher).setOnClickListener(this);
        findViewById(R.id.iv_back_page).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();
        if(v.getId() == R.id.txt_student){
            if(userIdentify == UserIdentify.ADD){
                bundle.putSerializable("Identify",UserIdentify.STUDENT);
                readyGo(AddUserInfoActivity.class,bundle);
            }else{
                getTeacherState(UserIdentify.STUDENT);
            }
        }else if(v.getId() == R.id.txt_teacher){
            if(userIdentify == UserIdentify.ADD){
                bundle.putSerializable("Identify",UserIdentify.TEACHER);
                readyGo(AddUserInfoActivity.class,bundle);
            }else{
                getTeacherState(UserIdentify.TEACHER);
            }
        }else if(v.getId() == R.id.iv_back_page){
            finish();
        }
    }

    private void getTeacherState(UserIdentify identify){
        int userType = AppContext.getInstance().getAppPref().getUserType();
        // Picking the role already stored in preferences only shows a toast; no request is made
        // and the screen stays open.
        if(userType == UserIdentify.STUDENT.getCode() && identify ==UserIdentify.STUDENT){
            ToastManager.manager.show("你已经是学生了");
        }else if(userType == UserIdentify.TEACHER.getCode() && identify == UserIdentify.TEACHER){
            ToastManager.manager.show("你已经是老师了");
        }else{
            UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
                @Override
                public void callback(BaseRestApi baseRestApi) {
                    if(ApiHelper.filterError(baseRestApi)){
                        int check = JSONUtils.getInt(baseRestApi.responseData, "data", 0);
                        // A value of -1 sends the user to the info form for the picked role. Any
                        // other value, including the 0 given as getInt's default, opens that
                        // role's main screen.
                        if(check == -1){
                            ToastManager.manager.show(identify == UserIdentify.STUDENT?"请提交学生信息":"请提交老师信息");
                            AddUserInfoActivity.showAddUserInfoActivity(mContext,identify,0);
                        }else{
                            UIHelper.startActivity(mContext,identify == UserIdentify.TEACHER?TeacherMainActivity.class: StudentMainActivity.class);
                            // The role is stored only after the check succeeds, so picking the
                            // same role again later hits the already-that-role toast above.
                            AppContext.getInstance().getAppPref().setUserType(identify.getCode());
                        }
                        // Runs on both branches, but only when filterError passes. If the request
                        // fails, the screen stays open for another pick.
                        finish();
                    }
                }
            });
            userModel.getTeacherCheckState();
        }
    }
}
