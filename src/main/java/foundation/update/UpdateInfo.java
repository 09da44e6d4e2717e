/*
 * Holds the outcome of an update check and builds it from a JSON response. The public parse
 * unwraps an optional "data" envelope. The private parse then reads the nested "version" object
 * and compares its "app_version" with the installed version. Only a newer version fills the URL,
 * size, checksum, log, version name and force fields. Fields the parser never sets, such as
 * versionCode, isIgnorable, isSilent, isAutoInstall and maxTimes, keep their declared defaults.
 */
package foundation.update;

import app.BaseAppContext;

import foundation.util.JSONUtils;
import foundation.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {
    /**
     * 有新版本
     */
    public boolean hasUpdate = false;
    /**
     * 新包的下载地址
     */
    public String url = null;
    /**
     * 新包大小
     */
    public String size = null;
    /**
     * md5后的值
     */
    public String md5 = null;
    /**
     * 新包的更新描述
     */
    public String updateContent = null;
    /**
     * 新包的版本;
     */
    public int versionCode = 0;
    /**
     * 新包的版本名;
     */
    public String versionName = null;
    /**
     * 是否可忽略升级
     */
    public boolean isIgnorable = true;
    /**
     * 是否强制升级
     */
    public boolean isForce = false;
    /**
     * 是否静默升级
     */
    public boolean isSilent = false;
    /**
     * 是否自动安装
     */
    public boolean isAutoInstall = true;

    public int maxTimes = 0;

    public static UpdateInfo parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // A wrapped {"data":{"version":...}} payload and a bare {"version":...} payload both reach
        // the same parser.
        if (object.has("data")) {
            object = object.getJSONObject("data");
        }
        return parse(object);
    }

    private static UpdateInfo parse(JSONObject jsonObject) {
        UpdateInfo update = new UpdateInfo();
        String currentVersion = VersionManagementUtil.getVersion(BaseAppContext.getInstance());

        if (jsonObject != null) {
            JSONObject versionObj = JSONUtils.getJSONObject(jsonObject, "version", null);
            String is_must_update = JSONUtils.getString(versionObj, "is_must_update", "");
            String url = JSONUtils.getString(versionObj, "app_download", "");
            String version = JSONUtils.getString(versionObj, "app_version", "");
            // Fields are filled only when the comparison returns exactly 1. Any other result
            // leaves hasUpdate false and every other field at its default.
            if (VersionManagementUtil.VersionComparison(version, currentVersion) == 1) {
                update.hasUpdate = true;
                update.updateContent = JSONUtils.getString(versionObj, "app_update_log", "");
                update.url = url;
                update.md5 = JSONUtils.getString(versionObj, "app_file_md5", "");
                update.size = JSONUtils.getString(versionObj, "app_size", "");
                update.versionName = version;
                // An absent or empty flag leaves the update optional. Otherwise only the exact
                // string "01" forces it, so values such as "1" or "true" do not.
                if (StringUtil.isEmpty(is_must_update)){
                    update.isForce = false ;
                }else {
                    update.isForce = is_must_update.equals("01");
                }
            }else {
                update.hasUpdate = false ;
            }
        }
        return update;


    }

}
