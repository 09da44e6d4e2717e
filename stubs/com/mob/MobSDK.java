/* Stand-in for MobSDK 3.x (not served): keeps the application context for MobAPI and MobTools. */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
