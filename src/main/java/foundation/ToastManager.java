package foundation;

import android.content.Context;
import android.widget.Toast;

import app.BaseAppContext;

/**
 * Toast 管理，新 Toast 会替换仍在显示的旧 Toast。
 */
public class ToastManager {

    public static final ToastManager manager = new ToastManager();

    private Toast toast;

    private ToastManager() {
    }

    /**
     * 使用 Application 的 Context 显示短 Toast
     */
    public void show(String msg) {
        show(BaseAppContext.getInstance(), msg);
    }

    public void show(Context context, String msg) {
        cancelToast();
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
