/*
 * Hosts the main tabbed screen and picks its tabs from the user type stored in app preferences.
 * Type 2 gets course tabs, an empty publish slot and mine tabs, and its push alias is set to the
 * user's phone. Every other type gets find-course, booked-course and mine tabs. The separate post
 * icon either checks the server profile before opening course publishing, or opens
 * MineSubscribeActivity. Tab changes recolor the status bar, the back key goes through a
 * double-tap exit helper, and location fixes are saved to preferences as the current coordinates.
 */
package com.qc.student;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import app.AppManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.user.UserModel;
import com.qc.student.course.CourseFragment;
import com.qc.student.course.PublishCourseActivity;
import com.qc.student.location.LocationHelper;
import com.qc.student.mine.MineFragment;
import com.qc.student.mine.MineSubscribeActivity;
import com.qc.student.subscrib.SubscribFragment;

import foundation.ToastManager;
import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.location.LocationData;
import foundation.status.StatusBarUtil;
import foundation.util.DoubleClickExitUtils;
import foundation.util.JSONUtils;
import foundation.widget.tab.MainNavigateTabBar;

import java.util.Set;

public class MainActivity extends BaseActivity implements MainNavigateTabBar.OnTabSelectedListener, LocationHelper.LocationListener {

    private MainNavigateTabBar mNavigateTabBar;
    private static final String TAG_PAGE_COURSE = "课程";
    private static final String TAG_PAGE_SUBSCRIB = "预约的课";
    private static final String TAG_PAGE_PUBLISH = "发布";
    private static final String TAG_PAGE_MINE = "我的";
    private static final String TAG_PAGE_FIND_COURSE = "找课";
    private DoubleClickExitUtils doubleClickExitHelper;
    /**
     * Read once in onCreate from preferences; 2 selects the publishing tab set and publish flow,
     * and any other value selects the student tab set.
     */
    private int userType;
    private LocationHelper locationHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);

        mNavigateTabBar = findViewById(R.id.mainTabBar);
        // Receives the bundle written by onSaveInstanceState, or null on a fresh launch, before
        // any tab has been added.
        mNavigateTabBar.onRestoreInstanceState(savedInstanceState);
        mNavigateTabBar.setFrameLayoutId(R.id.main_container);
        mNavigateTabBar.setSelectedTabTextColor(this.getResources().getColor(R.color.tab_text_normal));

        userType = AppContext.getInstance().getAppPref().getUserType();

        // Resumes push delivery each time the activity is created.
        JPushInterface.resumePush(this);

        if (userType == 2) {

            mNavigateTabBar.addTab(CourseFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.icon_course_normal, R.mipmap.icon_course_check, TAG_PAGE_COURSE));
            // This slot gets no fragment class and no icons, so it has no page here; publishing is
            // reached through the tab_post_icon click handled in onClick.
            mNavigateTabBar.addTab(null, new MainNavigateTabBar.TabParam(0, 0, TAG_PAGE_PUBLISH));
            mNavigateTabBar.addTab(MineFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.icon_mine_normal, R.mipmap.icon_mine_check, TAG_PAGE_MINE));

            final UserModel userModel = AppContext.getInstance().getAppPref().getUserInfo();
            // Registers the stored phone number as the push alias; the result callback does
            // nothing with the outcome.
            JPushInterface.setAlias(mContext, userModel.userPhone, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                }
            });

        } else {


            mNavigateTabBar.addTab(CourseFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.icon_course_normal, R.mipmap.icon_course_check, TAG_PAGE_FIND_COURSE));
            mNavigateTabBar.addTab(SubscribFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.icon_release, R.mipmap.icon_release, TAG_PAGE_SUBSCRIB));
            mNavigateTabBar.addTab(MineFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.icon_mine_normal, R.mipmap.icon_mine_check, TAG_PAGE_MINE));


        }


        doubleClickExitHelper = new DoubleClickExitUtils(this);


        this.setSwipeBackEnable(false);
        mNavigateTabBar.setTabSelectListener(this);

        // Starts with a white status bar to match the first tab; onTabSelected changes it as tabs
        // switch.
        StatusBarUtil.setColorNoTranslucent(mActivity, ContextCompat.getColor(mContext, R.color.white));
        findViewById(R.id.tab_post_icon).setOnClickListener(this);

        // Location fixes arrive in updateAddress through this listener.
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses are answered only by the exit helper and never reach the base
            // activity's key handling.
            return doubleClickExitHelper.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // Unregisters this activity from the app-wide activity list when the object is finalized.
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tab bar state that onCreate hands back through onRestoreInstanceState.
        mNavigateTabBar.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_post_icon:

                // Type 2 must pass a server-side status check before publishing; other types open
                // MineSubscribeActivity directly.
                if (userType == 2) {
                    getUserInfo();
                } else {
                    UIHelper.startActivity(mContext, MineSubscribeActivity.class);
                }
                break;
        }
    }

    /**
     * Shows a loading indicator and requests the profile. It opens PublishCourseActivity only when
     * the returned userStatus is 2; any other status shows a wait-for-review toast.
     */
    private void getUserInfo() {
        showLoading();
        final UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {

                // The indicator is hidden before the error check, so it also clears when the
                // response is filtered out as an error.
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {

                    // Uses the profile just returned rather than the one cached in preferences, so
                    // a status change on the server takes effect at once; userStatus 1 gives the
                    // toast, while 2 opens publishing.
                    UserModel userModel = JSONUtils.getObject(baseRestApi.responseData, UserModel.class);
                    if (userModel.userStatus == 2) {
                        UIHelper.startActivity(mContext, PublishCourseActivity.class);
                    } else {
                        ToastManager.manager.show("请等待审核");
                    }

                }

            }
        });
        userModel.getUserInfo();


    }

    @Override
    public void onTabSelected(MainNavigateTabBar.ViewHolder viewHolder) {

        // The mine tab is index 2 in both layouts and gets the app style color, index 0 gets white,
        // and other tabs keep the current color.
        if (userType == 1) {
            if (viewHolder.tabIndex == 2) {
                StatusBarUtil.setColorNoTranslucent(mActivity, ContextCompat.getColor(mContext, R.color.app_style_color));
            } else if (viewHolder.tabIndex == 0) {
                StatusBarUtil.setColorNoTranslucent(mActivity, ContextCompat.getColor(mContext, R.color.white));
            }
        } else {
            if (viewHolder.tabIndex == 2) {
                StatusBarUtil.setColorNoTranslucent(mActivity, ContextCompat.getColor(mContext, R.color.app_style_color));
            } else if (viewHolder.tabIndex == 0) {
                StatusBarUtil.setColorNoTranslucent(mActivity, ContextCompat.getColor(mContext, R.color.white));
            }
        }
    }

    @Override
    public void updateAddress(BDLocation loc) {
        // Overwrites the saved current position with the latitude and longitude of each fix.
        AppContext.getInstance().getAppPref().setCurrentLatLng(new LocationData(loc.getLatitude(), loc.getLongitude()));
    }
}
