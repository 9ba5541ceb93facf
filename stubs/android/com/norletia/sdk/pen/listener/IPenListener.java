package com.norletia.sdk.pen.listener;

/** Stand-in for the smart-pen SDK: the common type of the listeners PenSDK takes. */
public interface IPenListener {
}
