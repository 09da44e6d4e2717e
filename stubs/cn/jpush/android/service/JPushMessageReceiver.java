/* Stand-in for the JPush client (not served): base receiver; turns the stand-in's alias-result broadcast
 * (JPushInterface.ACTION_RECEIVE_MESSAGE, the only action it is declared for) into onAliasOperatorResult on the main thread. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores the intent; JPush dispatches by action to its several callbacks.
        onAliasOperatorResult(context, new JPushMessage());
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
