package com.norletia.sdk.pen;

/** Stand-in for the smart-pen SDK's kinds of pen events. */
public enum PenEventType {
    PEN_DOWN, PEN_UP, PEN_MOVE, PEN_HOVER
}
