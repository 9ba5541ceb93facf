package org.norletia.common.util.util;

import android.util.Log;

/**
 * Logging helper. With more than one argument and a String first, the first is the tag and the
 * rest form the message; a Throwable is logged with its stack trace.
 */
public final class ALog {

    private static final String TAG = "ALog";

    private ALog() {
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int level, Object... contents) {
        if (contents == null || contents.length == 0) {
            return;
        }
        String tag = TAG;
        int from = 0;
        if (contents.length > 1 && contents[0] instanceof String) {
            tag = (String) contents[0];
            from = 1;
        }
        StringBuilder msg = new StringBuilder();
        for (int i = from; i < contents.length; i++) {
            Object o = contents[i];
            if (msg.length() > 0) {
                msg.append(' ');
            }
            msg.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        }
        Log.println(level, tag, msg.toString());
    }
}
