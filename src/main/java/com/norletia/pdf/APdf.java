/*
 * Renders PDF pages to PNG files with Android's PdfRenderer on a pool of three threads. It
 * remembers each page's file path in a CacheUtils store scoped to the PDF path and keyed by page
 * number. decodePdf must run first, because it creates the renderer that the other methods use.
 * Methods that open a page are synchronized on this object, which stops pool threads and callers
 * from using the renderer at the same moment, and release closes it under the same lock.
 */
package com.norletia.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.norletia.core.listener.pub.pdf.ABCResultPDFCallBack;
import com.norletia.core.listener.pub.pdf.OnBitmapLoadedListener;
import com.norletia.sdk.abcpenutils.FileCacheUtil;
import com.calsazo.livemeeting.sdk.biz.core.ABCBasePDFPush;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.norletia.common.util.util.CacheUtils;

public class APdf extends ABCBasePDFPush {
    private PdfRenderer renderer;
    private Context context;
    /**
     * Page most recently requested through addRenderingTask. It is volatile so pool threads see
     * the latest value when they decide whether a finished render is still wanted.
     */
    private volatile int curPage;
    private String pdfPath;


    /**
     * Up to three tasks can check the cache at once, but the rendering itself is serialized by the
     * lock on pdfToBitmap.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(3);

    public APdf(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void init() {
    }

    @Override
    public int getPageCount() {
        return renderer.getPageCount();
    }

    @Override
    public void decodePdf(String uri, String password, ABCResultPDFCallBack abcResultPDFCallBack) throws IOException {
        // Opens the file read-only on the caller's thread and reports completion before returning.
        // password is not used, and a failure to open throws IOException to the caller with no
        // callback.
        this.pdfPath = uri;
        renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(uri), ParcelFileDescriptor.MODE_READ_ONLY));
        abcResultPDFCallBack.onLoadPDFComplete(this);
    }

    @Override
    public synchronized void release() {

        // Exceptions from close are swallowed, so release never throws.
        try {
            if (renderer != null) {
                renderer.close();
                renderer = null;
            }
        } catch (Exception e) {

        }


    }

    @Override
    public void openPage(int pageIndex) {

    }

    @Override
    public synchronized int getPageWidth(int page) {
        PdfRenderer.Page page2 = renderer.openPage(page);
        int w = page2.getWidth();
        // PdfRenderer allows one open page and one thread at a time, so every method that opens a
        // page holds this object's lock (as release does) and closes the page before returning.
        page2.close();

        return w;
    }

    @Override
    public synchronized int getPageHeight(int page) {
        PdfRenderer.Page page2 = renderer.openPage(page);
        int h = page2.getHeight();
        page2.close();
        return h;
    }


    @Override
    public void addRenderingTask(final int page, int w, final int widthPixels, final int realHeight, RectF userPositonRecF, boolean isMirror, int canvasw, boolean isCanvasPortait, boolean isPortatiLayout, final String mFile, final OnBitmapLoadedListener listener) {
        // Only page, widthPixels, realHeight, mFile and listener are used here.
        curPage = page;
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = CacheUtils.getInstance(pdfPath).getString(String.valueOf(page));
                    // A cache hit is delivered even if a newer page has been requested since, and
                    // it returns the stored file whatever size is asked for.
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            if (listener != null)
                                listener.onBitmapLoadedComplete(path);

                            return;
                        }
                    }

                    String cachedFile = pdfToBitmap(page, widthPixels, realHeight, mFile);

                    //缓存 文件路径
                    CacheUtils.getInstance(pdfPath).put(String.valueOf(page), cachedFile);

                    // A fresh render always lands in the cache, but the listener hears of it only
                    // if no later page was requested. For example, asking for page 2 and then page
                    // 5 caches page 2 silently and reports only page 5.
                    if (page == curPage) {
                        if (listener != null)
                            listener.onBitmapLoadedComplete(cachedFile);
                    }

                } catch (IOException e) {
                    // Errors follow the same current-page rule. Exceptions other than IOException
                    // end the task with no callback at all.
                    if (page == curPage) {
                        if (listener != null)
                            listener.onBitmapLoadedError(e);
                    }

                } catch (Exception e) {
                }
            }
        });


    }

    /**
     * @param pageNo   页码
     * @param width    宽
     * @param height   高
     * @param filePath 缓存图片文件名
     * @return 保存的图片文件路径
     */
    private synchronized String pdfToBitmap(int pageNo, int width, int height, String filePath) throws IOException {
        File cacheFile = FileCacheUtil.getCacheImageFile(context, filePath);
        PdfRenderer.Page page = renderer.openPage(pageNo);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first because render draws onto the bitmap's existing pixels, and
        // areas the page leaves transparent would otherwise be saved transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The destination rect covers the whole bitmap, so the page is scaled to width by height.
        // For example, a 612x792 page drawn into a 1080x1398 bitmap is stretched if the ratios
        // differ.
        Rect rect = new Rect(0, 0, width, height);
        page.render(bitmap, rect, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        saveBitmap(bitmap, cacheFile);
        // The bitmap is recycled only after saveBitmap has written it to disk.
        bitmap.recycle();

        return cacheFile.getAbsolutePath();
    }

    public void saveBitmap(Bitmap bitmap, File filePic) throws IOException {
        // Creates any missing parent directories and the file first. PNG is lossless, so the
        // quality value 100 has no effect, and write errors are rethrown to the IOException
        // handler in addRenderingTask.
        if (!filePic.exists()) {
            filePic.getParentFile().mkdirs();
            filePic.createNewFile();
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(filePic);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            throw e;
        }
    }
}
