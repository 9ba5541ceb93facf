package com.calsazo.livemeeting.sdk.util;

import com.norletia.livemeeting.sdk.wbrecord.util.Utils;
import com.wbkit.proto.WbProto3;

/**
 * Helpers of the live whiteboard: touch points, bezier segments and per-URL cache names.
 */
public class ABCUtils {

    /** The cache directory name of a document URL, as the recorded whiteboard names it. */
    public static String getCacheDirFromPath(String url) {
        return Utils.getCacheDirFromPath(url);
    }

    /** A point in paper units; finger input passes pressure -999. */
    public static WbProto3.WLTouchPoint getPointByXY(float x, float y, float pressure, int timestamp) {
        return WbProto3.WLTouchPoint.newBuilder().setX(x).setY(y).setPressure(pressure).setTimestamp(timestamp).build();
    }

    public static WbProto3.WLTouchPoint getMidPoint(WbProto3.WLTouchPoint a, WbProto3.WLTouchPoint b) {
        return getPointByXY((a.getX() + b.getX()) / 2f, (a.getY() + b.getY()) / 2f,
                (a.getPressure() + b.getPressure()) / 2f, b.getTimestamp());
    }

    /**
     * The cubic piece over pts[0] (start), pts[1] (out handle), pts[2] (in handle) and pts[3]
     * (end); colour 0 erases.
     */
    public static WbProto3.WLBezierSegment getSegmentFromPoints(WbProto3.WLTouchPoint[] pts, int color, float size,
                                                                WbProto3.WLBezierSegment.Type position,
                                                                WbProto3.WLBezierSegment.PenType penType) {
        return WbProto3.WLBezierSegment.newBuilder()
                .setStart(pts[0]).setOutHandle(pts[1]).setInHandle(pts[2]).setEnd(pts[3])
                .setColor(color).setSize(size).setPosition(position).setPenType(penType)
                .setBlendMode(color == 0 ? WbProto3.WLBezierSegment.BlendMode.CLEAR : WbProto3.WLBezierSegment.BlendMode.NORMAL)
                .setTimestamp(pts[3].getTimestamp())
                .build();
    }
}
