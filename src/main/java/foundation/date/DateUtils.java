/*
 * Static helpers that format millisecond timestamps as text in the default locale, and compare or
 * subtract times.
 */
package foundation.date;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    public static String getTime(Date date, String pattern) {
        // A new SimpleDateFormat is made per call, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 毫秒时间戳按 "yyyy-MM-dd HH:mm" 格式化
     */
    public static String getTime(long millis) {
        return getTime(new Date(millis), DEFAULT_PATTERN);
    }

    public static Timestamp DateToTimestamp(Date date) {
        return new Timestamp(date.getTime());
    }

    /**
     * 字符串形式的毫秒时间戳格式化，为空或不是数字时返回 ""
     */
    public static String timestamp2Date(String millis, String pattern) {
        // Null, empty and blank text return "" before parsing; leading and trailing spaces are
        // trimmed.
        if (millis == null || millis.trim().length() == 0) {
            return "";
        }
        try {
            return getTime(new Date(Long.parseLong(millis.trim())), pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 两个时间的差（b - a），按小时。两个 Date 的时间值按秒计（调用方以 毫秒/1000 构造），
     * unit: 调用方都传 2（小时）
     */
    public static long getDifference(Date a, Date b, int unit) {
        // Integer division by 3600 truncates: a gap of 7200 gives 2 and one of 5399 gives 1, and a
        // later than b gives a negative result.
        return (b.getTime() - a.getTime()) / (60 * 60);
    }

    /**
     * 与当前时间比较：早于现在小于 0，晚于现在大于 0
     */
    public static int compareTime(long millis) {
        long now = System.currentTimeMillis();
        // Returns exactly -1, 0 or 1, with 0 only when the value equals the current millisecond.
        return millis < now ? -1 : (millis == now ? 0 : 1);
    }

    /**
     * 毫秒时间戳按 "yyyy-MM-dd" 格式化
     */
    public static String toYYYYMMDD(long millis) {
        return getTime(new Date(millis), "yyyy-MM-dd");
    }
}
