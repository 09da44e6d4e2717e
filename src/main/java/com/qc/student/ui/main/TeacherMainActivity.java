/*
 * Teacher main screen with three tab slots: course home, an empty publish slot, and mine. A
 * separate publish icon drives the publish flow. Tapping the icon asks the server for the
 * teacher's review state. The reply decides whether course publishing opens, the teacher info form
 * reopens, or only a toast is shown. While the request runs, a loading view shows and the icon is
 * disabled; tab state is saved and restored through the instance-state bundle.
 */
package com.qc.student.ui.main;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import app.AppManager;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.TeacherAuthenticationState;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.auth.AddUserInfoActivity;
import com.qc.student.ui.course.PublishCourseActivity;
import com.qc.student.ui.home.TeacherHomeFragment;
import com.qc.student.ui.mine.MineFragment;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.status.StatusBarUtil;
import foundation.util.DoubleClickExitUtils;
import foundation.util.JSONUtils;
import foundation.widget.tab.MainNavigateTabBar;

/**
 * 程序主界面
 */
public class TeacherMainActivity extends BaseActivity implements MainNavigateTabBar.OnTabSelectedListener{

    /**
     * Tab labels; the order of the addTab calls below makes course index 0, publish 1 and mine 2.
     */
    private static final String  TAG_PAGE_COURSE            = "课程";
    private static final String  TAG_PAGE_PUBLISH            = "发布";
    private static final String  TAG_PAGE_MINE              = "我的";
    private DoubleClickExitUtils doubleClickExitHelper;
    private ImageView mIvPublish;
    private MainNavigateTabBar   mNavigateTabBar;
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_main);
        mNavigateTabBar = findViewById(R.id.mainTabBar);
        // This is the same tab_post_icon view that gets the click listener at the end of onCreate;
        // the field is kept so checkUserState can disable and re-enable it.
        mIvPublish = findViewById(R.id.tab_post_icon);
        mNavigateTabBar.onRestoreInstanceState(savedInstanceState);
        mNavigateTabBar.setFrameLayoutId(R.id.main_container);
        mNavigateTabBar.setSelectedTabTextColor(getResources().getColor(R.color.tab_text_normal));
        userType = AppContext.getInstance().getAppPref().getUserType();
        mNavigateTabBar.addTab(TeacherHomeFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.icon_course_normal, R.mipmap.icon_course_check, TAG_PAGE_COURSE));
        // This slot has no fragment class and no icons; publishing is handled by the tab_post_icon
        // click instead.
        mNavigateTabBar.addTab(null, new MainNavigateTabBar.TabParam(0, 0,TAG_PAGE_PUBLISH));
        mNavigateTabBar.addTab(MineFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.icon_mine_normal, R.mipmap.icon_mine_check, TAG_PAGE_MINE));
        doubleClickExitHelper = new DoubleClickExitUtils(this);
        setSwipeBackEnable(false);
        mNavigateTabBar.setTabSelectListener(this);
        StatusBarUtil.setColorNoTranslucent(mActivity, ContextCompat.getColor(mContext, R.color.white));
        // The activity itself listens, and onClick sends this view to checkUserState.
        findViewById(R.id.tab_post_icon).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key goes to the exit helper, and its return value is passed on. All
            // other keys keep the default handling.
            return doubleClickExitHelper.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the tab bar's selection into the same bundle that onCreate hands to
        // onRestoreInstanceState.
        mNavigateTabBar.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.tab_post_icon){
            checkUserState();
        }
    }

    private void checkUserState(){
        showLoading();
        // The icon stays disabled until the reply arrives, so a second tap cannot start a second
        // request.
        mIvPublish.setEnabled(false);
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi restApi) {
                // Loading and the icon are reset before filterError runs, so both recover even
                // when the request fails.
                hideLoading();
                mIvPublish.setEnabled(true);
                if(ApiHelper.filterError(restApi)){
                    int checkState = JSONUtils.getInt(restApi.responseData, "data", 0);
                    // Approved opens course publishing, failed reopens the teacher info form with
                    // a toast, and in review only shows a toast. Any value matching none of these
                    // three codes is reported as not yet submitted.
                    if(checkState == TeacherAuthenticationState.审核通过.getCode()){
                        UIHelper.startActivity(mContext,PublishCourseActivity.class);
                    }else if(checkState == TeacherAuthenticationState.审核失败.getCode()){
                        ToastManager.manager.show("审核失败，请重新提交");
                        AddUserInfoActivity.showAddUserInfoActivity(mContext,UserIdentify.TEACHER,0);
                    }else if(checkState == TeacherAuthenticationState.审核中.getCode()){
                        ToastManager.manager.show("请等待审核");
                    }else{
                        ToastManager.manager.show("您还未提交审核信息");
                    }
                }
            }
        });
        userModel.getTeacherCheckState();
    }

    @Override
    public void onTabSelected(MainNavigateTabBar.ViewHolder holder) {
        // Index 2 is the mine tab and gets the app color; index 0 gets white; the publish slot
        // (index 1) is never selected.
        if(holder.tabIndex == 2){
            StatusBarUtil.setColorNoTranslucent(mActivity, ContextCompat.getColor(mContext, R.color.app_style_color));
        }else if(holder.tabIndex == 0){
            StatusBarUtil.setColorNoTranslucent(mActivity, ContextCompat.getColor(mContext, R.color.white));
        }
    }
}
