/*
 * Holds one whiteboard page's content: a list of drawing elements (line strokes and bitmap
 * textures), a separate list of bitmap strokes, and a lecture texture. Adding, reading and
 * clearing the two lists go through StrokesLock. Clearing an element first releases its content,
 * by emptying its segments or dropping its image, and only then removes it from the list.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ABCPage {
    private ArrayList<ABCElement> elements = new ArrayList<>();

    /**
     * Monitor shared by the add, get and clear methods of both lists; clear and reset call
     * clearElements while holding it, and clearElements takes no lock itself.
     */
    Object StrokesLock = new Object();

    ABCBitmapTexture lecture;

    /**
     * Returns the live list rather than a copy, so the lock covers only the read of the reference.
     */
    public ArrayList<ABCElement> getElements() {
        synchronized (StrokesLock) {
            return elements;
        }
    }

    public void setLecture(ABCBitmapTexture lecture) {
        this.lecture = lecture;
    }

    public ABCBitmapTexture getLecture() {
        return lecture;
    }

    private ArrayList<ABCBitmapTexture> _bitmapStrokes = new ArrayList<ABCBitmapTexture>();

    public void addBitmapStroke(ABCBitmapTexture bitmap) {
        synchronized (StrokesLock) {
            this._bitmapStrokes.add(bitmap);
        }
    }

    public ArrayList<ABCBitmapTexture> getBitmapStrokes() {
        synchronized (StrokesLock) {
            return _bitmapStrokes;
        }
    }

    public void clear() {
        synchronized (StrokesLock) {
            this._bitmapStrokes.clear();
            clearElements();
        }
    }

    public void clearBitmaps() {
        synchronized (StrokesLock) {
            this._bitmapStrokes.clear();
        }
    }

    public void reset() {
        synchronized (StrokesLock) {
            clearElements();
        }
    }

    /**
     * Empties the segments of each line stroke and drops each texture's image before emptying the
     * list; other element types are simply removed.
     */
    public void clearElements() {
        for (ABCElement object : elements) {
            if (object instanceof ABCLineStroke) {
                ABCLineStroke lineStroke = (ABCLineStroke) object;
                lineStroke.clearAllSegments();
            } else if (object instanceof ABCBitmapTexture) {
                ((ABCBitmapTexture)object).setImage(null);
            }
        }
        elements.clear();
    }

    /**
     * Removes only the line strokes and textures whose uid matches. The iterator's remove lets
     * elements go during the loop without throwing. TextUtils.equals treats two nulls as equal, so
     * a null uid removes the elements whose uid is null.
     */
    public void clearElements(String uid) {
        Iterator<ABCElement> it = elements.iterator();
        while (it.hasNext()) {
            ABCElement object = it.next();
            if (object instanceof ABCLineStroke) {
                ABCLineStroke lineStroke = (ABCLineStroke) object;
                if (TextUtils.equals(lineStroke.uid, uid)) {
                    lineStroke.clearAllSegments();
                    it.remove();
                }
            } else if (object instanceof ABCBitmapTexture) {
                ABCBitmapTexture bitmap = (ABCBitmapTexture) object;
                if (TextUtils.equals(bitmap.uid, uid)) {
                    bitmap.setImage(null);
                    it.remove();
                }
            }
        }
    }

    public void addElement(ABCElement element) {
        synchronized (StrokesLock) {
            elements.add(element);
        }
    }
}
