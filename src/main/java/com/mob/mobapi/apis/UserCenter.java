/*
 * Client for a remote user account service covering registration, login, password change and
 * retrieval, and two per-user key/value stores: a profile store and a private data store. Each
 * public method forwards a path, an ACTION_ code and its arguments to the inherited execute.
 * dispatchAction maps the code back to a private helper that names each argument as a form field
 * on top of createParams and calls sendRequest. The profile and data calls take a token and uid
 * from the caller, except queryProfile, which takes only uid and item, so profile reads are sent
 * without a token. Results reach the caller only through the APICallback.
 */
package com.mob.mobapi.apis;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.tools.network.KVPair;

import java.util.ArrayList;

public class UserCenter extends API {

    public static final String NAME = "UserCenter";

    /**
     * Codes 1 to 10 must stay distinct within this class because dispatchAction switches on them.
     * They need not differ from the codes of other API classes.
     */
    public static final int ACTION_REGISTER = 1;
    public static final int ACTION_LOGIN = 2;
    public static final int ACTION_CHANGE_PASSWORD = 3;
    public static final int ACTION_PROFILE_PUT = 4;
    public static final int ACTION_PROFILE_QUERY = 5;
    public static final int ACTION_PROFILE_DEL = 6;
    public static final int ACTION_DATA_PUT = 7;
    public static final int ACTION_DATA_QUERY = 8;
    public static final int ACTION_DATA_DEL = 9;
    public static final int ACTION_FORGOT_PASSWORD = 10;

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 注册用户
     *
     * @param username 用户名
     * @param password 密码
     * @param email    邮箱
     */
    public void register(String username, String password, String email, APICallback callback) {
        // Argument order username, password, email must match the casts in the ACTION_REGISTER
        // case.
        execute("/user/rigister", ACTION_REGISTER, callback, username, password, email);
    }

    /**
     * 用户登录
     *
     * @param username 用户名
     * @param password 密码
     */
    public void login(String username, String password, APICallback callback) {
        execute("/user/login", ACTION_LOGIN, callback, username, password);
    }

    /**
     * 修改密码
     *
     * @param username    用户名
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @param mode        模式，取值 1 或 2，其他值按 1 处理
     */
    public void changePassword(String username, String oldPassword, String newPassword, int mode, APICallback callback) {
        // mode is boxed into an Integer by the varargs call and unboxed again in dispatchAction.
        // The 1-or-2 rule is applied later in changeUserPassword, not here.
        execute("/user/password/change", ACTION_CHANGE_PASSWORD, callback, username, oldPassword, newPassword, mode);
    }

    /**
     * 修改密码
     *
     * @param username    用户名
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    public void changePassword(String username, String oldPassword, String newPassword, APICallback callback) {
        // Shorthand that always sends mode 1.
        changePassword(username, oldPassword, newPassword, 1, callback);
    }

    /**
     * 找回密码接口
     *
     * @param username 用户名
     */
    public void forgotPassword(String username, APICallback callback) {
        execute("/user/password/retrieve", ACTION_FORGOT_PASSWORD, callback, username);
    }

    /**
     * 存入 Profile 数据
     *
     * @param token 用户票据
     * @param uid   当前登录用户 id
     * @param item  项目名称
     * @param value 项目值
     */
    public void putProfile(String token, String uid, String item, String value, APICallback callback) {
        // Argument order token, uid, item, value must match the positions read for
        // ACTION_PROFILE_PUT in dispatchAction.
        execute("/user/profile/put", ACTION_PROFILE_PUT, callback, token, uid, item, value);
    }

    /**
     * 获取 Profile 数据
     *
     * @param uid  用户 id
     * @param item 项目名称
     */
    public void queryProfile(String uid, String item, APICallback callback) {
        // Unlike the other profile and data calls, this one takes no token, so the query carries
        // only uid and item.
        execute("/user/profile/query", ACTION_PROFILE_QUERY, callback, uid, item);
    }

    /**
     * 删除 Profile 数据
     *
     * @param token 用户票据
     * @param uid   当前登录用户 id
     * @param item  项目名称
     */
    public void delProfile(String token, String uid, String item, APICallback callback) {
        // Takes token, uid, item in the order delProfileItem expects them from values.
        execute("/user/profile/del", ACTION_PROFILE_DEL, callback, token, uid, item);
    }

    /**
     * 存入用户私有数据
     *
     * @param token 用户票据
     * @param uid   当前登录用户 id
     * @param item  项目名称
     * @param value 项目值
     */
    public void putData(String token, String uid, String item, String value, APICallback callback) {
        execute("/user/data/put", ACTION_DATA_PUT, callback, token, uid, item, value);
    }

    /**
     * 获取用户私有数据
     *
     * @param token 用户票据
     * @param uid   当前登录用户 id
     * @param item  项目名称
     */
    public void queryData(String token, String uid, String item, APICallback callback) {
        // Order token, uid, item matches the casts in the ACTION_DATA_QUERY case.
        execute("/user/data/query", ACTION_DATA_QUERY, callback, token, uid, item);
    }

    /**
     * 删除用户私有数据
     *
     * @param token 用户票据
     * @param uid   当前登录用户 id
     * @param item  项目名称
     */
    public void delData(String token, String uid, String item, APICallback callback) {
        execute("/user/data/del", ACTION_DATA_DEL, callback, token, uid, item);
    }

    /**
     * Each case casts values by position, in the order its public method passed them. Reordering a
     * public method's arguments without updating its case here sends fields under the wrong names
     * or fails a cast. Unknown codes fall through and return false.
     */
    @Override
    protected boolean dispatchAction(int action, APICallback callback, Object... values) {
        switch (action) {
            case ACTION_REGISTER:
                registerUser((String) values[0], (String) values[1], (String) values[2], callback);
                return true;
            case ACTION_LOGIN:
                loginUser((String) values[0], (String) values[1], callback);
                return true;
            case ACTION_CHANGE_PASSWORD:
                // values[3] holds the Integer boxed from changePassword's int mode and is unboxed
                // into the int parameter here.
                changeUserPassword((String) values[0], (String) values[1], (String) values[2], (Integer) values[3], callback);
                return true;
            case ACTION_PROFILE_PUT:
                putProfileItem((String) values[0], (String) values[1], (String) values[2], (String) values[3], callback);
                return true;
            case ACTION_PROFILE_QUERY:
                queryProfileItem((String) values[0], (String) values[1], callback);
                return true;
            case ACTION_PROFILE_DEL:
                delProfileItem((String) values[0], (String) values[1], (String) values[2], callback);
                return true;
            case ACTION_DATA_PUT:
                putDataItem((String) values[0], (String) values[1], (String) values[2], (String) values[3], callback);
                return true;
            case ACTION_DATA_QUERY:
                queryDataItem((String) values[0], (String) values[1], (String) values[2], callback);
                return true;
            case ACTION_DATA_DEL:
                delDataItem((String) values[0], (String) values[1], (String) values[2], callback);
                return true;
            case ACTION_FORGOT_PASSWORD:
                retrievePassword((String) values[0], callback);
                return true;
        }
        return false;
    }

    /**
     * username, password and email are the request's field names. Each value is added as given,
     * with no check for null or empty.
     */
    private void registerUser(String username, String password, String email, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("username", username));
        params.add(new KVPair<String>("password", password));
        params.add(new KVPair<String>("email", email));
        super.sendRequest("/user/rigister", ACTION_REGISTER, params, callback);
    }

    /**
     * Sends username and password alongside the base parameters from createParams; no token or uid
     * is sent at this step.
     */
    private void loginUser(String username, String password, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("username", username));
        params.add(new KVPair<String>("password", password));
        super.sendRequest("/user/login", ACTION_LOGIN, params, callback);
    }

    private void changeUserPassword(String username, String oldPassword, String newPassword, int mode, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("username", username));
        params.add(new KVPair<String>("oldPassword", oldPassword));
        params.add(new KVPair<String>("newPassword", newPassword));
        // Normalises mode so only "1" or "2" is ever sent. Mode 2 stays 2, while 0, 3 or -1 all
        // become 1, matching the public method's note that other values count as 1.
        if (mode != 2) {
            mode = 1;
        }
        params.add(new KVPair<String>("mode", String.valueOf(mode)));
        super.sendRequest("/user/password/change", ACTION_CHANGE_PASSWORD, params, callback);
    }

    /**
     * Sends only the username field besides the base parameters.
     */
    private void retrievePassword(String username, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("username", username));
        super.sendRequest("/user/password/retrieve", ACTION_FORGOT_PASSWORD, params, callback);
    }

    /**
     * Sends token, uid, item and value; the profile delete helper below sends the same fields
     * minus value.
     */
    private void putProfileItem(String token, String uid, String item, String value, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("token", token));
        params.add(new KVPair<String>("uid", uid));
        params.add(new KVPair<String>("item", item));
        params.add(new KVPair<String>("value", value));
        super.sendRequest("/user/profile/put", ACTION_PROFILE_PUT, params, callback);
    }

    /**
     * The only helper in this class that sends uid without a token.
     */
    private void queryProfileItem(String uid, String item, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("uid", uid));
        params.add(new KVPair<String>("item", item));
        super.sendRequest("/user/profile/query", ACTION_PROFILE_QUERY, params, callback);
    }

    private void delProfileItem(String token, String uid, String item, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("token", token));
        params.add(new KVPair<String>("uid", uid));
        params.add(new KVPair<String>("item", item));
        super.sendRequest("/user/profile/del", ACTION_PROFILE_DEL, params, callback);
    }

    /**
     * The private data helpers mirror the profile ones but use the /user/data paths, and here even
     * the query sends the token.
     */
    private void putDataItem(String token, String uid, String item, String value, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("token", token));
        params.add(new KVPair<String>("uid", uid));
        params.add(new KVPair<String>("item", item));
        params.add(new KVPair<String>("value", value));
        super.sendRequest("/user/data/put", ACTION_DATA_PUT, params, callback);
    }

    private void queryDataItem(String token, String uid, String item, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("token", token));
        params.add(new KVPair<String>("uid", uid));
        params.add(new KVPair<String>("item", item));
        super.sendRequest("/user/data/query", ACTION_DATA_QUERY, params, callback);
    }

    /**
     * Same fields as queryDataItem (token, uid and item), sent to the delete path.
     */
    private void delDataItem(String token, String uid, String item, APICallback callback) {
        ArrayList<KVPair<String>> params = createParams();
        params.add(new KVPair<String>("token", token));
        params.add(new KVPair<String>("uid", uid));
        params.add(new KVPair<String>("item", item));
        super.sendRequest("/user/data/del", ACTION_DATA_DEL, params, callback);
    }
}
