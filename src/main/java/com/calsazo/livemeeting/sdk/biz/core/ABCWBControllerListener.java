package com.calsazo.livemeeting.sdk.biz.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calsazo.livemeeting.sdk.wb.WBEvent;

/**
 * Gestures on the whiteboard: a tap is a click; a fling turns the page while drawing is off (with
 * drawing on, a quick stroke would otherwise turn it too).
 */
class ABCWBControllerListener extends GestureDetector.SimpleOnGestureListener {

    private final ABCWBController controller;
    private final WBEvent wbEvent;

    ABCWBControllerListener(ABCWBController controller, WBEvent wbEvent) {
        this.controller = controller;
        this.wbEvent = wbEvent;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        wbEvent.onClick();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (controller.isEnabled()) {
            return false;
        }
        wbEvent.onFling(velocityX, velocityY);
        return true;
    }
}
