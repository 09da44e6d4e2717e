/*
 * Null-safe emptiness checks; whitespace is not empty, so " " counts as not empty.
 */
package foundation.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null 或 "" 时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
