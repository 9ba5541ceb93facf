package com.calsazo.livemeeting.sdk.biz.core;

import com.calsazo.livemeeting.sdk.domain.model.ABCSegmentData;

import java.util.ArrayList;
import java.util.List;

/**
 * A stroke of one colour and width made of bezier segments. Colour 0 is the eraser.
 */
public class ABCLineStroke extends ABCElement {
    private final List<ABCSegmentData> segments = new ArrayList<>();
    private final int color;
    private final float lineWidth;

    public ABCLineStroke(int color, float lineWidth, String uid) {
        super(uid);
        this.color = color;
        this.lineWidth = lineWidth;
    }

    /** All four points, handles included, grow the bounding box. */
    public void addSegment(ABCSegmentData segment) {
        segments.add(segment);
        addPointToBoundingBox(segment.start);
        addPointToBoundingBox(segment.outHandle);
        addPointToBoundingBox(segment.inHandle);
        addPointToBoundingBox(segment.end);
    }

    public List<ABCSegmentData> getSegments() {
        return segments;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getColor() {
        return color;
    }

    public void clearAllSegments() {
        segments.clear();
        boundingBox = null;
    }
}
