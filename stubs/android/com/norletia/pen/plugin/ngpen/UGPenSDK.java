package com.norletia.pen.plugin.ngpen;

import com.norletia.sdk.pen.PenImpl;

/** Stand-in for the UG smart-pen driver (hardware not here; it finds no pen). */
public class UGPenSDK implements PenImpl {

    private static final UGPenSDK INSTANCE = new UGPenSDK();

    public static UGPenSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "UGPen";
    }
}
