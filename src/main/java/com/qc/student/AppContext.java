/*
 * Application object that sets up global services and the signed-in session. onCreate stores the
 * singleton, then starts the HTTP client, JPush, Bugly and MobSDK, while the static block sets the
 * default pull-to-refresh header before any layout exists. onlogin and logout keep the user, token
 * and type stored in AppPref in step with the JPush alias, which is the user's phone registered
 * under the user's id. Teacher levels are written to AppCache and read back once into an in-memory
 * list that name lookups use.
 */
package com.qc.student;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;

import app.AppManager;
import app.BaseAppContext;

import cn.jpush.android.api.JPushInterface;

import com.luck.picture.lib.PictureSelectorActivity;
import com.mob.MobSDK;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.system.SystemModel;
import com.qc.student.api.user.UserModel;
import com.qc.student.receiver.TagAliasBean;
import com.qc.student.receiver.TagAliasOperatorHelper;
import com.qc.student.ui.auth.LoginActivity;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import foundation.util.AppCache;
import foundation.util.AppUtils;
import foundation.util.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class AppContext extends BaseAppContext {
    //===============================================static
    private static AppContext instance;

    /**
     * Returns null until onCreate has run; the RestApi constructor calls this, so no request can
     * be built before then.
     */
    public static synchronized AppContext getInstance() {
        return AppContext.instance;
    }

    private PictureSelectorActivity activity;
    private AppPref appPref;
    //===============================================instance
    private final String key;
    private static final String PASSWORD = "PASSWORD_PLACEHOLDER";
    private static final String USERNAME = "user@mail.example";

    private ArrayList<SystemModel> systemModels;

    /**
     * key names the AppCache entry that saveTeachLevel writes and getTecherLevel reads.
     */
    public AppContext() {
        super();
        key = "teachlevel";
    }

    static {
        //开启矢量图模式
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        //全局设置（优先级最低）
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.line_color, R.color.line_color);//全局设置主题颜色
                return new WaterDropHeader(context);
            }
        });

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other initializers, so code they trigger can already call getInstance().
        instance = this;
        ApiHelper.initHttpClient(this);

        JPushInterface.setDebugMode(true); //正式版时,设置为 false
        JPushInterface.init(this);

        initBugly();
        MobSDK.init(this);
    }

    private void initBugly() {
        Bugly.init(this, AppConfig.BUGLY_APP_ID, true);
        CrashReport.initCrashReport(getApplicationContext(), AppConfig.BUGLY_APP_ID, true);

        //自定义升级弹窗布局
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
    }

    /**
     * Stores the user and user type first, then sets the push alias to the phone under the user
     * id, and resumes the push that logout stopped.
     */
    public void onlogin(UserModel userModel) {//登录成功以后执行的操作
        getAppPref().saveUserInfo(userModel);
        getAppPref().setUserType(userModel.type);
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.isAliasAction = true;
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;//设置别名
        tagAliasBean.alias = userModel.phone;
        TagAliasOperatorHelper.getInstance().handleAction(this, userModel.id, tagAliasBean);
        JPushInterface.resumePush(this);
    }


    public void saveUserInfo(String account, String password, String token) {
        getAppPref().saveUserAccount(account);
        getAppPref().saveUserToken(token);
        // 密码不存本地(登录靠 token), 同时清掉以前存下的明文
        getAppPref().saveUserPassword("");
    }

    public void logout() {
        // The stored user must be read before it is cleared below, so the alias delete uses that
        // user's phone and id; with no stored user, getUserInfo returns an empty model instead of
        // null.
        UserModel userModel = getAppPref().getUserInfo();
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.isAliasAction = true;
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        tagAliasBean.alias = userModel.phone;
        TagAliasOperatorHelper.getInstance().handleAction(this, userModel.id, tagAliasBean);
        JPushInterface.stopPush(this);
        getAppPref().saveUserInfo(null);
        getAppPref().saveUserToken("");
        getAppPref().saveUserPassword("");
        getAppPref().setUserType(0);
        // Blanks the saved account as well; the token, already emptied above, is written empty
        // again, so isLogin() returns false afterwards.
        saveUserInfo("", "", "");
    }

    public void toLogin() {
        Intent login = new Intent(AppManager.getAppManager().currentActivity(), LoginActivity.class);

        // Needed because startActivity is called on the Application context, not on an Activity.
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(login);
    }

    public AppPref getAppPref() {

        if (appPref == null) {

            appPref = new AppPref(this);
        }
        return appPref;

    }


    public boolean isLogin() {
        String token = getAppPref().getUserToken();
        return !TextUtils.isEmpty(token);
    }


    /**
     * AppPref returns 0 until setVersionCode runs, so installed 4 against stored 3 gives true, and
     * equal codes give false.
     */
    public boolean isFirst() {

        int versionCode = AppUtils.getVersionCode(this);
        return versionCode > getAppPref().getVersionCode();

    }

    public void saveTeachLevel(JSONArray teachLevel) {

        AppCache.get(this).put(key, teachLevel);

    }

    public ArrayList<SystemModel> getTecherLevel() {
        // Loaded once per process; saveTeachLevel does not reset this list, so a later save only
        // shows up after a restart.
        if (systemModels == null) {
            JSONArray teachLevel = AppCache.get(this).getAsJSONArray(key);
            systemModels = JSONUtils.getObjectList(teachLevel, SystemModel.class);
        }

        return systemModels;
    }

    /**
     * Linear search on val; returns the fallback label when the list is null or no entry matches.
     */
    public String getLevelNameById(int id) {
        systemModels = getTecherLevel();
        String name = "未知";
        if (systemModels != null) {
            for (int i = 0; i < systemModels.size(); i++) {
                SystemModel model = systemModels.get(i);
                if (model.val == id) {
                    name = model.name;
                    break;
                }
            }
        }
        return name;
    }

    public void setUserPhone() {
    }
}
