/*
 * Adds PDF page display on top of the pen activity. onCreate builds a PDF plugin, registers it
 * with ABCRecordSDK and keeps whatever plugin the SDK hands back. showPDFImage renders one page
 * into a per-page cache file, or reuses that file, and gives its placement to the whiteboard
 * listener. The download callbacks drive a progress dialog and start rendering once a file has
 * been saved. onDestroy dismisses the dialog and releases the SDK plugin.
 */
package com.norletia.livemeeting.sdk.wbrecord.wb;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;

import com.norletia.core.listener.pub.pdf.ABCIPDFPlugin;
import com.norletia.core.listener.pub.pdf.ABCResultPDFCallBack;
import com.norletia.core.listener.pub.pdf.OnBitmapLoadedListener;
import com.norletia.livemeeting.sdk.WBImageModel;
import com.norletia.livemeeting.sdk.wbrecord.util.BitmapUtil;
import com.norletia.livemeeting.sdk.wbrecord.util.Utils;
import com.norletia.livemeeting.sdk.wbrecord.viewutil.ABCRecordSDK;
import com.norletia.pdf.PDFPlugin;
import com.norletia.sdk.abcpenutils.FileCacheUtil;

import java.io.File;

import org.norletia.common.util.util.AToastUtils;

/**
 * **************************************************
 *
 * desc: 图片、PDF解析
 *
 * **************************************************
 */
public abstract class NorleTiaWeikeImageActivity extends NorleTiaWeikeActivty {

    /**
     * Created lazily by showLoading and then reused; the other methods do nothing while it is
     * null.
     */
    private ProgressDialog mProgreddDialog;
    /**
     * Page count of the last successful decode, set inside the decode callback.
     */
    private int totalPDFPage = 0;
    private ABCIPDFPlugin pdfPlugin;

    public abstract void loadImage(String localWebUrl, String key);

    public abstract void loadPDF(String fileUrl, String key);

    /**
     * Receives the page index and the stored usage page count after a decode on the uncached path
     * has produced pages.
     */
    public abstract void onPageText(int pageIndex, int usePage);


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PDFPlugin pdfPlugin = new PDFPlugin(this);
        pdfPlugin.init();
        ABCRecordSDK.getInstance().registerPDFPlugin(pdfPlugin);
        // The field holds the plugin returned by the SDK after registration, not necessarily the
        // local instance.
        this.pdfPlugin = ABCRecordSDK.getInstance().getPDFPlugin();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the superclass teardown, and the SDK plugin is released
        // after it.
        cancelDialog();
        super.onDestroy();
        ABCRecordSDK.getInstance().releasePlugin();
    }


    /**
     * Set by onDownLoadSuccess to the path of the saved PDF.
     */
    protected String localPdfPath;

    /**
     * 打开手机文件
     */
    public void OpenSystemFile() {
        // Asks for openable PDF content; the result returns with REQUEST_CODE_FILE_SYSTEM, and
        // onActivityResult here only delegates to the superclass.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择文件!"),
                    REQUEST_CODE_FILE_SYSTEM);
        } catch (ActivityNotFoundException ex) {
            // Reached when no installed app can handle the chooser intent.
            Utils.showToast(this, "请安装文件管理器");
        }
    }


    /**
     * 展示PDF图片
     *
     * @param filePath 文件存储路径
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void showPDFImage(String fileUrl, String filePath, final int pageIndex) {
        // Outside PDF mode the call does nothing.
        if (penWhiteboardListener.isPDFMode()) {
            // Releases the plugin first, so each request starts from a released plugin.
            pdfRecycle();
            // One cache file per page index, for example pageIndex 2 gives pdf_cache_2.cache
            // inside the cache directory derived from filePath.
            String file = "pdf_cache_" + pageIndex + ".cache";
            File savePath = FileCacheUtil.getCacheDirectory(NorleTiaWeikeImageActivity.this, filePath);
            // A null cache directory ends the call with nothing shown.
            if (savePath != null) {
                File file2 = new File(savePath, file);
                final String path = file2.getAbsolutePath();
                // Decodes and renders only when this page has no cache file; otherwise the cached
                // bitmap is placed directly.
                if (!file2.exists()) {
                    if (pdfPlugin != null) {
                        try {
                        pdfPlugin.decodePdf(fileUrl, "", new ABCResultPDFCallBack() {
                            @Override
                            public void onLoadPDFComplete(ABCIPDFPlugin abcipdfPlugin) {
                                // The count is read from the field plugin rather than from the
                                // callback argument.
                                totalPDFPage = pdfPlugin.getPageCount();
                                // With no pages only a toast is shown; onPageText is not called.
                                if (totalPDFPage <= 0) {
                                    Utils.showToast(NorleTiaWeikeImageActivity.this, "PDF页数为0");
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {


                                            // Raises the stored usage page to at least the PDF
                                            // page count, for example stored 3 and 5 pages gives
                                            // 5, while a stored 8 stays 8.
                                            int currentPage = Utils.getUsePage();
                                            if (currentPage < totalPDFPage) {
                                                Utils.setUsePage(totalPDFPage);
                                            }
                                            // pageIndex is zero-based: with 5 pages, indexes 0 to
                                            // 4 render and index 5 or more clears the PDF.
                                            if ((pageIndex + 1) <= totalPDFPage) {
                                                pdfPlugin.openPage(pageIndex);

                                                int pageWidth = pdfPlugin.getPageWidth(pageIndex);
                                                int pageHeight = pdfPlugin.getPageHeight(pageIndex);
                                                // Returning here skips the division below when the
                                                // width is zero, and onPageText is not called
                                                // either.
                                                if (pageWidth == 0) {
                                                    return;
                                                }
                                                // Keeps the page aspect ratio at screen width, for
                                                // example a 1080-pixel screen and a 600x800 page
                                                // give a height of 1440.
                                                int height = getResources().getDisplayMetrics().widthPixels * pageHeight / pageWidth;
                                                // The bitmap is written to the cache path, so a
                                                // later call for the same page takes the cached
                                                // branch.
                                                pdfPlugin.addRenderingTask(pageIndex, pageIndex,
                                                        getResources().getDisplayMetrics().widthPixels, height, new RectF(0, 0, 1, 1), false, 0, false, false, path, new OnBitmapLoadedListener() {
                                                            @Override
                                                            public void onBitmapLoadedComplete(final String path) {
                                                                // The params array is read as x, y, width and
                                                                // height, in that order.
                                                                final float[] params = BitmapUtil.getBitmapCenterParams(NorleTiaWeikeImageActivity.this, path, getIsVertical());
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        WBImageModel weikeWBModel = new WBImageModel();
                                                                        weikeWBModel.x = params[0];
                                                                        weikeWBModel.y = params[1];
                                                                        weikeWBModel.width = params[2];
                                                                        weikeWBModel.height = params[3];
                                                                        weikeWBModel.local_url = path;
                                                                        weikeWBModel.index = pageIndex;
                                                                        penWhiteboardListener.addPDFImage(weikeWBModel);
                                                                        // Releases the plugin once the page image has been
                                                                        // handed over.
                                                                        pdfRecycle();
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onBitmapLoadedError(Exception e) {
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        pdfRecycle();
                                                                    }
                                                                });
                                                            }
                                                        });
                                            } else {
                                                penWhiteboardListener.clearPDF();
                                            }
                                            // Runs after either rendering or clearing, and passes
                                            // the possibly raised usage page.
                                            onPageText(pageIndex, Utils.getUsePage());
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onLoadError(Throwable throwable) {
                                // On a decode error a toast is shown and the plugin is released;
                                // onPageText is not called.
                                AToastUtils.showShort("非PDF文档或者PDF文档已损坏");
                                pdfRecycle();
                            }
                        });
                        } catch (Exception e) {
                            // decodePdf may throw IOException for an unreadable file.
                            AToastUtils.showShort("非PDF文档或者PDF文档已损坏");
                            pdfRecycle();
                        }
                    }
                } else {
                    // Cached path: no decode takes place, the plugin stays released from the start
                    // of the call, totalPDFPage is unchanged and onPageText is not called.
                    final float[] params = BitmapUtil.getBitmapCenterParams(NorleTiaWeikeImageActivity.this, path, getIsVertical());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBImageModel weikeWBModel = new WBImageModel();
                            weikeWBModel.x = params[0];
                            weikeWBModel.y = params[1];
                            weikeWBModel.width = params[2];
                            weikeWBModel.height = params[3];
                            weikeWBModel.local_url = path;
                            weikeWBModel.index = pageIndex;
                            penWhiteboardListener.addPDFImage(weikeWBModel);
                        }
                    });
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void pdfRecycle() {
        if (pdfPlugin != null) {
            pdfPlugin.release();
        }
    }


    /**
     * Dismisses the progress dialog, remembers the saved file, then renders the listener's current
     * page into the listener's cache directory.
     */
    protected void onDownLoadSuccess(String url, String savePdfFile) {
        if (mProgreddDialog != null && mProgreddDialog.isShowing()) {
            mProgreddDialog.dismiss();
        }
        localPdfPath = savePdfFile;
        showPDFImage(savePdfFile, penWhiteboardListener.getCachePath(), penWhiteboardListener.getCurrentPage());

    }


    /**
     * 下载进度
     */
    protected void onDownLoadProgress(long progress, long total) {
        if (mProgreddDialog == null) {
            return;
        }
        // The percentage is computed in float before the int cast, for example 512 of 2048 gives
        // 25.
        int count = (int) ((float) progress / total * 100.0F);
        mProgreddDialog.setProgress(count);
    }


    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    protected void cancelDialog() {
        if (mProgreddDialog != null && mProgreddDialog.isShowing()) {
            mProgreddDialog.dismiss();
        }
    }

    /**
     * 显示处理中对话框
     */
    protected void showLoading() {
        // Built once and not cancelable by the user; repeated calls show the same dialog instead
        // of stacking new ones.
        if (mProgreddDialog == null) {
            mProgreddDialog = new ProgressDialog(this);
            mProgreddDialog.setMessage("正在处理中..");
            mProgreddDialog.setCancelable(false);
        }

        if (!mProgreddDialog.isShowing()) {
            mProgreddDialog.show();
        }

    }


    /**
     * 下载失败
     */
    protected void onDownLoadFail() {
        // Only dismisses the dialog; no toast or retry happens here.
        if (mProgreddDialog != null && mProgreddDialog.isShowing()) {
            mProgreddDialog.dismiss();
        }
    }
}
