/*
 * Defines the callback for posted notifications; Notification carries a key string plus loose int
 * and Object slots for the listener to read.
 */
package com.nordato.teacher.receiver;

public interface NotificationListener {
    class Notification{
        public String key;
        public int arg;
        public Object object;
        public Object object1;
        public int arg1;
        public int arg2;
    }
    boolean onNotification(Notification notification);
}
