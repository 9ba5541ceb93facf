/*
 * Binds a page element, made by one user, to the picture model it shows. The image is null until
 * setImage is called after construction.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import com.calsazo.livemeeting.sdk.WBImageModel;

/**
 * A picture on a page.
 */
public class ABCBitmapTexture extends ABCElement {
    private WBImageModel image;

    public ABCBitmapTexture(String uid) {
        super(uid);
    }

    public void setImage(WBImageModel image) {
        this.image = image;
    }

    public WBImageModel getImage() {
        return image;
    }
}
