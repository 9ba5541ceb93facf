package com.calsazo.livemeeting.sdk.biz.core;

import android.graphics.RectF;

import com.wbkit.proto.WbProto3;

/**
 * An element of a whiteboard page, made by one user; knows the box its points cover.
 */
public class ABCElement {
    public String uid;

    /** Null until the first point is added. */
    protected RectF boundingBox;

    public ABCElement(String uid) {
        this.uid = uid;
    }

    public RectF getBoundingBox() {
        return boundingBox;
    }

    protected void addPointToBoundingBox(WbProto3.WLTouchPoint point) {
        if (boundingBox == null) {
            boundingBox = new RectF(point.getX(), point.getY(), point.getX(), point.getY());
        } else {
            boundingBox.union(point.getX(), point.getY());
        }
    }
}
