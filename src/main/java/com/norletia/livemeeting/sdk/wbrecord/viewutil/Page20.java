/*
 * Holds one page's content in two lists guarded by one lock: elements (strokes or textures) and
 * bitmap strokes. clear empties both, reset empties only elements, and clearBitmaps empties only
 * bitmaps. The getters return the lists themselves rather than copies.
 */
package com.norletia.livemeeting.sdk.wbrecord.viewutil;

import java.util.ArrayList;

public class Page20 {
	/**
	 * Typed as Object. On clear only LineStroke20 and BitmapTexture entries are emptied first; any
	 * other type is just dropped.
	 */
	private ArrayList<Object> elements;
	Object lock = new Object();
	private ArrayList<BitmapTexture> bitmapStrokes;
	public Page20() {
		elements = new ArrayList<Object>();
		bitmapStrokes = new ArrayList<BitmapTexture>();
	}

	public ArrayList<Object> getElements() {
		synchronized (lock) {
			return elements;
		}
	}

	public void addBitmapStroke(BitmapTexture image) {
		synchronized (lock) {
			bitmapStrokes.add(image);
		}
	}

	public ArrayList<BitmapTexture> getBitmapStrokes() {
		synchronized (lock) {
			return bitmapStrokes;
		}
	}

	public void clear() {
		synchronized (lock) {
			bitmapStrokes.clear();
			clearElements();
		}
	}
	
	public void clearBitmaps(){
		synchronized (lock) {
			bitmapStrokes.clear();
		}
	}
	public void reset() {
		synchronized (lock) {
			clearElements();
		}
	}
	
	/**
	 * Relies on the caller holding lock, as clear and reset do. Strokes lose their segments and
	 * textures lose their image before the list is emptied, so any other holder of those objects
	 * sees them empty too.
	 */
	private void clearElements() {
		for(Object obj : elements){
			if(obj instanceof LineStroke20){
				((LineStroke20) obj).clearAllSegments(); 
			}
			else if (obj instanceof BitmapTexture) {
				((BitmapTexture) obj).setImage(null);
			}
		}
		elements.clear();
	}
	
	public void addElement(Object element) {
		synchronized (lock) {
			elements.add(element);
		}
	}
	
}
