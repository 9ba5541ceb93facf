package com.norletia.sdk.pen;

/**
 * Stand-in for the smart-pen SDK's pen driver type (one per pen brand): the Bluetooth pens are
 * hardware that isn't here, so a driver never finds a pen.
 */
public interface PenImpl {

    /** Name of the pen brand this driver talks to. */
    String getName();
}
