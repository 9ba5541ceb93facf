package com.calsazo.livemeeting.sdk.biz.core;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.calsazo.livemeeting.sdk.domain.model.ABCSegmentData;

/**
 * The drawing layer: strokes from touch or pen, remote segments, pictures and the pointer icons.
 */
interface IABCSketch {
    void hover(float x, float y);

    void clearGesture();

    /** Draws the current page's elements again. */
    void restorePage();

    void drawPhotoImage(ABCBitmapTexture texture, Canvas canvas);

    void resetTouchUp(int x, int y);

    void setIsShowPenIcon(boolean show);

    void setIsShowLaserIcon(boolean show);

    void drawSegmentNow(ABCSegmentData segment, float ratio, Canvas canvas);

    void onTouchDown(float x, float y, float pressure, boolean isPen, int timestamp);

    void onTouchMove(float x, float y, float pressure, boolean isPen, int timestamp);

    void onTouchMove(MotionEvent event, boolean isPen, int timestamp);

    void onTouchUp(float x, float y, float pressure, boolean isPen, int timestamp, int touchSource);

    void release();

    void onDraw(Canvas canvas);
}
