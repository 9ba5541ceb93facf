package com.calsazo.livemeeting.sdk;

/**
 * The recorder's picture model with the user who put the picture on the live whiteboard.
 */
public class WBImageModel extends com.norletia.livemeeting.sdk.WBImageModel {
    public String uid;
}
