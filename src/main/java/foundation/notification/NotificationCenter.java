/*
 * Process-wide publish and subscribe by string key. Listeners register under keys on
 * defaultCenter, and postNotification calls each listener of a key with a Notification carrying
 * that key. Registration changes and the lookup are synchronized on the center, while callbacks
 * run outside the lock on the posting thread.
 */
package foundation.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 进程内按 key 分发的通知中心
 */
public class NotificationCenter {

    public static final NotificationCenter defaultCenter = new NotificationCenter();

    private final HashMap<String, List<NotificationListener>> listeners = new HashMap<>();

    /**
     * 注册监听，同一个监听对同一个 key 只登记一次
     */
    public synchronized void addListener(String key, NotificationListener listener) {
        List<NotificationListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        // contains uses equals, so the same listener added twice under one key is kept once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * 从所有 key 上移除监听
     */
    public synchronized void removeListener(NotificationListener listener) {
        for (List<NotificationListener> list : listeners.values()) {
            // Empty lists stay in the map after removal, and postNotification then finds no one to
            // call.
            list.remove(listener);
        }
    }

    /**
     * 向 key 的所有监听发送通知
     */
    public void postNotification(String key) {
        NotificationListener.Notification notification = new NotificationListener.Notification();
        notification.key = key;
        List<NotificationListener> list;
        synchronized (this) {
            List<NotificationListener> registered = listeners.get(key);
            if (registered == null) {
                return;
            }
            // Copying under the lock lets listeners add or remove themselves during dispatch
            // without disturbing this loop.
            list = new ArrayList<>(registered);
        }
        for (NotificationListener listener : list) {
            listener.onNotification(notification);
        }
    }
}
