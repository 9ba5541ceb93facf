package com.norletia.pen.plugin.norletia;

import com.norletia.sdk.pen.PenImpl;

/** Stand-in for the NorleTia smart-pen driver (hardware not here; it finds no pen). */
public class NorleTiaSDK implements PenImpl {

    private static final NorleTiaSDK INSTANCE = new NorleTiaSDK();

    public static NorleTiaSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "NorleTia";
    }
}
