/*
 * Typed wrapper over BasePref storage named after the app. Plain values such as the token, upload
 * token, IP, account, user type, version code and keyboard height are stored directly. UserModel,
 * the teacher levels and LocationData are stored as JSON strings and parsed back on read. Getters
 * supply defaults (an empty string, 0, an empty UserModel, an empty list or a (0, 0) location),
 * with getLocation as the one reader that can return null.
 */
package com.qc.student;

import android.content.Context;

import app.BaseAppContext;
import app.preference.BasePref;

import com.qc.student.api.SeverUrl;
import com.qc.student.api.system.SystemModel;
import com.qc.student.api.user.UserModel;

import foundation.location.LocationData;
import foundation.util.AppUtils;
import foundation.util.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AppPref extends BasePref {


    private static final String APP_TOKEN = "app_token";
    private static final String UP_TOKEN = "up_token";//上传token
    private static final String IP = "user_ip";
    static final String CUR_LATLNG_FLAG = "curLatLng";
    private static final String USER_TYPE = "user_type";
    private static final String USERINFO = "userInfo";
    private static final String USER_ACCOUNT = "user_account";//用户账号
    private static final String USER_PASSWORD = "user_password";//用户密码
    /**
     * A separate store from the AppCache entry that AppContext uses for teacher levels.
     */
    static final String TECHER_LEVEL = "techer_level";
    /**
     * AppContext.isFirst compares this stored code with the installed version code.
     */
    private final String KEY_APP_VERSION_CODE = "app_version_code";

    public AppPref(Context context) {
        super(context, AppUtils.getAppName(context));
    }

    public void saveUserToken(String user_token) {
        putString(APP_TOKEN, user_token);
    }

    public String getUserToken() {
        return getString(APP_TOKEN, "");
    }

    public void saveUserIp(String ip) {
        putString(IP, ip);
    }

    /**
     * Falls back to SeverUrl.API_HOST when no IP has been saved.
     */
    public String getUserIP() {
        return getString(IP, SeverUrl.API_HOST);
    }

    public void saveUserUploadToken(String user_token) {
        putString(UP_TOKEN, user_token);
    }

    public String getUserUploadToken() {
        return getString(UP_TOKEN, "");
    }

    public void saveUserAccount(String user_account) {
        putString(USER_ACCOUNT, user_account);
    }

    public String getUserAccount() {
        return getString(USER_ACCOUNT, "");
    }

    public void saveUserPassword(String user_password) {
        putString(USER_PASSWORD, user_password);
    }

    public String getUserPassword() {
        return getString(USER_PASSWORD, "");
    }


    /**
     * Records the running version code, which makes AppContext.isFirst return false until the next
     * upgrade.
     */
    public void setVersionCode() {
        int versionCode = AppUtils.getVersionCode(BaseAppContext.getInstance());
        putInt(KEY_APP_VERSION_CODE, versionCode);
    }

    public void setUserType(int type) {

        putInt(USER_TYPE, type);
    }

    public int getUserType() {

        return getInt(USER_TYPE, 0);

    }

    public int getVersionCode() {
        return getInt(KEY_APP_VERSION_CODE, 0);
    }


    public void saveUserInfo(UserModel userModel) {
        // A null model passes null to putString instead of storing serialized JSON.
        putString(USERINFO, userModel != null ? JSONUtils.toJson(userModel, false) : null);
    }

    /**
     * Never returns null: with nothing stored a fresh UserModel is returned, which logout relies
     * on.
     */
    public UserModel getUserInfo() {
        UserModel userModel;
        String userJson = getString(USERINFO, null);
        if (userJson != null) {
            userModel = JSONUtils.fromJson(userJson, UserModel.class);
        } else {
            userModel = new UserModel();
        }
        return userModel;
    }

    public ArrayList<SystemModel> getTeacherLevel() {
        ArrayList<SystemModel> model = new ArrayList<>();
        String teacherLevelJson = getString(TECHER_LEVEL, null);
        if (teacherLevelJson != null) {
            // Malformed JSON is printed and the empty list created above is returned.
            try {
                model = JSONUtils.getObjectList(new JSONArray(teacherLevelJson), SystemModel.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    public void saveTeacherLevel(ArrayList<SystemModel> teacherLevels) {
        putString(TECHER_LEVEL, teacherLevels != null ? JSONUtils.toJson(teacherLevels, false) : null);
    }


    /**
     * Reads the height written by updateSoftKeyboardHeight, or 0 if none has been written.
     */
    public int getSoftKeyboardHeight(Context context) {
        return getInt(KEY_SOFT_KEYBOARD_HEIGHT, 0);
    }

    /**
     * Static, so callers without an AppPref instance can write through BasePref's context-taking
     * putInt.
     */
    public static void updateSoftKeyboardHeight(Context ctx, int height) {
        putInt(ctx, KEY_SOFT_KEYBOARD_HEIGHT, height);
    }

    private static final String KEY_SOFT_KEYBOARD_HEIGHT = "softKeyboardHeight";

    public void setCurrentLatLng(LocationData latLng) {
        putString(CUR_LATLNG_FLAG, latLng != null ? JSONUtils.toJson(latLng, false) : null);
    }

    /**
     * Returns null when no location is saved; getCurrentLatLng is the variant that returns (0, 0)
     * instead.
     */
    public LocationData getLocation() {
        LocationData latLng = null;
        String curLatLng = getString(CUR_LATLNG_FLAG, null);
        if (curLatLng != null) {
            latLng = JSONUtils.fromJson(curLatLng, LocationData.class);
        }

        return latLng;
    }

    public LocationData getCurrentLatLng() {
        LocationData latLng;
        String curLatLng = getString(CUR_LATLNG_FLAG, null);
        if (curLatLng != null) {
            latLng = JSONUtils.fromJson(curLatLng, LocationData.class);
        } else {
            latLng = new LocationData(0D, 0D);
        }
        return latLng;
    }


}
