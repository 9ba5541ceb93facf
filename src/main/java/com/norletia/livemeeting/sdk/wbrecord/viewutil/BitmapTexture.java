/*
 * Holds one replaceable image model; Page20 stores these and nulls the image when clearing its
 * elements.
 */
package com.norletia.livemeeting.sdk.wbrecord.viewutil;

import com.norletia.livemeeting.sdk.WBImageModel;

public class BitmapTexture {
	private WBImageModel image;
	public BitmapTexture(WBImageModel wlImage) {
		image = wlImage;
	}
	public void setImage(WBImageModel image) {
		this.image = image;
	}
	public WBImageModel getImage() {
		return image;
	}
 
}
