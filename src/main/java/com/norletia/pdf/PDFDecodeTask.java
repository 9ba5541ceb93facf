/*
 * Opens a PDF with pdfium off the main thread. doInBackground opens a file descriptor and builds
 * the document, keeping it in a field. onPostExecute then runs on the main thread and hands the
 * listener either that document or the throwable that was caught.
 */
package com.norletia.pdf;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;

/**
 * Opens a PDF (a file path, or a content:// URI when a context is given) in the background and
 * reports the document on the main thread.
 */
public class PDFDecodeTask extends AsyncTask<Void, Void, Throwable> {

    public interface OnPDFloadCompeleteListener {
        void loadComplete(PdfDocument pdfDocument);

        void loadError(Throwable e);
    }

    private final String path;
    private final String password;
    private final PdfiumCore pdfiumCore;
    private final Context context;
    private final OnPDFloadCompeleteListener listener;
    private PdfDocument document;

    public PDFDecodeTask(String path, String password, PdfiumCore pdfiumCore, Context context, OnPDFloadCompeleteListener listener) {
        this.path = path;
        this.password = password;
        this.pdfiumCore = pdfiumCore;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Throwable doInBackground(Void... params) {
        try {
            ParcelFileDescriptor fd = context != null && path.startsWith("content://")
                    ? context.getContentResolver().openFileDescriptor(Uri.parse(path), "r")
                    : ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            try {
                document = pdfiumCore.newDocument(fd, password);
            } catch (Throwable t) {
                // The descriptor is closed only when pdfium fails, so a failed open does not leak
                // it. On success it is left open.
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (Exception ignored) {
                    }
                }
                throw t;
            }
            return null;
        } catch (Throwable t) {
            return t;
        }
    }

    @Override
    protected void onPostExecute(Throwable error) {
        if (error != null) {
            listener.loadError(error);
        } else {
            listener.loadComplete(document);
        }
    }
}
