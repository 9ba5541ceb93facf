package com.calsazo.livemeeting.sdk.util;

import android.graphics.Path;

/**
 * A path handed out from one per-thread instance, so drawing a segment allocates none.
 */
public class ABCPoolPath extends Path {

    private static final ThreadLocal<ABCPoolPath> POOL = new ThreadLocal<ABCPoolPath>() {
        @Override
        protected ABCPoolPath initialValue() {
            return new ABCPoolPath();
        }
    };

    public static ABCPoolPath obtain() {
        return POOL.get();
    }

    public void init() {
        reset();
    }
}
