package com.calsazo.livemeeting.sdk.util;

import com.calsazo.livemeeting.sdk.biz.core.ABCLineStroke;
import com.wbkit.proto.WbProto3;

/**
 * A scratch stroke used only to measure the box a segment covers before it is drawn.
 */
public class ABCPoolLineStroke extends ABCLineStroke {

    public ABCPoolLineStroke(int color, float width, String uid) {
        super(color, width, uid);
    }

    /** Empties the stroke for reuse. */
    public void init() {
        clearAllSegments();
    }

    @Override
    public void addPointToBoundingBox(WbProto3.WLTouchPoint point) {
        super.addPointToBoundingBox(point);
    }
}
