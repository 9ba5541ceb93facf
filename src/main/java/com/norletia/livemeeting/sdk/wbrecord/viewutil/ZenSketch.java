package com.norletia.livemeeting.sdk.wbrecord.viewutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The whiteboard surface: shows the page picture the controller paints into an off-screen bitmap,
 * the shape being drawn and the pointer, and hands finger input to the controller (view pixels).
 */
public class ZenSketch extends View {

    public interface OnViewSizeChangedListener {
        void onViewSizeChanged(int w, int h);
    }

    private OnViewSizeChangedListener sizeListener;
    private WBController controller;
    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlay = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewWidth;
    private int viewHeight;
    private boolean isEdit;
    private Path preview;
    private float pointerX = -1;
    private float pointerY = -1;
    private boolean laser;

    public ZenSketch(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        overlay.setStyle(Paint.Style.STROKE);
        overlay.setStrokeCap(Paint.Cap.ROUND);
        overlay.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnViewSizeChangedListener(OnViewSizeChangedListener listener) {
        sizeListener = listener;
    }

    /** Sizes the board (and its page bitmap) and tells the listener. */
    public void setViewSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        if (w > 0 && h > 0 && (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h)) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            canvas = new Canvas(bitmap);
        }
        requestLayout();
        if (sizeListener != null) {
            sizeListener.onViewSizeChanged(w, h);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewWidth > 0 && viewHeight > 0) {
            setMeasuredDimension(viewWidth, viewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    void setController(WBController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                controller.onTouchDown(event.getX(), event.getY(), event.getPressure());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    controller.onTouchMove(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalPressure(i));
                }
                controller.onTouchMove(event.getX(), event.getY(), event.getPressure());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controller.onTouchUp(event.getX(), event.getY(), event.getPressure());
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (bitmap != null && !bitmap.isRecycled()) {
            c.drawBitmap(bitmap, 0, 0, null);
        }
        if (preview != null) {
            c.drawPath(preview, overlay);
        }
        if (pointerX >= 0) {
            overlay.setStyle(Paint.Style.FILL);
            int color = overlay.getColor();
            overlay.setColor(laser ? Color.RED : Color.GRAY);
            c.drawCircle(pointerX, pointerY, laser ? 12 : 6, overlay);
            overlay.setColor(color);
            overlay.setStyle(Paint.Style.STROKE);
        }
    }

    /** Empties the page picture to white. */
    void clearPage() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.WHITE);
        }
        invalidate();
    }

    void drawBitmap(Bitmap b, RectF dst) {
        if (canvas != null && b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, null, dst, null);
            invalidate();
        }
    }

    /** Draws one cubic segment given as start, out handle, in handle and end (view pixels). */
    void drawSegment(float[] p, int color, float width, boolean marker) {
        if (canvas == null) {
            return;
        }
        paint.setColor(color);
        if (marker) {
            paint.setAlpha(0x80);
        }
        paint.setStrokeWidth(width);
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        path.cubicTo(p[2], p[3], p[4], p[5], p[6], p[7]);
        if (p[0] == p[6] && p[1] == p[7]) {
            path.lineTo(p[6] + 0.1f, p[7]);
        }
        canvas.drawPath(path, paint);
        invalidate();
    }

    void drawText(String text, float x, float y, int color, float size) {
        if (canvas == null) {
            return;
        }
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextSize(size);
        canvas.drawText(text, x, y, p);
        invalidate();
    }

    /** Shows a shape that is being drawn and not yet on the page; null hides it. */
    void setPreview(Path path, int color, float width) {
        preview = path;
        overlay.setColor(color);
        overlay.setStrokeWidth(width);
        invalidate();
    }

    /** Shows the laser pointer or the pen's hover position; a negative x hides it. */
    void setPointer(float x, float y, boolean laser) {
        pointerX = x;
        pointerY = y;
        this.laser = laser;
        invalidate();
    }

    /** A copy of the page picture, for saving as an image. */
    Bitmap getSnapshot() {
        return bitmap == null || bitmap.isRecycled() ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    void setEdited() {
        isEdit = true;
    }

    /** Whether anything was drawn, cleared or added since the board opened. */
    public boolean getIsEdit() {
        return isEdit;
    }

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            canvas = null;
        }
    }
}
