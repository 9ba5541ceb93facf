/*
 * Bottom layer of the whiteboard. It draws a dashed outer frame inset by OUTER_PADDING, an
 * optional PDF page image loaded through Glide, and an optional dashed pen-region rectangle into
 * the canvas owned by BitmapLayer. updateView is the full redraw path: clear, image, frame, then
 * the pen region if showPenRegion is set. Image and pen-region coordinates are scaled by
 * wbController, so setController must come first, and setViewSize must already have created
 * mCanvas.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calsazo.livemeeting.sdk.WBImageModel;
import com.calsazo.livemeeting.sdk.util.BitmapUtil;

@SuppressLint("AppCompatCustomView")
public class BackgroundLayer extends BitmapLayer {

    /**
     * Pen-region corners in unscaled coordinates; drawDashLine converts them to pixels when
     * drawing.
     */
    private float dashLineTopLeftX;
    private float dashLineTopLeftY;
    private float dashLineBottomRightX;
    private float dashLineBottomRightY;
    /**
     * Read only by updateView; setPenRegion draws the rectangle immediately whatever this flag
     * holds.
     */
    public boolean showPenRegion = false;
    private WBImageModel pdfImageModel = null;

    /**
     * Inset in raw bitmap pixels; the outer frame is not scaled, unlike the image and the pen
     * region.
     */
    private static final int OUTER_PADDING = 5;

    Paint mDashPaint = new Paint();
    public BackgroundLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // BitmapLayer uses this tag as the key to look up and store this layer's bitmap in
        // BitmapLruCache.
        mTag = "BG_LAYER";
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(2);
        mDashPaint.setColor(0xffD7D7D7);
        // The dash intervals alternate 10 pixels drawn and 4 skipped.
        mDashPaint.setPathEffect(new DashPathEffect(new float[]{10, 4,
                10, 4}, 0));

    }

    @Override
    protected void changeSize(int width, int height) {
        super.changeSize(width,height);
        drawOuterRegion(mCanvas);
    }

    public void drawDashRect() {
        // Draws the left, top, bottom and right edges. Nothing erases an earlier rectangle, so a
        // new region overlays the old one until updateView clears the layer.
        drawDashLine(mCanvas, mDashPaint, dashLineTopLeftX, dashLineTopLeftY, dashLineTopLeftX, dashLineBottomRightY);
        drawDashLine(mCanvas, mDashPaint, dashLineTopLeftX, dashLineTopLeftY, dashLineBottomRightX, dashLineTopLeftY);
        drawDashLine(mCanvas, mDashPaint, dashLineBottomRightX, dashLineBottomRightY, dashLineTopLeftX, dashLineBottomRightY);
        drawDashLine(mCanvas, mDashPaint, dashLineBottomRightX, dashLineBottomRightY, dashLineBottomRightX, dashLineTopLeftY);
    }

    private void drawOuterRegion(Canvas canvas) {
        canvas.drawLine(OUTER_PADDING, OUTER_PADDING, OUTER_PADDING, mSketchHeight-OUTER_PADDING, mDashPaint);
        canvas.drawLine(OUTER_PADDING, OUTER_PADDING, mSketchWidth-OUTER_PADDING, OUTER_PADDING, mDashPaint);
        canvas.drawLine(mSketchWidth-OUTER_PADDING, mSketchHeight-OUTER_PADDING, OUTER_PADDING, mSketchHeight-OUTER_PADDING, mDashPaint);
        canvas.drawLine(mSketchWidth-OUTER_PADDING, mSketchHeight-OUTER_PADDING, mSketchWidth-OUTER_PADDING, OUTER_PADDING, mDashPaint);
    }

    private void drawDashLine(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2) {
        // Each coordinate is multiplied by dip2px of the controller scale; if that returns 3, x1 =
        // 100 becomes 300.
        x1 = BitmapUtil.dip2px(getContext(), wbController.scale) * x1;
        y1 = BitmapUtil.dip2px(getContext(), wbController.scale) * y1;
        x2 = BitmapUtil.dip2px(getContext(), wbController.scale) * x2;
        y2 = BitmapUtil.dip2px(getContext(), wbController.scale) * y2;
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public void setPenRegion(float x1, float y1, float x2, float y2) {
        this.dashLineTopLeftX = x1;
        this.dashLineTopLeftY = y1;
        this.dashLineBottomRightX = x2;
        this.dashLineBottomRightY = y2;
        drawDashRect();
    }

    public void addPDFImage(WBImageModel pdfImageModel) {
        // Keeping the model lets updateView repaint it on later redraws; the whole layer is then
        // redrawn.
        this.pdfImageModel = pdfImageModel;
        updateView();
    }

    private void updateView() {
        clearLayer();
        drawImage(pdfImageModel);
        drawOuterRegion(mCanvas);
        if (showPenRegion) {
            drawDashRect();
        }
    }

    private void drawImage(final WBImageModel model) {
        // With no model or no local path, nothing is loaded and the layer keeps only the frame and
        // pen region.
        if (model == null || TextUtils.isEmpty(model.local_url)) {
            return;
        }
        // Glide is asked for a bitmap of the model's size times dipScale, so it decodes near
        // display size instead of full resolution.
        RequestOptions options = new RequestOptions()
                .override((int) (model.width * wbController.dipScale), (int) (model.height * wbController.dipScale));
                Glide.with(getContext())
                .applyDefaultRequestOptions(options).asBitmap().load(model.local_url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                // The load finishes later than the call; a null or recycled result
                                // is ignored.
                                if (resource == null || resource.isRecycled()) {
                                    return;
                                }
                                Rect src = new Rect(0, 0, resource.getWidth(), resource.getHeight());
                                // The destination uses dip2px(1) times wbController.scale, a
                                // factor separate from the override size; with a factor of 3, x =
                                // 10 and width = 200 map to 30 through 630.
                                float scale = BitmapUtil.dip2px(getContext(), 1)*wbController.scale;
                                RectF dst = new RectF(model.x*scale, model.y*scale, (model.width + model.x)*scale, (model.height + model.y)*scale);
                                mCanvas.drawBitmap(resource, src, dst, mPaint);
                                // Glide delivers this callback on the main thread, and
                                // drawView(null) invalidates the whole view so the new image
                                // appears.
                                drawView(null);
                            }
                        });
    }

    public void clearPdfView() {
        pdfImageModel = null;
        updateView();
    }

    public void clearContent() {
        // clearLayer runs here and again inside updateView; both clear paths end with only the
        // frame and the optional pen region.
        pdfImageModel = null;
        clearLayer();
        updateView();
    }


}
