/*
 * Whiteboard drawing layer that turns pen or finger touches into strokes and also replays stored
 * page content. During a gesture it keeps a screen-space preview path, drawn by onDraw, and feeds
 * each touch point into a five-point buffer that emits cubic Bézier segments; each segment is
 * added to the current stroke and sent through the controller. On touch-up the preview is burned
 * into the backing canvas and the finished stroke is handed to the controller. touchType ties one
 * gesture to pen or finger, and onTouchDown must come before moves and up, because it creates the
 * stroke and seeds the buffer. Color 0 means erase, drawn with DST_OUT.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.norletia.live.wb.R;
import com.calsazo.livemeeting.sdk.domain.model.ABCSegmentData;
import com.calsazo.livemeeting.sdk.util.ABCPoolLineStroke;
import com.calsazo.livemeeting.sdk.util.ABCPoolPaint;
import com.calsazo.livemeeting.sdk.util.ABCPoolPath;
import com.calsazo.livemeeting.sdk.util.ABCUtils;
import com.calsazo.livemeeting.sdk.util.BitmapUtil;
import com.wbkit.proto.WbProto3;

import java.util.ArrayList;

import org.norletia.common.util.util.ALog;

public abstract class ABCBaseSketch  extends BitmapLayer implements IABCSketch {

    protected static final int TOUCH_TYPE_UNDEFINED = -1;

    protected static final int TOUCH_TYPE_FINGER = 0;

    protected static final int TOUCH_TYPE_PEN = 1;

    /**
     * Checked in onDraw together with iconX/iconY, which must both be positive before the icon is
     * drawn.
     */
    public boolean showPenIcon = true;//是否显示笔的图标

    private RectF mTmpPenRect = new RectF();

    /**
     * -1 keeps the pen icon hidden, because drawPenIcon needs both coordinates above zero.
     */
    private int iconX = -1;

    private int iconY = -1;

    /**
     * Set only through setLaserPos; -1 hides the laser icon in the same way as the pen icon.
     */
    private int laserX = -1;

    private int laserY = -1;

    /**
     * Scratch arrays for Matrix.mapPoints, reused on every touch so no array is allocated per
     * event.
     */
    float resultCoords[] = {0, 0};
    float myCoords[] = {0, 0};

    private Bitmap mLaserIcon;
    private Rect mLaserRect;

    /**
     * Stroke being built between touch-down and touch-up; it is replaced on each down and is not
     * cleared after up.
     */
    private ABCLineStroke currentLineStroke;
    private WbProto3.WLTouchPoint currentPoint;
    /**
     * Index of the last filled slot in points; moves between 0 and 4 and returns to 1 after each
     * emitted segment.
     */
    private int pointsCounter;
    private float lineWidth;
    private int androidColor;
    /**
     * Raw screen coordinates of the last down or up event, before any matrix mapping.
     */
    protected float lastTouchX;
    protected float lastTouchY;

    /**
     * Preview path in raw screen coordinates: moveTo on down and lineTo on up, then reset once it
     * is baked.
     */
    protected Path mTmpPath = new Path();
    protected ArrayList<PointF> mPathPoints = new ArrayList<>();

    private boolean showLaserIcon = false;

    private RectF mTmpLaserRect = new RectF();

    float prevWidth = 1;
    protected boolean canDraw = false;

    /**
     * Locks a gesture to the input kind that started it, so a pen event cannot end a finger stroke
     * or the reverse.
     */
    protected int touchType = TOUCH_TYPE_UNDEFINED;

    WbProto3.WLTouchPoint[] points = new WbProto3.WLTouchPoint[5];//贝塞尔分段用的5个点缓冲

    public ABCBaseSketch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke paint is set up without a width; drawABCLineStroke and drawSegmentNow set it
        // per stroke.
        mTag = "DRAWING_LAYER";
        mRendererPaint = new Paint();
        mRendererPaint.setAntiAlias(true);
        mRendererPaint.setDither(true);
        mRendererPaint.setColor(0xff000000);
        mRendererPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mRendererPaint.setStrokeJoin(Paint.Join.ROUND);
        mRendererPaint.setStrokeCap(Paint.Cap.ROUND);
        mRendererPaint.setStrokeWidth(6);

        mTextPaint = new TextPaint();
        mTextPaint.setStrokeWidth(4);
        mTextPaint.setAntiAlias(true);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);
        mStrokePaint.setColor(0xff000000);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);

        mPenIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pen_icon);

        mLaserIcon = BitmapFactory.decodeResource(getResources(), R.drawable.laserpoint);

        // Source rectangles cover the whole icon bitmaps and are used for every icon draw.
        mPenRect = new Rect(0, 0, mPenIcon.getWidth(), mPenIcon.getHeight());

        mLaserRect = new Rect(0, 0, mLaserIcon.getWidth(), mLaserIcon.getHeight());
    }

    @Override
    public void hover(final float x, final float y) {
        // Moves the pen icon and repaints at once; resetTouchUp sets the same fields without
        // repainting.
        iconX = (int) x;
        iconY = (int) y;
        invalidate();
    }

    @Override
    public void clearGesture() {
        touchType = TOUCH_TYPE_UNDEFINED;
    }

    @Override
    public void restorePage() {
        // Replays elements in list order, so later elements paint over earlier ones and eraser
        // strokes clear only what came before them.
        ArrayList<ABCElement> elements = this.wbController.getCurElements();
        if (elements != null) {
            long time1 = System.currentTimeMillis();
            ALog.d("element " + elements.size() + " time1 " + time1);
            for (ABCElement element : elements) {
                if (element instanceof ABCLineStroke) {
                    ABCLineStroke abcLineStroke = (ABCLineStroke) element;
                    // The controller's scale is passed as the ratio that multiplies each stored
                    // coordinate before dip-to-pixel conversion.
                    drawABCLineStroke(abcLineStroke, wbController.scale);
                } else if (element instanceof ABCBitmapTexture) {
                    ABCBitmapTexture bitmapTexture = (ABCBitmapTexture) element;
                    drawPhotoImage(bitmapTexture, mCanvas);
                }
            }
            long time2 = System.currentTimeMillis();
            ALog.d("element " + elements.size() + " time2 - time1 " + (time2 - time1));
        }
    }

    /**
     * Plain linear scaling: a width of 10 at pressure 0.5 gives 5.
     */
    public float calWidthWithPressure(float lineWidth, float pressure) {
        return lineWidth * pressure;
    }

    /**
     * Width shrinks as the distance between points grows: w = 0.6·lineWidth + 0.5·log2(60/dist).
     * With lineWidth 10, dist 30 gives 6 + 0.5 = 6.5, dist 60 gives 6, and dist 120 gives 5.5. A
     * dist of 0 makes the log infinite.
     */
    public float calcWidth(float dist, float lineWidth) {
        double x = 60 / dist;
        float l = (float) (Math.log(x) / Math.log(2f));
        float w = 0.6f * lineWidth + 0.5f * l;

        return w;
    }

    /**
     * Euclidean length of the vector (x, y); for example (3, 4) gives 5.
     */
    public double length(float x, float y) {
        return Math.sqrt(x * x + y * y);
    }

    @Override
    public void drawPhotoImage(final ABCBitmapTexture texture, final Canvas canvas) {

        if (texture != null) {
            Bitmap bitmap = BitmapUtil.getResizeBitmap(texture.getImage().local_url);
            float scale = texture.getImage().scale;
            Matrix matrix = new Matrix();
            if (bitmap != null) {
                // Flips are applied first, around the bitmap's own bounds. postScale(-1,1) maps x
                // into [-w,0] and postTranslate(w,0) moves it back to [0,w]. The vertical flip
                // works the same way on y.
                if(texture.getImage().isReverseImg)
                {
                    matrix.postScale(-1,1);   //镜像水平翻转
                    matrix.postTranslate(bitmap.getWidth(),0);
                }
                if(texture.getImage().isVerticalInversion)
                {
                    matrix.postScale(1,-1);   //镜像垂直翻转
                    matrix.postTranslate(0, bitmap.getHeight());
                }

                // Centering the bitmap on the origin makes rotation and scale act around its
                // middle, so the image's stored x/y become the position of its center on the
                // canvas.
                matrix.postTranslate(-bitmap.getWidth() / 2.0f, -bitmap.getHeight() / 2.0f);
                matrix.postRotate(texture.getImage().rotate);

                matrix.postScale(scale, scale);
                matrix.postTranslate(texture.getImage().x, texture.getImage().y);
                canvas.drawBitmap(bitmap, matrix, mRendererPaint);
                // The bitmap is recycled right after drawing, so each call fetches it again
                // through BitmapUtil.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    public void resetTouchUp(int x, int y) {
        iconX = x;
        iconY = y;
    }

    @Override
    public void setIsShowPenIcon(boolean show) {
        showPenIcon = show;
        invalidate();
    }

    @Override
    public void setIsShowLaserIcon(boolean show) {
        showLaserIcon = show;
        invalidate();
    }

    private void drawPenIcon(Canvas canvas) {
        // The icon's bottom-left corner is anchored at the touch point. A 32×32 icon at (100,200)
        // fills the rect from (100,168) to (132,200).
        if (iconX > 0 && iconY > 0) {
            mTmpPenRect.set(iconX, iconY - mPenIcon.getHeight(), (iconX + mPenIcon.getWidth()), (iconY));
            canvas.drawBitmap(mPenIcon, mPenRect, mTmpPenRect, null);
        }
    }

    private void drawLaserIcon(Canvas canvas) {
        if (laserX > 0 && laserY > 0) {
            mTmpLaserRect.set(laserX, laserY - mLaserIcon.getHeight(), (laserX + mLaserIcon.getWidth()), (laserY));
            canvas.drawBitmap(mLaserIcon, mLaserRect, mTmpLaserRect, null);
        }
    }

    /**
     * Both helpers go through the controller. addSegment needs currentLineStroke, which is set on
     * touch-down.
     */
    private void sendSegment(WbProto3.WLBezierSegment segment) {
        this.wbController.sendSegment(segment);
    }

    private void addSegment(WbProto3.WLBezierSegment segment) {
        this.wbController.addSegment(currentLineStroke, segment);
    }



    private void drawABCLineStroke(ABCLineStroke lineStroke, float ratio) {

        // Color 0 marks an eraser stroke. An opaque white source with DST_OUT clears the
        // destination pixels under the stroke instead of painting.
        if (lineStroke.getColor() == 0) {
            mStrokePaint.setXfermode(dstOutMode);
            mStrokePaint.setColor(0xFFFFFFFF);
        } else {
            mStrokePaint.setXfermode(null);
            mStrokePaint.setAlpha(wbController.mInkDensity);
            mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
            mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
            mStrokePaint.setColorFilter(new PorterDuffColorFilter(lineStroke.getColor(), PorterDuff.Mode.SRC_ATOP));
        }

        // The stroke width is stored in dip-like units and is turned into pixels with the
        // controller's dipScale.
        mStrokePaint.setStrokeWidth(lineStroke.getLineWidth() * wbController.dipScale);
        for (ABCSegmentData segment : lineStroke.getSegments()) {
            drawSegment(segment, ratio, mCanvas);
        }

        // The stroke's bounding box is passed to drawView once, after all of its segments are
        // drawn.
        drawView(lineStroke.getBoundingBox());
    }

    /**
     * Stored points are scaled by ratio, then converted from dip to pixels, and drawn with the
     * shared mStrokePaint that drawABCLineStroke prepared.
     */
    public void drawSegment(final ABCSegmentData segment, final float ratio, final Canvas canvas) {
        float sx = BitmapUtil.dip2px(getContext(), segment.start.getX() * ratio);
        float sy = BitmapUtil.dip2px(getContext(), segment.start.getY() * ratio);
        float ox = BitmapUtil.dip2px(getContext(), segment.outHandle.getX() * ratio);
        float oy = BitmapUtil.dip2px(getContext(), segment.outHandle.getY() * ratio);
        float ix = BitmapUtil.dip2px(getContext(), segment.inHandle.getX() * ratio);
        float iy = BitmapUtil.dip2px(getContext(), segment.inHandle.getY() * ratio);
        float ex = BitmapUtil.dip2px(getContext(), segment.end.getX() * ratio);
        float ey = BitmapUtil.dip2px(getContext(), segment.end.getY() * ratio);
        // A segment whose start equals its end and whose two handles coincide has no length. It is
        // drawn as a filled dot with radius half the stroke width, truncated to int, so a width of
        // 5 gives a radius of 2.
        if (((segment.start.getX() == segment.end.getX() && segment.start.getY() == segment.end.getY()))
                && segment.outHandle.getX() == segment.inHandle.getX() && segment.outHandle.getY() == segment.inHandle.getY()) {
            ABCPoolPaint paint = ABCPoolPaint.obtain();
            paint.set(mStrokePaint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(sx, sy, (int) (mStrokePaint.getStrokeWidth() * 0.5), paint);
        } else {

            // mRestorePath is shared, so it is reset before each segment to keep earlier curves
            // from being redrawn.
            mRestorePath.reset();
            mRestorePath.moveTo(sx, sy);
            mRestorePath.cubicTo(ox, oy, ix, iy, ex, ey);
            canvas.drawPath(mRestorePath, mStrokePaint);
        }
    }

    @Override
    public void drawSegmentNow(ABCSegmentData segment, float ratio, final Canvas canvas) {
        float sx = BitmapUtil.dip2px(getContext(), segment.start.getX() * ratio);
        float sy = BitmapUtil.dip2px(getContext(), segment.start.getY() * ratio);
        float ox = BitmapUtil.dip2px(getContext(), segment.outHandle.getX() * ratio);
        float oy = BitmapUtil.dip2px(getContext(), segment.outHandle.getY() * ratio);
        float ix = BitmapUtil.dip2px(getContext(), segment.inHandle.getX() * ratio);
        float iy = BitmapUtil.dip2px(getContext(), segment.inHandle.getY() * ratio);
        float ex = BitmapUtil.dip2px(getContext(), segment.end.getX() * ratio);
        float ey = BitmapUtil.dip2px(getContext(), segment.end.getY() * ratio);

        ABCPoolLineStroke abcLineStroke = new ABCPoolLineStroke(0, 0, "0");
        abcLineStroke.init();
        abcLineStroke.addPointToBoundingBox(segment.start);
        abcLineStroke.addPointToBoundingBox(segment.outHandle);
        abcLineStroke.addPointToBoundingBox(segment.inHandle);
        abcLineStroke.addPointToBoundingBox(segment.end);

        ABCPoolPaint strokePaint = ABCPoolPaint.obtain();
        strokePaint.init();
        if (segment.color == 0) {
            strokePaint.setXfermode(dstOutMode);
            strokePaint.setColor(0xFFFFFFFF);
        } else {
            strokePaint.setXfermode(null);
            strokePaint.setAlpha(wbController.mInkDensity);
            strokePaint.setColorFilter(new PorterDuffColorFilter(segment.color, PorterDuff.Mode.SRC_ATOP));
        }

        // Here the width comes from the segment's size, scaled by ratio and converted from dip.
        strokePaint.setStrokeWidth(BitmapUtil.dip2px(getContext(), segment.size * ratio));

        if (((segment.start.getX() == segment.end.getX() && segment.start.getY() == segment.end.getY()))
                && segment.outHandle.getX() == segment.inHandle.getX() && segment.outHandle.getY() == segment.inHandle.getY()) {
            ABCPoolPaint paint = ABCPoolPaint.obtain();
            paint.set(strokePaint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(sx, sy, (int) (strokePaint.getStrokeWidth() * 0.5), paint);
        } else {

            ABCPoolPath mPath = ABCPoolPath.obtain();
            mPath.init();
            mPath.moveTo(sx, sy);
            mPath.cubicTo(ox, oy, ix, iy, ex, ey);
            canvas.drawPath(mPath, strokePaint);
        }

        drawView(null);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);


        // With the eraser color there is no live preview on screen; the path is written straight
        // into the backing canvas on every frame, with a source value of -1.
        if (wbController.getCurColor() == 0) {
            drawWhenTouchUp(-1);
        } else {
            drawCurrentPath(canvas);
        }

        if (showPenIcon) {
            drawPenIcon(canvas);
        }
        if (showLaserIcon) {
            drawLaserIcon(canvas);
        }
    }

    private void drawCurrentPath(final Canvas canvas) {
        // The effective zoom is the main matrix's x scale times the current scale. The paint width
        // is scaled only for this draw: a width of 4 at zoom 2 draws at 8 and is then set back to
        // 4. A zoom of 0 keeps the width unchanged instead of zeroing it.
        float scale = wbController.mMainMatrixValues[0] * wbController.mCurrentScale;
        prevWidth =  mPaint.getStrokeWidth();
        if (scale == 0) {
            mPaint.setStrokeWidth(prevWidth);
        } else {
            mPaint.setStrokeWidth(prevWidth * scale);
        }

        canvas.drawPath(mTmpPath, mPaint);

        mPaint.setStrokeWidth(prevWidth);
    }

    @Override
    public void onTouchDown(final float x, final float y, final float p, final boolean isPen, final int timestamp) {
        if (wbController.isEnabled()) {
            // The first down decides the gesture type. A later down from the other input kind is
            // dropped until touchType is reset by up or clearGesture.
            if (touchType < 0) {
                touchType = isPen ? TOUCH_TYPE_PEN : TOUCH_TYPE_FINGER;
            } else {
                if ((isPen && touchType != TOUCH_TYPE_PEN) || (!isPen && touchType != TOUCH_TYPE_FINGER)) {
                    return;
                }
            }
            mTmpPath.reset();
            mPathPoints.clear();
            float xPoint;
            float yPoint;
            // Pen coordinates skip the inverse matrix, but finger coordinates are mapped from
            // screen to content space first. Both are then converted to dip and divided by the
            // controller's scale, so with scale 2 a value of 100 dip is stored as 50.
            if(isPen)
            {
                xPoint=BitmapUtil.px2dip(getContext(),x)/wbController.scale;
                yPoint=BitmapUtil.px2dip(getContext(),y)/wbController.scale;

            }else
            {
                myCoords[0] = x;
                myCoords[1] = y;
                wbController.mInvertMatrix.mapPoints(resultCoords, myCoords);
                xPoint=BitmapUtil.px2dip(getContext(),resultCoords[0])/wbController.scale;
                yPoint=BitmapUtil.px2dip(getContext(),resultCoords[1])/wbController.scale;
            }

            lastTouchX=x;
            lastTouchY=y;
            // The preview path stays in raw screen coordinates. drawWhenTouchUp applies the
            // inverse matrix when it bakes the path.
            mTmpPath.moveTo(x, y);

            handleSingleFingerTouchDown(xPoint,yPoint,p, isPen,timestamp);
        }
    }

    @Override
    public void onTouchUp(final float x, final float y, final float p, final boolean isPen, final int timestamp, final int touchSource) {
        if (!wbController.isEnabled()) {
            return;
        }

        // With no active gesture the buffer counter is cleared and nothing is drawn.
        if (touchType < 0) {
            pointsCounter = 0;
            return;
        } else {
            // touchType is reset in every branch. A mismatched input kind returns at once, leaving
            // the stroke unfinished and not added to the controller.
            if (isPen) {
                if (touchType != TOUCH_TYPE_PEN) {
                    touchType = TOUCH_TYPE_UNDEFINED;
                    return;
                } else {
                    touchType = TOUCH_TYPE_UNDEFINED;
                }
            } else {
                if (touchType != TOUCH_TYPE_FINGER) {
                    touchType = TOUCH_TYPE_UNDEFINED;
                    return;
                } else {
                    touchType = TOUCH_TYPE_UNDEFINED;
                }
            }
        }
        float xPoint;
        float yPoint;
        if(isPen)
        {
            xPoint=BitmapUtil.px2dip(getContext(),x)/wbController.scale;
            yPoint=BitmapUtil.px2dip(getContext(),y)/wbController.scale;

        }else
        {
            myCoords[0] = x;
            myCoords[1] = y;
            wbController.mInvertMatrix.mapPoints(resultCoords, myCoords);
            xPoint=BitmapUtil.px2dip(getContext(),resultCoords[0])/wbController.scale;
            yPoint=BitmapUtil.px2dip(getContext(),resultCoords[1])/wbController.scale;
        }


        // The final point closes the preview. It is also the point isPointSame checks to decide
        // whether a tap should be drawn as a dot.
        mTmpPath.lineTo(x, y);
        mPathPoints.add(new PointF(x, y));
        drawWhenTouchUp(touchSource);

        // The order matters: the preview is baked into the canvas and the temporary path cleared
        // before the stroke is finalized, so onDraw never shows it twice.
        drawView(null);
        mTmpPath.reset();
        mPathPoints.clear();
        handlSingleFingerTouchUp(xPoint,yPoint,p, isPen,timestamp);

        lastTouchX = x;
        lastTouchY = y;
    }
    private void handleSingleFingerTouchDown(float x, float y, float p, boolean isPen, int timeStamp) {

        // A new stroke takes the controller's current color and width. Finger points pass -999.0f
        // in place of pressure.
        currentLineStroke = new ABCLineStroke(this.wbController.getCurColor(), this.wbController.getStrokeWidth(),"0");

        currentPoint = ABCUtils.getPointByXY(x, y, isPen? p : -999.0f, timeStamp);

        pointsCounter = 0;
        points[0] = currentPoint;
    }
    /**
     * Not called within this class. Each call adds one point, and every fourth point produces a
     * segment.
     */
    protected void handleSingleFingerTouchMove(float x, float y, float p, boolean isPen, int timeTamp) {
        if (currentLineStroke != null) {

            currentPoint = ABCUtils.getPointByXY(x, y, isPen? p : -999.0f, timeTamp);
            // Width is divided by the controller's scale, the same factor used to store
            // coordinates, so width and points stay in the same units.
            lineWidth = currentLineStroke.getLineWidth() / wbController.scale;
            androidColor = wbController.getCurColor();
            pointsCounter++;
            points[pointsCounter] = currentPoint;
            // Once five points are buffered, points[3] is replaced by the midpoint of points[2]
            // and points[4], so the segment ends between samples. The midpoint then becomes
            // points[0] and the raw last point becomes points[1]. Each next segment therefore
            // starts where the last one ended, which gives smooth joins. The stroke's first
            // segment is HEAD and later ones are MID.
            if (pointsCounter == 4) {
                points[3] = ABCUtils.getMidPoint(points[2],points[4]);
                WbProto3.WLBezierSegment segment;
                if (currentLineStroke.getSegments().size() == 0) {
                    segment = ABCUtils.getSegmentFromPoints(points, androidColor,lineWidth, WbProto3.WLBezierSegment.Type.HEAD, this.wbController.penType);
                } else {
                    segment = ABCUtils.getSegmentFromPoints(points, androidColor,lineWidth, WbProto3.WLBezierSegment.Type.MID, this.wbController.penType);
                }
                addSegment(segment);
                sendSegment(segment);
                points[0] = points[3];
                points[1] = points[4];
                pointsCounter = 1;
            }
        }
    }

    /**
     * The up point is added to the buffer, and any short remainder is padded by repeating its last
     * point so getSegmentFromPoints always gets five points.
     */
    private void handlSingleFingerTouchUp(float x, float y, float p, boolean isPen, int timeStamp) {
        if (currentLineStroke != null) {
            currentPoint = ABCUtils.getPointByXY(x, y, isPen ? p : -999.0f, timeStamp);
            lineWidth = currentLineStroke.getLineWidth() / wbController.scale;
            androidColor = wbController.getCurColor();
            pointsCounter++;
            points[pointsCounter] = currentPoint;
            // A full buffer emits a normal segment and then a TAIL. The TAIL runs from the new
            // midpoint to the final touch point, with every other point collapsed onto that final
            // point.
            if (pointsCounter == 4) {
                points[3] = ABCUtils.getMidPoint(points[2],points[4]);
                WbProto3.WLBezierSegment segment;
                if (currentLineStroke.getSegments().size() == 0) {
                    segment = ABCUtils.getSegmentFromPoints(points, androidColor,lineWidth, WbProto3.WLBezierSegment.Type.HEAD, this.wbController.penType);
                } else {
                    segment = ABCUtils.getSegmentFromPoints(points,androidColor, lineWidth, WbProto3.WLBezierSegment.Type.MID, this.wbController.penType);
                }
                addSegment(segment);
                sendSegment(segment);
                points[0] = points[3];
                points[1] = points[2] = points[3] = points[4];

                WbProto3.WLBezierSegment lastSegment = ABCUtils.getSegmentFromPoints(points, androidColor,lineWidth, WbProto3.WLBezierSegment.Type.TAIL, this.wbController.penType);
                addSegment(lastSegment);

                sendSegment(lastSegment);
            } else if (pointsCounter == 3) {
                points[4] = points[3];

                WbProto3.WLBezierSegment segment;
                if (currentLineStroke.getSegments().size() == 0) {
                    segment = ABCUtils.getSegmentFromPoints(points, androidColor,lineWidth, WbProto3.WLBezierSegment.Type.BOTH, this.wbController.penType);
                } else {
                    segment = ABCUtils.getSegmentFromPoints(points, androidColor,lineWidth, WbProto3.WLBezierSegment.Type.TAIL, this.wbController.penType);
                }
                addSegment(segment);
                sendSegment(segment);
            } else if (pointsCounter == 2) {
                points[4] = points[3] = points[2];

                WbProto3.WLBezierSegment segment;
                if (currentLineStroke.getSegments().size() == 0) {
                    segment = ABCUtils.getSegmentFromPoints(points, androidColor,lineWidth, WbProto3.WLBezierSegment.Type.BOTH, this.wbController.penType);
                } else {
                    segment = ABCUtils.getSegmentFromPoints(points, androidColor, lineWidth,WbProto3.WLBezierSegment.Type.TAIL, this.wbController.penType);
                }

                addSegment(segment);
                sendSegment(segment);
            } else if (pointsCounter == 1) {
                points[2] = points[3] = points[4] = points[1];

                WbProto3.WLBezierSegment segment;
                if (currentLineStroke.getSegments().size() == 0) {
                    segment = ABCUtils.getSegmentFromPoints(points, androidColor,lineWidth, WbProto3.WLBezierSegment.Type.BOTH, this.wbController.penType);
                } else {
                    segment = ABCUtils.getSegmentFromPoints(points, androidColor,lineWidth, WbProto3.WLBezierSegment.Type.TAIL, this.wbController.penType);
                }

                addSegment(segment);
                sendSegment(segment);
            }
            // The counter is reset and the finished stroke is handed to the controller as a page
            // element.
            pointsCounter = 0;

            this.wbController.addElement(currentLineStroke);

        }
    }

    private void drawWhenTouchUp(final int touchSource) {
        float scale = wbController.mMainMatrixValues[0] * wbController.mCurrentScale;
        // mCanvas gets the inverse matrix so the screen-space preview lands in content
        // coordinates. The stroke width is scaled by zoom for this draw and restored afterward.
        mCanvas.save();
        mCanvas.setMatrix(wbController.mInvertMatrix);
        prevWidth =  mPaint.getStrokeWidth();
        if (scale == 0) {
            mPaint.setStrokeWidth(prevWidth);
        } else {
            mPaint.setStrokeWidth(prevWidth * scale);
        }


        if (wbController.getCurColor() == 0) {
            mPaint.setXfermode(dstOutMode);
            mPaint.setColor(0xFFFFFFFF);
        } else {
            mPaint.setXfermode(null);
            mPaint.setColorFilter(new PorterDuffColorFilter(wbController.getCurColor(), PorterDuff.Mode.SRC_ATOP));
        }

        // A stroke whose points all coincide is a tap. It is drawn as a filled dot only when the
        // source is SINGLE_FINGER_UP; otherwise nothing is drawn for it.
        if (isPointSame(mPathPoints)) {
            if (touchSource == ABCWBController.SINGLE_FINGER_UP) {
                ABCPoolPaint paint = ABCPoolPaint.obtain();
                paint.set(mPaint);
                paint.setStyle(Paint.Style.FILL);
                mCanvas.drawCircle(mPathPoints.get(0).x, mPathPoints.get(0).y, (int) (mPaint.getStrokeWidth() * 0.5f), paint);
            }
        } else {
            mCanvas.drawPath(mTmpPath, mPaint);
        }
        // The main matrix is set back before restore.
        mCanvas.setMatrix(wbController.mMainMatrix);
        mCanvas.restore();

        mPaint.setStrokeWidth(prevWidth);

        // After an eraser draw, the xfermode is cleared and a white filter is set, so mPaint does
        // not keep erasing on the next non-eraser draw.
        if (wbController.getCurColor() == 0) {
            mPaint.setXfermode(null);
            mPaint.setColorFilter(new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP));
        }
    }

    /**
     * Returns true for null, empty or single-point lists, and for lists whose consecutive points
     * are all equal. Any change in x or y returns false.
     */
    private boolean isPointSame(ArrayList<PointF> mPathPoints) {
        if (mPathPoints != null && mPathPoints.size() > 1) {
            for (int i = 1; i < mPathPoints.size(); i++) {
                PointF prev = mPathPoints.get(i);
                PointF cur = mPathPoints.get(i - 1);
                if (cur.x - prev.x != 0 || cur.y - prev.y != 0) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public void release() {
        super.release();
        if (mPenIcon != null && !mPenIcon.isRecycled()) {
            mPenIcon.recycle();
        }

        if (mLaserIcon != null && !mLaserIcon.isRecycled()) {
            mLaserIcon.recycle();
        }
    }

    protected static final float TOUCH_TOLERANCE = 4;

    /**
     * DST_OUT keeps the destination only where the source is transparent, so opaque eraser paint
     * removes what is under it.
     */
    PorterDuffXfermode dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    private TextPaint mTextPaint;
    private Paint mStrokePaint;
    private Bitmap mPenIcon;
    private Rect mPenRect;
    /**
     * Shared scratch path for drawSegment; it is reset before each use.
     */
    Path mRestorePath = new Path();

    private Paint mRendererPaint;

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    /**
     * Only stores the laser position. The icon shows on the next draw, and only while
     * showLaserIcon is set.
     */
    public void setLaserPos(float x, float y) {
        laserX = (int)x;
        laserY = (int)y;
    }

}
