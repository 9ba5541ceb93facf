/*
 * Renders parts of pages of one PdfDocument to PNG files on the task's background thread.
 * addRenderingTask can be called from any thread, because jobs go into a blocking queue that
 * doInBackground polls. Each job is rendered in turn, and its listener is called from that
 * background thread. The loop stops when the task is cancelled or after IDLE_SECONDS with no job,
 * and jobs queued after that are never taken by this task.
 */
package com.norletia.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.norletia.core.listener.pub.pdf.OnBitmapLoadedListener;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Renders the queued pages of one document, one after another, each into a PNG file. Ends when
 * cancelled or when nothing was queued for a while.
 */
public class PDFRenderingTask extends AsyncTask<Void, Void, Void> {

    private static final long IDLE_SECONDS = 2;

    private final PdfiumCore pdfiumCore;
    private final PdfDocument pdfDocument;
    private final LinkedBlockingQueue<Job> jobs = new LinkedBlockingQueue<>();

    private static final class Job {
        int page;
        int width;
        int height;
        RectF bounds;
        boolean annotation;
        String outFile;
        OnBitmapLoadedListener listener;
    }

    public PDFRenderingTask(PdfiumCore pdfiumCore, PdfDocument pdfDocument) {
        this.pdfiumCore = pdfiumCore;
        this.pdfDocument = pdfDocument;
    }

    /**
     * Queues page for a width x height bitmap showing the part bounds (0..1 of the page) and
     * writing it to outFile. page2, cacheOrder and bestQuality are kept for the plugin interface.
     */
    public void addRenderingTask(int page, int page2, int width, int height, RectF bounds, boolean annotation, int cacheOrder,
                                 boolean bestQuality, boolean annotationRendering, String outFile, OnBitmapLoadedListener listener) {
        Job job = new Job();
        job.page = page;
        job.width = width;
        job.height = height;
        job.bounds = bounds;
        // Either annotation flag turns on annotation drawing.
        job.annotation = annotation || annotationRendering;
        job.outFile = outFile;
        job.listener = listener;
        jobs.offer(job);
    }

    /**
     * Drops jobs that have not started yet; a job already rendering still finishes and calls its
     * listener.
     */
    public void removeAllTasks() {
        jobs.clear();
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            Job job;
            try {
                // Waits up to IDLE_SECONDS for a job; a null result means the queue stayed idle,
                // and the task ends.
                job = jobs.poll(IDLE_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return null;
            }
            if (job == null) {
                return null;
            }
            render(job);
        }
        return null;
    }

    private void render(Job job) {
        try {
            // This is the size of the whole page at which bounds fills the bitmap. For a 500 px
            // wide job with bounds 0.25 to 0.75, drawW is 1000, and the -250 offset below shifts
            // page x 250..750 into the bitmap.
            int drawW = Math.round(job.width / job.bounds.width());
            int drawH = Math.round(job.height / job.bounds.height());
            Bitmap bitmap = Bitmap.createBitmap(job.width, job.height, Bitmap.Config.ARGB_8888);
            // The bitmap is cleared to white before the page is drawn onto it.
            bitmap.eraseColor(Color.WHITE);
            // pdfium needs the page to be opened before it can render it.
            pdfiumCore.openPage(pdfDocument, job.page);
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, job.page, -Math.round(job.bounds.left * drawW),
                    -Math.round(job.bounds.top * drawH), drawW, drawH, job.annotation);
            File out = new File(job.outFile);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            bitmap.recycle();
            if (job.listener != null) {
                job.listener.onBitmapLoadedComplete(out.getAbsolutePath());
            }
        } catch (Exception e) {
            if (job.listener != null) {
                job.listener.onBitmapLoadedError(e);
            }
        }
    }
}
