package com.norletia.sdk.pen.equil;

import com.norletia.sdk.pen.PenImpl;

/** Stand-in for the Equil smart-pen driver (hardware not here; it finds no pen). */
public class EquilSDK implements PenImpl {

    private static final EquilSDK INSTANCE = new EquilSDK();

    public static EquilSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "Equil";
    }
}
