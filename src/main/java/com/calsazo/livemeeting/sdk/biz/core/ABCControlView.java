/*
 * Takes every touch away from the child layers and routes it to the whiteboard controller. A lone
 * pointer becomes touch down, move and up on the controller. A second pointer ends that stroke,
 * then drives the controller's main matrix: it scales by the change in finger distance and
 * translates by the shift of their midpoint. The gesture detector sees each event before this
 * routing. multiTouch, the last distance and the last midpoint carry state across one gesture, and
 * the next first-finger down resets it.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Holds the whiteboard layers and turns touches into drawing: one finger draws, a second finger
 * ends the stroke and pinches or pans the view.
 */
public class ABCControlView extends RelativeLayout {

    private ABCWBController wbController;
    /**
     * Stays true from the first extra finger until the last finger lifts; while set, moves pan and
     * zoom instead of drawing.
     */
    private boolean multiTouch;
    private float lastDistance;
    private float lastMidX;
    private float lastMidY;

    public ABCControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWBController(ABCWBController wbController) {
        this.wbController = wbController;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture unconsumed, so no further events of it come here.
        if (wbController == null) {
            return false;
        }
        wbController.getEventGestureDetector().onTouchEvent(ev);
        int ts = (int) wbController.getGapRecTime();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                wbController.onTouchDown(ev.getX(), ev.getY(), ev.getPressure(), false, ts);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!multiTouch) {
                    multiTouch = true;
                    // The pen path of the controller scales by dipScale, so the point is given unscaled.
                    wbController.onDoubleFingerDown(ev.getX(0) / wbController.dipScale, ev.getY(0) / wbController.dipScale,
                            ev.getPressure(0), false, ts);
                }
                // The reference is reset on every extra finger, so the next move measures from the
                // current fingers and the view does not jump.
                lastDistance = distance(ev);
                lastMidX = (ev.getX(0) + ev.getX(1)) / 2f;
                lastMidY = (ev.getY(0) + ev.getY(1)) / 2f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!multiTouch) {
                    wbController.onTouchMove(ev, false, ts);
                } else if (ev.getPointerCount() >= 2) {
                    float d = distance(ev);
                    float midX = (ev.getX(0) + ev.getX(1)) / 2f;
                    float midY = (ev.getY(0) + ev.getY(1)) / 2f;
                    // A zero distance, from both fingers on one point, would divide by zero.
                    // Example: fingers 100 apart that move to 150 apart scale the view by 1.5
                    // about their midpoint.
                    if (lastDistance > 0 && d > 0) {
                        float s = d / lastDistance;
                        wbController.mMainMatrix.postScale(s, s, midX, midY);
                    }
                    wbController.mMainMatrix.postTranslate(midX - lastMidX, midY - lastMidY);
                    // The inverse and the value array are refreshed after each change so they keep
                    // matching the main matrix.
                    wbController.mMainMatrix.invert(wbController.mInvertMatrix);
                    wbController.mMainMatrix.getValues(wbController.mMainMatrixValues);
                    lastDistance = d;
                    lastMidX = midX;
                    lastMidY = midY;
                    wbController.invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                wbController.onPointerUp(ev.getX(ev.getActionIndex()), ev.getY(ev.getActionIndex()), ts);
                break;
            case MotionEvent.ACTION_UP:
                // After two fingers the stroke was already ended at the second finger down, so no
                // up is sent for it.
                if (!multiTouch) {
                    wbController.onTouchUp(ev.getX(), ev.getY(), ev.getPressure(), false, ts, ABCWBController.SINGLE_FINGER_UP);
                }
                multiTouch = false;
                break;
            default:
                break;
        }
        return true;
    }

    private static float distance(MotionEvent ev) {
        float dx = ev.getX(0) - ev.getX(1);
        float dy = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
