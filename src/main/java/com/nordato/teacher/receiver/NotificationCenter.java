package com.nordato.teacher.receiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process notifications by key: MyReceiver posts counts, the hub listens while it exists.
 * Listeners are called at once, on the posting thread.
 */
public class NotificationCenter {

    public static final NotificationCenter defaultCenter = new NotificationCenter();

    private final Map<String, List<NotificationListener>> listeners = new HashMap<>();

    public synchronized void addListener(String key, NotificationListener listener) {
        List<NotificationListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(String key, NotificationListener listener) {
        List<NotificationListener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Hands the key, the sender and the number to every listener of the key. */
    public void postNotification(String key, Object sender, int arg1) {
        NotificationListener.Notification notification = new NotificationListener.Notification();
        notification.key = key;
        notification.object = sender;
        notification.arg1 = arg1;
        List<NotificationListener> copy;
        synchronized (this) {
            List<NotificationListener> list = listeners.get(key);
            copy = list == null ? new ArrayList<NotificationListener>() : new ArrayList<>(list);
        }
        for (NotificationListener l : copy) {
            l.onNotification(notification);
        }
    }
}
