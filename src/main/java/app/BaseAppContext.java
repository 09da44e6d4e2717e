package app;

import android.app.Application;

/**
 * 应用 Application 基类，保存运行中的实例。
 */
public class BaseAppContext extends Application {

    private static BaseAppContext instance;

    public static BaseAppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs.
        instance = this;
    }
}
