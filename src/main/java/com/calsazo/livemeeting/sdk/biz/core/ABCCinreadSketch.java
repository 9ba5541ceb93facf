/*
 * Moves every incoming point by the top-left corner of the board's screen rectangle, then hands it
 * to the normal sketch, so strokes land in the sketch's own coordinates. Until setCinRect is
 * called the rectangle is empty and points pass unchanged.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Sketch for a writing board whose input arrives in screen coordinates: points are moved into
 * the sketch by the board's rectangle on the screen before they are drawn.
 */
public class ABCCinreadSketch extends ABCSketch {

    private final Rect cinRect = new Rect();

    public ABCCinreadSketch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCinRect(Rect rect) {
        cinRect.set(rect);
    }

    @Override
    public void onTouchDown(float x, float y, float pressure, boolean isPen, int gapRecTime) {
        // Example: with the rectangle at left 100 and top 50, a touch at (130, 80) reaches the
        // sketch as (30, 30).
        super.onTouchDown(x - cinRect.left, y - cinRect.top, pressure, isPen, gapRecTime);
    }

    @Override
    public void onTouchMove(float x, float y, float pressure, boolean isPen, int gapRecTime) {
        super.onTouchMove(x - cinRect.left, y - cinRect.top, pressure, isPen, gapRecTime);
    }

    @Override
    public void onTouchMove(MotionEvent event, boolean isPen, int gapRecTime) {
        // A copy is shifted so the caller's event keeps its screen coordinates. The copy is
        // recycled once the sketch has used it, so the sketch must not hold on to it.
        MotionEvent moved = MotionEvent.obtain(event);
        moved.offsetLocation(-cinRect.left, -cinRect.top);
        super.onTouchMove(moved, isPen, gapRecTime);
        moved.recycle();
    }

    @Override
    public void onTouchUp(float x, float y, float pressure, boolean isPen, int gapRecTime, int touchSource) {
        super.onTouchUp(x - cinRect.left, y - cinRect.top, pressure, isPen, gapRecTime, touchSource);
    }
}
