/* Stand-in for the JPush client (not served; push is a service not rebuilt here): keeps the alias in the app's
 * SharedPreferences ("jpush_stand_in") and always succeeds. Alias results are delivered the JPush way: an explicit
 * broadcast (ACTION_RECEIVE_MESSAGE, limited to the app's own package) that the app's JPushMessageReceiver subclass,
 * declared in the manifest with that action, turns into onAliasOperatorResult. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ALIAS = "alias";

    /** 替身无日志可开关 */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** 替身不收推送，开关不起作用 */
    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    /**
     * The sequence is ignored here, unlike JPush, which returns it with the alias result; this
     * broadcast carries none.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        sendAliasResult(context);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        sendAliasResult(context);
    }

    private static void sendAliasResult(Context context) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
