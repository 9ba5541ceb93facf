/*
 * Builds a drawn stroke from Bezier segments with its own line width and screen id. Each added
 * segment grows the inherited bounding box through all four of its control points. Segments can be
 * read back one at a time, as four-point arrays, or all at once, and can be cleared.
 */
package com.norletia.livemeeting.sdk.wbrecord.viewutil;

import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLBezierSegment;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLTouchPoint;

import java.util.ArrayList;

public class LineStroke20 extends Stroke20{
	private ArrayList<WLBezierSegment> _segments;
	private float lineWidth;
	/**
	 * Stored by the constructor but not read anywhere in this class.
	 */
	private int screenId;
	public LineStroke20(int color, float width,int screenId) {
		super(color);
		lineWidth = width;
		this.screenId = screenId;
		this._segments = new ArrayList<WLBezierSegment>();
	}
	public void addSegment(WLBezierSegment seg) {
		// The handles are included as well as the end points, so the box can be larger than the
		// curve actually drawn.
		this._segments.add(seg);
		this.addPointToBoundingBox(seg.getStart());
		this.addPointToBoundingBox(seg.getOutHandle());
		this.addPointToBoundingBox(seg.getInHandle());
		this.addPointToBoundingBox(seg.getEnd());
	}
	public ArrayList<WLBezierSegment> getSegments() {
		return _segments;
	}
		public float getLineWidth() {
		return lineWidth;
	}
	/**
	 * Points come back in the order start, out-handle, in-handle, end; a position outside the list
	 * makes ArrayList.get throw.
	 */
	public WLTouchPoint[] getSegementPointsAt(int position) {
		WLTouchPoint[] wlTouchPoints = new WLTouchPoint[4];
		WLBezierSegment wlBezierSegment = _segments.get(position);
		WLTouchPoint start = wlBezierSegment.getStart();
		WLTouchPoint out_handle = wlBezierSegment.getOutHandle();
		WLTouchPoint in_handle = wlBezierSegment.getInHandle();
		WLTouchPoint end = wlBezierSegment.getEnd();
		wlTouchPoints[0] = start;
		wlTouchPoints[1] = out_handle;
		wlTouchPoints[2] = in_handle;
		wlTouchPoints[3] = end;
		return wlTouchPoints;
	}

	public WLBezierSegment getSegementAt(int position) {
		return _segments.get(position);
	}
		public void clearAllSegments() {
		_segments.clear();
	}
}
