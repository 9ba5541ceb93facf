/*
 * Holds the single key string that MyReceiver uses when posting counts through NotificationCenter.
 */
package com.nordato.teacher.receiver;

public class NotificationKey {
    public static final String xxNum="tz_xx_num";
}
