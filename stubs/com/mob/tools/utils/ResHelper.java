/* Stand-in for MobTools (not served): cast and to-string helpers for parsed MobAPI results. */
package com.mob.tools.utils;

public class ResHelper {

    @SuppressWarnings("unchecked")
    public static <T> T forceCast(Object obj) {
        return (T) obj;
    }

    /** null 变成 "" */
    public static String toString(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }
}
