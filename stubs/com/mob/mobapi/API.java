/* Stand-in for MobAPI's API base (not served): the public methods of an api call an entry helper (request / executeRequest /
 * execute, one per naming family of the apis), which runs the matching hook (dispatch / handleRequest / dispatchAction); the hook
 * builds its parameters (getBaseParams / createParams) and calls sendRequest. sendRequest does an HTTP GET on a background thread
 * to System.getProperty("mobapi.host", "http://apicloud.mob.com") + path + "?" + url-encoded params, parses the body with
 * parseResponse, and reports onSuccess (retCode "200") or onError on the main Looper. */
package com.mob.mobapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;
import com.mob.tools.network.KVPair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

public abstract class API {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ResponseParser parser = new ResponseParser();

    protected API() {
    }

    public abstract String getName();

    //======================================================== 三套命名的入口与钩子

    protected void request(String path, int action, APICallback callback, Object... params) {
        if (!dispatch(action, callback, params)) {
            unsupported(path, action, callback);
        }
    }

    protected void executeRequest(String path, int action, APICallback callback, Object... params) {
        if (!handleRequest(action, callback, params)) {
            unsupported(path, action, callback);
        }
    }

    protected void execute(String path, int action, APICallback callback, Object... params) {
        if (!dispatchAction(action, callback, params)) {
            unsupported(path, action, callback);
        }
    }

    protected boolean dispatch(int action, APICallback callback, Object... params) {
        return false;
    }

    protected boolean handleRequest(int action, APICallback callback, Object... params) {
        return false;
    }

    protected boolean dispatchAction(int action, APICallback callback, Object... params) {
        return false;
    }

    private void unsupported(String path, int action, APICallback callback) {
        report(callback, action, null, new Throwable("unsupported action " + action + " of " + getName() + " (" + path + ")"));
    }

    //======================================================== 参数

    /** 基础参数：key = manifest meta-data "Mob-AppKey"(取不到为 "") */
    protected ArrayList<KVPair<String>> getBaseParams() {
        ArrayList<KVPair<String>> params = new ArrayList<>();
        params.add(new KVPair<String>("key", appKey()));
        return params;
    }

    protected ArrayList<KVPair<String>> createParams() {
        return getBaseParams();
    }

    private static String appKey() {
        Context context = MobSDK.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object key = info.metaData == null ? null : info.metaData.get("Mob-AppKey");
            return key == null ? "" : String.valueOf(key);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    //======================================================== 请求

    protected void sendRequest(final String path, final int action, final ArrayList<KVPair<String>> params,
                               final APICallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> result = null;
                Throwable error = null;
                try {
                    Map<String, Object> resp = parseResponse(get(path, params));
                    String retCode = String.valueOf(resp.get("retCode"));
                    if ("200".equals(retCode)) {
                        result = resp;
                    } else {
                        Object msg = resp.get("msg");
                        error = new Throwable(msg != null ? String.valueOf(msg) : getErrorMessage(retCode));
                    }
                } catch (Throwable t) {
                    error = t;
                }
                report(callback, action, result, error);
            }
        }, "MobAPI-" + getName()).start();
    }

    private static String get(String path, ArrayList<KVPair<String>> params) throws Exception {
        StringBuilder url = new StringBuilder(System.getProperty("mobapi.host", "http://apicloud.mob.com")).append(path);
        for (int i = 0; i < params.size(); i++) {
            KVPair<String> p = params.get(i);
            url.append(i == 0 ? '?' : '&').append(URLEncoder.encode(p.name, "UTF-8"))
                    .append('=').append(URLEncoder.encode(p.value == null ? "" : p.value, "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /** 把响应文本解析成 Map，解析失败抛 RuntimeException */
    protected Map<String, Object> parseResponse(String response) {
        try {
            return parser.parse(response);
        } catch (JSONException e) {
            throw new RuntimeException("response is illegal: " + response, e);
        }
    }

    public String getErrorMessage(String retCode) {
        return "MobAPI error, retCode: " + retCode;
    }

    private void report(final APICallback callback, final int action, final Map<String, Object> result,
                        final Throwable error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(API.this, action, result);
                } else {
                    callback.onError(API.this, action, error);
                }
            }
        });
    }
}
