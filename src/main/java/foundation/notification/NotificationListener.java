/*
 * A callback receives a Notification, a mutable holder of a key, three ints and four Objects, and
 * returns a boolean.
 */
package foundation.notification;

public interface NotificationListener {

    boolean onNotification(Notification n);

    class Notification {

        public String key;
        public int arg1;
        public int arg2;
        public int arg;
        public Object object;
        public Object object1;
        public Object object2;
        public Object object3;
    }

}
