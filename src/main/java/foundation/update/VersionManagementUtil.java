/*
 * Reads the installed version name and compares dotted version strings numerically, segment by
 * segment.
 */
package foundation.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本名读取与比较
 */
public class VersionManagementUtil {

    /**
     * 已安装的版本名，取不到时为 ""
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest omits it, so it is normalised to an empty
            // string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 按 "." 分段逐段比较数字：version1 新于 version2 返回 1，相同返回 0，旧于返回 -1。
     * 段中的非数字字符忽略，缺少的段按 0 计。
     */
    public static int VersionComparison(String version1, String version2) {
        String[] parts1 = (version1 == null ? "" : version1).split("\\.");
        String[] parts2 = (version2 == null ? "" : version2).split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            // Missing trailing segments count as 0, so "1.0" equals "1"; numeric comparison makes
            // "1.10" newer than "1.9".
            long n1 = i < parts1.length ? number(parts1[i]) : 0;
            long n2 = i < parts2.length ? number(parts2[i]) : 0;
            if (n1 != n2) {
                return n1 > n2 ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        // "2-beta" becomes 2, and a segment with no digits becomes 0.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? 0 : Long.parseLong(digits);
    }
}
