/*
 * Detects screenshots by watching the external images media store. startListen registers a
 * ContentObserver on the main thread, and each change notice re-queries the newest image by date
 * added. That image goes to the listener only when it was added at or after the listen start time,
 * differs from the last reported path, and has "screenshot" in its path in any letter case.
 * stopListen unregisters the observer, and startListen does nothing while one is already
 * registered.
 */
package foundation.util.shot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * 监听截屏：观察媒体库图片的变化，新加入且路径含 "screenshot"（不区分大小写）的图片视为截图
 */
public class ScreenShotListenManager {

    /**
     * Only the file path and the add time, in seconds since the epoch, are read from each row.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };

    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver observer;
    /** 开始监听的时间（秒），只处理之后加入的图片 */
    private long startListenTime;
    /**
     * Path last reported, so repeated change notices for the same image reach the listener once.
     */
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        this.context = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (observer != null) {
            return;
        }
        // Converted to seconds to match DATE_ADDED, so an image whose DATE_ADDED is 10 s before
        // this moment is ignored.
        startListenTime = System.currentTimeMillis() / 1000;
        // The main-looper Handler makes onChange, and so the listener call, run on the UI thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                handleMediaChange();
            }
        };
        // notifyForDescendants is true, so a change to a single image URI under the collection
        // also triggers the observer.
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void handleMediaChange() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Sorted newest first, so only the first row, the most recently added image, is
            // inspected.
            cursor = context.getContentResolver().query(uri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            if (path == null || dateAdded < startListenTime || path.equals(lastPath)) {
                return;
            }
            if (path.toLowerCase(Locale.ROOT).contains("screenshot")) {
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (SecurityException e) {
            // 没有读取媒体库的权限时忽略
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
