package app.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装，文件名由构造参数指定。
 * 静态 putInt 写入最近一次构造时打开的同一个文件。
 */
public class BasePref {

    /** 最近一次打开的文件名，供静态方法使用 */
    private static String prefName;

    private final SharedPreferences preferences;

    public BasePref(Context context, String name) {
        // Overwritten by every construction, so the static putInt writes to the file of whichever
        // BasePref was constructed last.
        prefName = name;
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory value at once and writes to disk asynchronously.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    /**
     * Does not use any instance; the target file depends only on the most recent constructor call.
     */
    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
