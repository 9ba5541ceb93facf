/*
 * Provides the same page API on top of Pdfium. init creates the PdfiumCore, and decodePdf loads
 * the document asynchronously through PDFDecodeTask. The completion callback stores the document,
 * starts a PDFRenderingTask on AsyncTask's thread pool, and only then reports success. Until that
 * callback has run, page queries return 0 and rendering requests are dropped. release stops both
 * tasks and closes the document.
 */
package com.norletia.pdf;

import android.content.Context;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.norletia.core.listener.pub.pdf.ABCResultPDFCallBack;
import com.norletia.core.listener.pub.pdf.OnBitmapLoadedListener;
import com.calsazo.livemeeting.sdk.biz.core.ABCBasePDFPush;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

public class PDFPlugin extends ABCBasePDFPush {

    private Context mContext;

    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    private PDFRenderingTask renderingTask;
    private PDFDecodeTask decodeTask;

    public PDFPlugin(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void init() {
        // Must run before decodePdf, which hands this PdfiumCore to the decode task.
        pdfiumCore = new PdfiumCore(this.mContext);
    }

    @Override
    public int getPageCount() {
        return pdfDocument != null ? pdfiumCore.getPageCount(pdfDocument) : 0;
    }

    @Override
    public void decodePdf(String uri, String password, final ABCResultPDFCallBack abcResultPDFCallBack) {
        // The password argument is not passed on; the decode task always receives an empty string.
        decodeTask = new PDFDecodeTask(uri, "", pdfiumCore, mContext, new PDFDecodeTask.OnPDFloadCompeleteListener() {
            @Override
            public void loadComplete(PdfDocument pdfDocument) {
                PDFPlugin.this.pdfDocument = pdfDocument;
                renderingTask = new PDFRenderingTask(pdfiumCore, pdfDocument);
                // The rendering task is already running when onLoadPDFComplete fires, so the
                // caller can queue pages from inside that callback.
                renderingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                abcResultPDFCallBack.onLoadPDFComplete(PDFPlugin.this);
            }

            @Override
            public void loadError(Throwable e) {
                if (e != null) e.printStackTrace();
                abcResultPDFCallBack.onLoadError(e);
            }
        });
        // execute uses AsyncTask's default serial executor, unlike the rendering task, which uses
        // the thread pool.
        decodeTask.execute();
    }

    @Override
    public void release() {
        if (decodeTask != null) {
            decodeTask.cancel(true);
        }
        if (renderingTask != null) {
            // Pending requests are cleared and the task is cancelled before the document is closed
            // below.
            renderingTask.removeAllTasks();
            renderingTask.cancel(true);
        }
        if (pdfiumCore != null && pdfDocument != null) {
            pdfiumCore.closeDocument(pdfDocument);
        }
        pdfDocument = null;
        mContext = null;
    }

    @Override
    public void openPage(int page) {
        if (pdfiumCore != null && pdfDocument != null) {
            pdfiumCore.openPage(pdfDocument, page);
        }
    }

    @Override
    public int getPageWidth(int page) {
        return pdfiumCore != null && pdfDocument != null ?
                pdfiumCore.getPageWidth(pdfDocument, page) : 0;
    }

    @Override
    public int getPageHeight(int page) {
        return pdfiumCore != null && pdfDocument != null ?
                pdfiumCore.getPageHeight(pdfDocument, page) : 0;
    }

    @Override
    public void addRenderingTask(int page, int w, int widthPixels, int realHeight, RectF userPositonRecF,
                                 boolean isMirror, int canvasw, boolean isPortrait, boolean isPortraitLayout,
                                 String mFile, OnBitmapLoadedListener listener) {
        if (renderingTask != null) {
            // page is passed twice and fills the slot this method receives as w, so the caller's w
            // argument is never forwarded.
            renderingTask.addRenderingTask(page, page, widthPixels, realHeight, userPositonRecF,
                    isMirror, canvasw, isPortrait, isPortraitLayout, mFile, listener);
        }
    }
}
