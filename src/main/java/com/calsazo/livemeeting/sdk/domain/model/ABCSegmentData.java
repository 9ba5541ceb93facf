/*
 * Holds one cubic bezier stroke piece as plain public fields: four touch points (start, out
 * handle, in handle, end) plus pen colour, size, pen type, blend mode, timestamp and its position
 * in the stroke.
 */
package com.calsazo.livemeeting.sdk.domain.model;

import com.wbkit.proto.WbProto3;

/**
 * One cubic bezier piece of a stroke, in paper coordinates.
 */
public class ABCSegmentData extends ABCWBBaseData {
    public int timestamp;
    public int color;
    public float size;
    public WbProto3.WLBezierSegment.Type position;
    public int blendMode;
    public WbProto3.WLBezierSegment.PenType penType;
    public WbProto3.WLTouchPoint start;
    public WbProto3.WLTouchPoint outHandle;
    public WbProto3.WLTouchPoint inHandle;
    public WbProto3.WLTouchPoint end;

    public ABCSegmentData(int pageNo, String wbID, String uid) {
        super(pageNo, wbID, uid);
    }
}
