/*
 * Shows a PDF file as a vertical strip of pages, each scaled to the view's width, which the user
 * scrolls by dragging. load() opens the document on a single worker thread and posts the page
 * sizes back to the main thread. onDraw then queues a render on that same worker for each visible
 * page that has no bitmap yet, and finished bitmaps are posted back and cached. Any result
 * crossing threads is checked against the current generation, document or width, so work from an
 * earlier load, resize or release is dropped. release(), which runs on every load and on detach,
 * closes the document on the worker after the renders already queued.
 */
package com.abc.live.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the pages of a PDF file one under another, each fitted to the view's width, and scrolls
 * them by dragging. Pages are drawn by Pdfium on a worker thread as they come into view; only the
 * few pages last shown keep a bitmap.
 */
public class PDFView extends View {

    private static final String TAG = "PDFView";
    /**
     * This caps the bitmap cache. Pages still on screen are never evicted, so the cache can hold
     * more than this while more pages are visible.
     */
    private static final int KEEP_PAGES = 4;

    /**
     * Worker results are posted here, so the fields below are only read or written on the main
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint blank = new Paint();
    /** Rendered pages by index, least recently drawn first. */
    private final LinkedHashMap<Integer, Bitmap> bitmaps = new LinkedHashMap<>(8, 0.75f, true);
    /**
     * Holds pages queued on the worker whose result has not been stored yet. It stops onDraw from
     * queuing the same page again on every redraw.
     */
    private final Set<Integer> pending = new HashSet<>();

    private ExecutorService worker;
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    private int[] pageWidths;
    private int[] pageHeights;
    private int spacing;
    private boolean annotationRendering;
    private int defaultPage;
    private boolean jumpToDefaultPage;
    /**
     * Holds the distance in pixels from the top of the first page to the top of the view. clamp()
     * keeps it between 0 and the content height minus the view height.
     */
    private float scrollOffset;
    /**
     * Updated on every touch event, including the down event, so a new drag starts from where the
     * finger lands.
     */
    private float lastTouchY;
    /** Raised by every load and release, so that a document opened for an older load is dropped. */
    private int generation;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blank.setColor(Color.WHITE);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** What to show and how; load() starts it. */
    public class Configurator {
        private final File file;
        /**
         * Unless changed, the view starts at page 0, with no annotations and no gap between pages.
         */
        private int defaultPage;
        private boolean annotationRendering;
        private int spacing;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        /** Gap between pages, in pixels. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    private void load(final Configurator config) {
        // release() raises the generation and stops the old worker, so the value captured next
        // belongs to this load alone.
        release();
        final int loadGeneration = generation;
        spacing = config.spacing;
        annotationRendering = config.annotationRendering;
        defaultPage = config.defaultPage;
        // Each load gets its own core and worker. The old worker still runs its queued close
        // before it stops.
        pdfiumCore = new PdfiumCore(getContext());
        worker = Executors.newSingleThreadExecutor();
        final PdfiumCore core = pdfiumCore;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ParcelFileDescriptor fd = null;
                try {
                    fd = ParcelFileDescriptor.open(config.file, ParcelFileDescriptor.MODE_READ_ONLY);
                    final PdfDocument document = core.newDocument(fd);
                    // Once newDocument has returned, the catch block must not close the
                    // descriptor. If newDocument throws, fd is still set and is closed there.
                    fd = null; // owned by the document from here on
                    int count = core.getPageCount(document);
                    final int[] widths = new int[count];
                    final int[] heights = new int[count];
                    for (int i = 0; i < count; i++) {
                        // Each page is opened to read its size. Sizes are raised to at least 1 so
                        // that shownHeight never divides by zero.
                        core.openPage(document, i);
                        widths[i] = Math.max(1, core.getPageWidth(document, i));
                        heights[i] = Math.max(1, core.getPageHeight(document, i));
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // If a release or a newer load ran in the meantime, the generation has
                            // moved on, and this document is closed instead of being shown.
                            if (loadGeneration != generation) {
                                core.closeDocument(document);
                                return;
                            }
                            pdfDocument = document;
                            pageWidths = widths;
                            pageHeights = heights;
                            // The jump waits for onDraw because the view may not have its width
                            // yet.
                            jumpToDefaultPage = true;
                            invalidate();
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "cannot open " + config.file, e);
                    if (fd != null) {
                        try {
                            fd.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    private int shownHeight(int page) {
        // The page's height is scaled to the view's width, with the multiplication done in long to
        // avoid int overflow. For example, a width of 1080 and a 612 by 792 page give
        // 1080*792/612, which is 1397.
        return (int) ((long) getWidth() * pageHeights[page] / pageWidths[page]);
    }

    private float contentHeight() {
        float sum = 0;
        // The total is the sum of the shown heights plus one spacing between each pair of pages.
        // Three pages of 1397 with spacing 20 give 4231.
        for (int i = 0; i < pageHeights.length; i++) {
            sum += shownHeight(i) + (i > 0 ? spacing : 0);
        }
        return sum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to lay out until the document has arrived and the view has a width.
        if (pdfDocument == null || getWidth() == 0) {
            return;
        }
        if (jumpToDefaultPage) {
            jumpToDefaultPage = false;
            float top = 0;
            // The top of the default page is the height of each earlier page plus one gap. With
            // pages of 1397, spacing 20 and defaultPage 2, that is 2834, before clamping. A page
            // number past the end is capped at the page count, and clamp then pins the offset to
            // the bottom.
            for (int i = 0; i < Math.min(defaultPage, pageHeights.length); i++) {
                top += shownHeight(i) + spacing;
            }
            scrollOffset = clamp(top);
        }
        float top = -scrollOffset;
        // Pages are walked from the top, and the walk stops at the first page that starts below
        // the view.
        for (int i = 0; i < pageHeights.length && top < getHeight(); i++) {
            int height = shownHeight(i);
            // Pages wholly above the view only advance top and are neither drawn nor rendered.
            if (top + height > 0) {
                Bitmap bitmap = bitmaps.get(i);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, 0, top, null);
                } else {
                    // A white placeholder of the page's size is drawn while its render runs.
                    canvas.drawRect(0, top, getWidth(), top + height, blank);
                    render(i, getWidth(), height);
                }
            }
            top += height + spacing;
        }
    }

    private void render(final int page, final int width, final int height) {
        // add() returns false when the page is already queued.
        if (!pending.add(page)) {
            return;
        }
        // The current core, document and annotation flag are captured, so the job uses what was
        // current at request time even if the fields change before it runs.
        final PdfiumCore core = pdfiumCore;
        final PdfDocument document = pdfDocument;
        final boolean annotations = annotationRendering;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                core.renderPageBitmap(document, bitmap, page, 0, 0, width, height, annotations);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is dropped when the document changed through a load or
                        // release, or when the width changed, since the bitmap would then be the
                        // wrong size.
                        if (document != pdfDocument || width != getWidth()) {
                            bitmap.recycle();
                            return;
                        }
                        pending.remove(page);
                        bitmaps.put(page, bitmap);
                        // The map is in access order, and each get in onDraw counts as an access,
                        // so iteration starts at the page drawn least recently. Entries are
                        // evicted from there until the cache is down to KEEP_PAGES, skipping pages
                        // still on screen.
                        Iterator<Map.Entry<Integer, Bitmap>> eldest = bitmaps.entrySet().iterator();
                        while (bitmaps.size() > KEEP_PAGES && eldest.hasNext()) {
                            Map.Entry<Integer, Bitmap> entry = eldest.next();
                            if (!isPageShown(entry.getKey())) {
                                entry.getValue().recycle();
                                eldest.remove();
                            }
                        }
                        invalidate();
                    }
                });
            }
        });
    }

    /**
     * Uses the same layout arithmetic as onDraw to test whether any part of the page overlaps the
     * view.
     */
    private boolean isPageShown(int page) {
        float top = -scrollOffset;
        for (int i = 0; i < page; i++) {
            top += shownHeight(i) + spacing;
        }
        return top < getHeight() && top + shownHeight(page) > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pdfDocument == null) {
            return super.onTouchEvent(event);
        }
        // Moving the finger up makes the offset larger. A move from y 500 to y 460 scrolls 40
        // pixels further down the document.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollOffset = clamp(scrollOffset + lastTouchY - event.getY());
            invalidate();
        }
        lastTouchY = event.getY();
        // Returning true for every event, down included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    private float clamp(float offset) {
        // When the content is shorter than the view, the upper bound is negative, and the outer
        // max pins the offset to 0.
        return Math.max(0, Math.min(offset, contentHeight() - getHeight()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width changes every page's height, so the bitmaps are dropped and the jump to the
        // default page runs again. Changes to the height alone keep them.
        if (w != oldw) {
            dropBitmaps();
            jumpToDefaultPage = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /** Closes the document on the worker, after any page it is drawing. */
    private void release() {
        // Raising the generation makes any page-size result still on its way from the worker get
        // discarded.
        generation++;
        dropBitmaps();
        if (worker != null) {
            final PdfiumCore core = pdfiumCore;
            final PdfDocument document = pdfDocument;
            if (document != null) {
                // The close is queued behind any renders already on the worker, so none of them
                // uses a closed document. shutdown() lets queued jobs finish but accepts no new
                // ones.
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        core.closeDocument(document);
                    }
                });
            }
            worker.shutdown();
            worker = null;
        }
        pdfDocument = null;
        pageWidths = null;
        pageHeights = null;
        scrollOffset = 0;
    }

    private void dropBitmaps() {
        // pending is cleared along with the bitmaps, so pages can be requested again, for example
        // at a new width.
        for (Bitmap bitmap : bitmaps.values()) {
            bitmap.recycle();
        }
        bitmaps.clear();
        pending.clear();
    }
}
