/*
 * A drawing surface that extends the base sketch with its own move handling. Each accepted pointer
 * move extends the preview path mTmpPath with a quadratic curve to the midpoint of the last and
 * current points. The same point, converted into whiteboard units, goes to
 * handleSingleFingerTouchMove. Whether a move is accepted depends on the controller's enabled flag
 * and the inherited touchType. onTouchDown and the float onTouchMove keep centerPointerX/Y at the
 * latest pointer position in view pixels.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calsazo.livemeeting.sdk.util.BitmapUtil;

public class ABCSketch extends ABCBaseSketch {

    private float centerPointerX = 0;
    private float centerPointerY = 0;

    public ABCSketch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTouchDown(float eventX, float eventY, float pressure, boolean isPen, int gapRecTime) {
        super.onTouchDown(eventX, eventY, pressure, isPen, gapRecTime);
        this.centerPointerX = eventX;
        this.centerPointerY = eventY;
    }

    @Override
    public void onTouchMove(float eventX, float eventY, float pressure, boolean isPen, int gapRecTime) {
        // Taken together, the three checks accept a pen only when touchType is TOUCH_TYPE_PEN and
        // a finger only when it is TOUCH_TYPE_FINGER. A negative touchType or a disabled
        // controller drops the move entirely.
        if (wbController.isEnabled() && touchType >= 0) {
            if (!isPen || touchType == TOUCH_TYPE_PEN) {
                if (isPen || touchType == TOUCH_TYPE_FINGER) {
                    float eventXScale, eventYScale;
                    // Pen coordinates are used as given, while finger coordinates are first mapped
                    // through the controller's mInvertMatrix. Both are then passed through px2dip
                    // and divided by wbController.scale, which reverses the pixel factor the
                    // controller applied to pen input.
                    if (isPen) {
                        eventXScale = BitmapUtil.px2dip(getContext(), eventX) / wbController.scale;
                        eventYScale = BitmapUtil.px2dip(getContext(), eventY) / wbController.scale;
                    } else {
                        myCoords[0] = eventX;
                        myCoords[1] = eventY;
                        wbController.mInvertMatrix.mapPoints(resultCoords, myCoords);
                        eventXScale = BitmapUtil.px2dip(getContext(), resultCoords[0]) / wbController.scale;
                        eventYScale = BitmapUtil.px2dip(getContext(), resultCoords[1]) / wbController.scale;
                    }
                    float dx = Math.abs(eventX - lastTouchX);
                    float dy = Math.abs(eventY - lastTouchY);
                    // A point closer than TOUCH_TOLERANCE on both axes only triggers a redraw.
                    // Otherwise the curve uses the previous point as its control point and ends at
                    // the midpoint. For example, last (10,10) and new (20,14) give a curve ending
                    // at (15,12), and that midpoint is also recorded in mPathPoints.
                    if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                        final float cx = (lastTouchX + eventX) * 0.5f;
                        final float cy = (lastTouchY + eventY) * 0.5f;
                        mTmpPath.quadTo(lastTouchX, lastTouchY, cx, cy);
                        mPathPoints.add(new PointF(cx, cy));

                        // This overload reports isPen as false to the handler whatever the caller
                        // passed, while the pressure argument is forwarded unchanged.
                        handleSingleFingerTouchMove(eventXScale, eventYScale, pressure, false, gapRecTime);

                        // The last point advances only when a curve was added, so small moves
                        // accumulate until they pass the tolerance.
                        lastTouchX = eventX;
                        lastTouchY = eventY;
                    }
                    // Runs for every accepted move, including those below the tolerance, so the
                    // view redraws even when no curve was added.
                    drawView(null);
                    this.centerPointerX = eventX;
                    this.centerPointerY = eventY;
                }
            }
        }
    }

    @Override
    public void onTouchMove(MotionEvent event, boolean isPen, int gapRecTime) {
        if (wbController.isEnabled() && touchType >= 0) {
            if (!isPen || touchType == TOUCH_TYPE_PEN) {
                if (isPen || touchType == TOUCH_TYPE_FINGER) {
                    float eventXScale;
                    float eventYScale;
                    if (isPen) {
                        eventXScale = BitmapUtil.px2dip(getContext(), event.getX()) / wbController.scale;
                        eventYScale = BitmapUtil.px2dip(getContext(), event.getY()) / wbController.scale;
                    } else {
                        myCoords[0] = event.getX();
                        myCoords[1] = event.getY();
                        wbController.mInvertMatrix.mapPoints(resultCoords, myCoords);
                        eventXScale = BitmapUtil.px2dip(getContext(), resultCoords[0]) / wbController.scale;
                        eventYScale = BitmapUtil.px2dip(getContext(), resultCoords[1]) / wbController.scale;
                    }
                    float dx = Math.abs(event.getX() - lastTouchX);
                    float dy = Math.abs(event.getY() - lastTouchY);
                    if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                        final float cx = (lastTouchX + event.getX()) * 0.5f;
                        final float cy = (lastTouchY + event.getY()) * 0.5f;
                        mTmpPath.quadTo(lastTouchX, lastTouchY, cx, cy);
                        mPathPoints.add(new PointF(cx, cy));

                        handleSingleFingerTouchMove(eventXScale, eventYScale, event.getPressure(), isPen, gapRecTime);

                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                    }
                    drawView(null);
                }
            }
        }
    }
}
