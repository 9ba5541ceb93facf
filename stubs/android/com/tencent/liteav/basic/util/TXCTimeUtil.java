package com.tencent.liteav.basic.util;

import android.os.SystemClock;

/**
 * Stand-in for LiteAV's clock.
 */
public class TXCTimeUtil {

    /** Milliseconds of a monotonic clock. */
    public static long getTimeTick() {
        return SystemClock.elapsedRealtime();
    }
}
