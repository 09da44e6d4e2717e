package foundation.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * 界面跳转，参数放在 extra "data" 和 "data1" 中
 */
public class UIHelper {

    public static void startActivity(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    public static void startActivity(Context context, Class<?> cls, Serializable data) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("data", data);
        start(context, intent);
    }

    public static void startActivity(Context context, Class<?> cls, Serializable data, Serializable data1) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("data", data);
        intent.putExtra("data1", data1);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
