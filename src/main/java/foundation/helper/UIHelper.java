/*
 * Static shortcuts that start an Activity, optionally carrying one or two Serializable values.
 */
package foundation.helper;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * 界面跳转，参数放在 extra "data" 和 "data1" 中
 */
public class UIHelper {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void startActivity(Context context, Class<?> cls, Serializable data) {
        Intent intent = new Intent(context, cls);
        // The receiving screen reads these back with getSerializableExtra under the same keys,
        // data and data1.
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls, Serializable data, Serializable data1) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("data", data);
        intent.putExtra("data1", data1);
        context.startActivity(intent);
    }
}
