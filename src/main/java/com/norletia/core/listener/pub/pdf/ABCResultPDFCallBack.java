/*
 * Callback pair telling the caller whether a PDF decode succeeded or failed.
 */
package com.norletia.core.listener.pub.pdf;

/**
 * Outcome of ABCIPDFPlugin.decodePdf.
 */
public interface ABCResultPDFCallBack {
    void onLoadPDFComplete(ABCIPDFPlugin plugin);

    void onLoadError(Throwable t);
}
