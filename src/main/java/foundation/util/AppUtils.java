/*
 * Reads the app's display label and installed version code from the PackageManager.
 */
package foundation.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 应用名称（清单中的 label）
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
    }

    /**
     * 已安装的版本号，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            // Looks up this app's own package name; flags 0 request no extra package details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
