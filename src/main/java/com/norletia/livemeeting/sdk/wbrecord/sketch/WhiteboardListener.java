/*
 * Operations a whiteboard implementation exposes to its host: page navigation, PDF and photo
 * backgrounds, pen and draw-mode settings, touch input, undo/redo, recording and screenshots. The
 * host registers its WBInterface through attachWhiteBoard, or passes one to getScreenShot, to
 * receive events. Most operations report their outcome as a boolean rather than throwing.
 */
package com.norletia.livemeeting.sdk.wbrecord.sketch;

import android.graphics.Point;
import android.os.Bundle;

import com.norletia.livemeeting.sdk.WBImageModel;
import com.norletia.livemeeting.sdk.wbrecord.viewutil.Page20;

import java.util.List;

public interface WhiteboardListener
{

    boolean setPdfModeIfSdcardExists();

    boolean changeScreen(boolean action);//翻屏

    /**
     * This overload jumps to a page number; the boolean overload above turns one page forward or
     * back.
     */
    boolean changeScreen(int screenNum);//跳屏

    void doChangeScreen(int screenNum);

    //resetPDF
    boolean resetPDF();

    boolean resetPDFScreen(int currentPage);

    boolean setPdfPath(String pdfPath);

    boolean attachWhiteBoard(WBInterface wbInterface);

    void setArguments(Bundle bundle);


    String getCachePath();

    boolean setCachePath(String path);

    boolean isRecording();

    /**
     * Returns a String, unlike most operations here, which return a boolean.
     */
    String finishRecord(String bishengName, String mp4Name, boolean isRec);

    boolean clearPDF();

    List<String> readFile(String path, int page);

    void setTotalPage(int totalPage);

    Point getSize();

    int getCurrentPage();

    boolean isPDFMode();

    void clearCurrentScreen();

    boolean endPageData(int currentPage);

    /**
     * cmds has the same List<String> type that readFile returns for a single page; sender and
     * pageindex say whose strokes these are and which page they belong to.
     */
    boolean parsePageData(List<String> cmds, int sender, int pageindex);

    boolean resetScale();

    Page20 getCurrentUserPage();

    void addPDFImage(WBImageModel wbImageModel);

    boolean addPhotoImage(WBImageModel wbImageModel);

    boolean clearBgPics();

    /**
     * The WBInterface passed here can differ from the one given to attachWhiteBoard.
     */
    boolean getScreenShot(String screenShotPath, WBInterface wbi);

    boolean getIsEdit();

    boolean isLoading();

    boolean setLoading(boolean b);

    boolean setOnPanelListener(OnPanelListener onPanelListener);

    boolean setDrawMode(int mode);

    boolean setToolType(int colorIndex, int widthIndex, int pentype);

    boolean setIsVertical(boolean isVertical);

    boolean setPenRegion(float leftPenWidth, float topPenWidth, float rightPenWidth,float bottomPenWidth);

    boolean setWaterMargin(float leftMargin, float topMargin, float rightMargin,float bottomMargin);

    void drawRecoResult(String res, int x, int y);

    void handWrtingRecognize(boolean b);

    boolean resetTouchUp(int x, int y);

    boolean doHangDraw(float fingerX, float fingerY);

    /**
     * The three calls below form one stroke: a down, any number of drags, then an up, each with
     * its own coordinates and width.
     */
    boolean doMouseDown(float fingerX, float fingerY,float fingerWidth);

    boolean doMouseDragged(float fingerX, float fingerY,float fingerWidth);

    boolean doMouseUp(float fingerX, float fingerY,float fingerWidth);

    boolean redo();

    boolean undo();

    boolean startRecord();

    boolean stopRecord();

    boolean sendAddPDF(String base64);
}
