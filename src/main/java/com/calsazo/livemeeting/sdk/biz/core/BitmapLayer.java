/*
 * Base view for one whiteboard layer. It holds an offscreen ARGB_4444 bitmap and a Canvas on it;
 * subclasses draw through mCanvas, and onDraw copies the bitmap to the screen through
 * wbController.mMainMatrix, so zoom and pan come from the controller. The bitmap is created on the
 * first setViewSize and stored in BitmapLruCache under mTag, so a later layer with the same tag
 * reuses it. Nothing appears on screen until both setController and setViewSize have been called.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

class BitmapLayer extends View {

    private float paintWidth = 0;
    protected Bitmap mBitmap;
    protected Context context;
    protected Paint mPaint;

    protected Canvas mCanvas;
    PorterDuffXfermode srcMode;
    PorterDuffXfermode clearMode;
    protected Paint mCleanPainter = new Paint();

    protected int mSketchWidth=0;
    protected int mSketchHeight=0;
    protected String mTag="";

    public BitmapLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(0xFF000000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6);

        if(clearMode==null){
            clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        }
        if(srcMode==null){
            srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        }
        // CLEAR mode makes drawPaint with this paint set every pixel to fully transparent, which
        // is how clearLayer wipes the bitmap.
        mCleanPainter.setXfermode(clearMode);

    }


    private OnViewSizeChangedListener onViewSizeChangedListener;

    public void setOnViewSizeChangedListener(OnViewSizeChangedListener l){
        onViewSizeChangedListener=l;
    }
    public void clearLayer(){
        // Needs mCanvas, which exists only after changeSize has obtained a usable bitmap.
        mCanvas.drawPaint(mCleanPainter);
        drawView(null);
    }

    public Canvas getMainCanvas(){
        return mCanvas;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a bitmap, a controller or its matrix, the view shows only its transparent
        // background.
        if(mBitmap!=null &&  wbController!=null && wbController.mMainMatrix!=null)
            canvas.drawBitmap(mBitmap,wbController.mMainMatrix,null);
    }

    public void setViewSize(int w,int h){
        // The size is recorded before changeSize so that subclass overrides such as
        // BackgroundLayer's draw at the new dimensions.
        mSketchWidth=w;
        mSketchHeight=h;
        changeSize(w,h);
    }
    protected ABCWBController wbController;
    protected void changeSize(int w, int h) {
        // Runs only while both are null, so later size changes keep the first bitmap and only
        // notify the listener.
        if(mBitmap==null&&mCanvas==null){
            // A bitmap cached under the same mTag is reused. Otherwise a w by h ARGB_4444 bitmap
            // is allocated at 2 bytes per pixel, so 1080 by 1920 takes about 4 MB, and then it is
            // cached.
            CacheableBitmapDrawable cacheableBitmapDrawable = BitmapLruCache.getInstance(getContext()).get(mTag);
            if (cacheableBitmapDrawable == null) {
                if (mBitmap == null) {
                    mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                    BitmapLruCache.getInstance(getContext()).put(mTag,mBitmap);
                }
            } else {
                mBitmap = cacheableBitmapDrawable.getBitmap();
            }
            // A recycled cached bitmap leaves mCanvas null.
            if (mBitmap != null &&!mBitmap.isRecycled()) {
                mCanvas= new Canvas(mBitmap);
                // A reused or new bitmap is wiped so earlier content does not show.
                clearLayer();
            }
        }
        if(onViewSizeChangedListener!=null){
            onViewSizeChangedListener.onViewSizeChanged(w,h);
        }
    }

    public void release() {
        // Drops this view's field only; the bitmap is neither recycled nor removed from
        // BitmapLruCache here, and mCanvas still refers to it.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    public Paint getPaint() {
        return mPaint;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setController(ABCWBController wbController){
        this.wbController = wbController;
    }

    public void setXfermode(PorterDuffXfermode xfermode) {
        mPaint.setXfermode(xfermode);
    }

    public void setPaintAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    public void setColorFilter(PorterDuffColorFilter filter) {

        mPaint.setColorFilter(filter);
    }


    public float getPaintWidth() {
        return paintWidth;
    }

    public void setPaintWidth(float width) {
        // paintWidth starts at 0 while the paint's stroke starts at 6, so getPaintWidth matches
        // the stroke only after this has been called.
        this.paintWidth = width;
        mPaint.setStrokeWidth(width);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public float getSketchHeight() {
        return mSketchHeight;
    }

    public float getSketchWidth() {
        return mSketchWidth;
    }

    public void drawView(RectF rectF) {
        // invalidate the given area with a small margin, or the whole view
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // postInvalidate is the variant that may be called off the main thread; invalidate is
            // used on it.
            if (rectF != null) {
                postInvalidate((int) ( rectF.left - 5), (int) (rectF.top - 5),
                        (int) (rectF.right + 5), (int) (rectF.bottom + 5));
            } else {
                postInvalidate();
            }
        } else {
            // The 5-pixel margin turns left 100, top 50, right 200, bottom 80 into 95, 45, 205,
            // 85.
            if (rectF != null)
                invalidate((int) (rectF.left - 5), (int) (rectF.top - 5),
                        (int) (rectF.right + 5), (int) (rectF.bottom + 5));
            else
                invalidate();
        }

    }
}
