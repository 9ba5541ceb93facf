package com.calsazo.livemeeting.sdk.util;

import android.graphics.Paint;

/**
 * A stroke paint handed out from one per-thread instance, so drawing a segment allocates none.
 */
public class ABCPoolPaint extends Paint {

    private static final ThreadLocal<ABCPoolPaint> POOL = new ThreadLocal<ABCPoolPaint>() {
        @Override
        protected ABCPoolPaint initialValue() {
            return new ABCPoolPaint();
        }
    };

    public static ABCPoolPaint obtain() {
        return POOL.get();
    }

    /** Back to the whiteboard's stroke defaults: smooth round black strokes. */
    public void init() {
        reset();
        setAntiAlias(true);
        setDither(true);
        setColor(0xFF000000);
        setStyle(Paint.Style.STROKE);
        setStrokeJoin(Paint.Join.ROUND);
        setStrokeCap(Paint.Cap.ROUND);
    }
}
