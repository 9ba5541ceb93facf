/*
 * Keeps one picture model per page and paints it into the layer's bitmap, replacing any earlier
 * picture. The model is remembered even when the layer has no canvas yet or the model is null, so
 * getImage reports what was last given.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.calsazo.livemeeting.sdk.WBImageModel;
import com.calsazo.livemeeting.sdk.util.BitmapUtil;

/**
 * Middle layer: the picture put on the current page, drawn into its area on the paper.
 */
public class PicLayer extends BitmapLayer {

    private WBImageModel image;

    public PicLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTag = "PIC_LAYER";
    }

    /** Shows the picture instead of the one before. */
    public void addImage(WBImageModel model) {
        image = model;
        if (mCanvas == null || model == null) {
            return;
        }
        clearLayer();
        Bitmap bitmap = BitmapUtil.getResizeBitmap(model.local_url);
        if (bitmap == null) {
            return;
        }
        // Model coordinates are scaled by dipScale. Example: x 10, y 20, width 100 and height 50
        // at scale 2 give the box (20, 40, 220, 140).
        float s = wbController.dipScale;
        RectF dst = new RectF(model.x * s, model.y * s, (model.x + model.width) * s, (model.y + model.height) * s);
        mCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, mPaint);
        // The pixels now live in the layer's canvas, so the decoded bitmap is recycled.
        bitmap.recycle();
        drawView(null);
    }

    public WBImageModel getImage() {
        return image;
    }

    public void clearPic() {
        image = null;
        if (mCanvas != null) {
            clearLayer();
        }
    }

    public void clearContent() {
        clearPic();
    }
}
