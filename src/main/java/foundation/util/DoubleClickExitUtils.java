/*
 * Tracks back presses for one Activity: the first press shows a prompt, and a second press within
 * 2000 ms cancels the toast, finishes every Activity held by AppManager, then finishes this one.
 */
package foundation.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import app.AppManager;

import foundation.ToastManager;

/**
 * 双击返回键退出：第一次提示，2 秒内再按一次退出程序
 */
public class DoubleClickExitUtils {

    private static final long EXIT_INTERVAL = 2000;

    private final Activity activity;
    private long lastBackTime;
    private boolean pressedOnce;

    public DoubleClickExitUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 处理返回键，返回是否消费了该事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Uptime is unaffected by wall-clock changes; the 2000 ms limit is inclusive, and a later
        // press starts the cycle again.
        long now = SystemClock.uptimeMillis();
        if (pressedOnce && now - lastBackTime <= EXIT_INTERVAL) {
            pressedOnce = false;
            ToastManager.manager.cancelToast();
            AppManager.finishAllActivity();
            activity.finish();
        } else {
            pressedOnce = true;
            lastBackTime = now;
            ToastManager.manager.show(activity, "再按一次退出程序");
        }
        return true;
    }
}
