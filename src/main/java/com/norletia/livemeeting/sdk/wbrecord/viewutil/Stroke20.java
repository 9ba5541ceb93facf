/*
 * Holds a stroke's color, opaque black by default, and a bounding box that grows as touch points
 * are added; the box stays null until the first point.
 */
package com.norletia.livemeeting.sdk.wbrecord.viewutil;

import android.graphics.RectF;

import com.norletia.livemeeting.sdk.WbProto3Jksdk;

public class Stroke20 {
  protected RectF _boundingBox = null;

  protected int _color = 0xFF000000;

  public Stroke20() {
  }

  public Stroke20(int color) {
    _color = color;
  }

  public RectF getBoundingBox() {
    return _boundingBox;
  }

  public int getColor() {
    return _color;
  }

  protected void addPointToBoundingBox(WbProto3Jksdk.WLTouchPoint point) {
    if (_boundingBox == null) {
      _boundingBox = new RectF(point.getX(), point.getY(), point.getX(), point.getY());
    } else {
      // union widens the existing rectangle in place to include the point.
      _boundingBox.union(point.getX(), point.getY());
    }
  }
}
