/*
 * Student main screen with a four-tab bar (home, message, booking, mine) that swaps fragments
 * inside the main container. The bar's selection is saved to and restored from the activity's
 * instance-state bundle. On creation the screen also starts a location client that writes each
 * delivered location into the app preferences. It also fetches the teacher level list into
 * AppContext. Back presses go to a double-click exit helper, and the status bar color follows the
 * selected tab.
 */
package com.qc.student.ui.main;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import app.AppManager;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.system.SystemModel;
import com.qc.student.ui.course.StudentSubscribeFragment;
import com.qc.student.ui.home.HomeFragment;
import com.qc.student.ui.message.MessageFragment;
import com.qc.student.ui.mine.MineFragment;

import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.location.android.AndroidLocationClient;
import foundation.status.StatusBarUtil;
import foundation.util.DoubleClickExitUtils;
import foundation.util.JSONUtils;
import foundation.widget.tab.MainNavigateTabBar;

import org.json.JSONArray;

/**
 * 程序主界面
 */
public class StudentMainActivity extends BaseActivity implements MainNavigateTabBar.OnTabSelectedListener{

    /**
     * Tab labels shown under each icon in the tab bar.
     */
    private static final String  TAG_PAGE_HOME              = "首页";
    private static final String  TAG_PAGE_MESSAGE           = "消息";
    private static final String  TAG_PAGE_SUBSCRIB          = "约课";
    private static final String  TAG_PAGE_MINE              = "我的";

    private DoubleClickExitUtils doubleClickExitHelper;

    private MainNavigateTabBar   mNavigateTabBar;
    private AndroidLocationClient mCLocationClient;
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_main);
        mNavigateTabBar = findViewById(R.id.mainTabBar);
        // Called before any addTab, with the bundle that onSaveInstanceState fills; on a fresh
        // start that bundle is null.
        mNavigateTabBar.onRestoreInstanceState(savedInstanceState);
        mNavigateTabBar.setFrameLayoutId(R.id.main_container);
        mNavigateTabBar.setSelectedTabTextColor(getResources().getColor(R.color.tab_text_normal));
        // The order of the addTab calls fixes tabIndex: home 0, message 1, booking 2, mine 3.
        // onTabSelected relies on these numbers.
        mNavigateTabBar.addTab(HomeFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.ic_home_normal, R.mipmap.ic_home_selected, TAG_PAGE_HOME));
        mNavigateTabBar.addTab(MessageFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.ic_news_normal, R.mipmap.ic_news_selected, TAG_PAGE_MESSAGE));
        mNavigateTabBar.addTab(StudentSubscribeFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.ic_class_normal,R.mipmap.ic_class_selected,TAG_PAGE_SUBSCRIB));
        mNavigateTabBar.addTab(MineFragment.class, new MainNavigateTabBar.TabParam(R.mipmap.icon_mine_normal, R.mipmap.icon_mine_check, TAG_PAGE_MINE));
        doubleClickExitHelper = new DoubleClickExitUtils(this);
        // With swipe-back off, the back key, routed through doubleClickExitHelper, is the way out
        // of this screen.
        setSwipeBackEnable(false);
        mNavigateTabBar.setTabSelectListener(this);
        // White is what onTabSelected uses for every tab except mine.
        StatusBarUtil.setColorNoTranslucent(mActivity, ContextCompat.getColor(mContext, R.color.white));
        // Each location passed to the callback overwrites the current position stored in the app
        // preferences.
        mCLocationClient = new AndroidLocationClient(this, location -> AppContext.getInstance().getAppPref().setCurrentLatLng(location));
        getSystemInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes to the exit helper, and its return value is passed on. All other
        // keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        // Writes the tab bar's selection into the same bundle that onCreate later hands to
        // onRestoreInstanceState.
        mNavigateTabBar.onSaveInstanceState(outState);
    }

    @Override
    public void onTabSelected(MainNavigateTabBar.ViewHolder holder) {
        // Index 3 is the mine tab, the fourth addTab, and gets the app color; tabs 0 to 2 get
        // white.
        if(holder.tabIndex == 3){
            StatusBarUtil.setColorNoTranslucent(mActivity, ContextCompat.getColor(mContext, R.color.app_style_color));
        }else{
            StatusBarUtil.setColorNoTranslucent(mActivity, ContextCompat.getColor(mContext, R.color.white));
        }
    }

    private void getSystemInfo(){
        SystemModel systemModel = new SystemModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi restApi) {
                if (ApiHelper.filterError(restApi)){
                    JSONArray jsonArray = JSONUtils.getJSONArray(restApi.responseData, "data", null);
                    // A response without a data array leaves the saved teacher levels untouched.
                    if(jsonArray != null){
                        AppContext.getInstance().saveTeachLevel(jsonArray);
                    }
                }
            }
        });
        systemModel.getTeacherLevel();
    }
}
