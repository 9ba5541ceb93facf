package com.norletia.core.listener.pub.pdf;

import android.graphics.RectF;

import java.io.IOException;

/**
 * Contract for a PDF backend. Page queries take a page index, and rendered bitmaps come back
 * through OnBitmapLoadedListener rather than as return values.
 */
public interface ABCIPDFPlugin {

    /**
     * 释放
     */
    void release();

    /**
     * 加载 pdf
     *
     * @param filePath
     * @param filename
     * @param callBack
     * @throws IOException
     */
    void decodePdf(String filePath, String filename, ABCResultPDFCallBack callBack) throws IOException;

    /**
     * 返回页数
     *
     * @return
     */
    int getPageCount();

    /**
     * 跳转页
     */
    void openPage(int index);

    /**
     * 返回页面宽度
     *
     * @return
     */
    int getPageWidth(int index);

    /**
     * 返回页面高度
     *
     * @return
     */
    int getPageHeight(int index);

    /**
     * 加载页面
     *
     * @param pageNumberLock 页码
     * @param w              宽度
     * @param h              高度
     * @param x              横坐标
     * @param rect           区域
     * @param annot          是否绘制注释
     * @param from           来源类型
     * @param reuseBitmap    是否可重绘重用
     * @param forceUpdate    是否强制更新
     * @param weakKey        键值
     * @param listener       回调
     */
    void addRenderingTask(int pageNumberLock, int w, int h, int x, RectF rect, boolean annot, int from, boolean reuseBitmap, boolean forceUpdate, String weakKey, OnBitmapLoadedListener listener);

    /**
     * This interface does not enforce when this is called relative to decodePdf and release.
     */
    void init();

}
