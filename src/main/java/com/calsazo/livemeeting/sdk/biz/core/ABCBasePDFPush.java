package com.calsazo.livemeeting.sdk.biz.core;

import android.content.Context;

import com.norletia.core.listener.pub.pdf.ABCIPDFPlugin;

/**
 * Base of the PDF plugins a whiteboard can be given (ABCLiveSDK.registerPDFPlugin). Plugins are
 * created by reflection through this constructor.
 */
public abstract class ABCBasePDFPush implements ABCIPDFPlugin {

    /** The application context, for plugins that need files or services. */
    protected final Context appContext;

    public ABCBasePDFPush(Context context) {
        this.appContext = context.getApplicationContext();
    }
}
