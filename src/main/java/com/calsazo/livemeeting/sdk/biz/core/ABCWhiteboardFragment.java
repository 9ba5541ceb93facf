/*
 * Builds and drives a whiteboard fragment. A static factory packs the role and paper size into the
 * fragment arguments and attaches a callback, and onCreate fixes the sketch reference size at 1080
 * by 1920. The public methods combine inherited state (whiteBoardSession, wbController,
 * userPageData, curWbId, lastImageData) with inherited helpers to switch boards, load or reset a
 * PDF, clear the screen, add images and forward pen input. Screenshot, pen-region and pen-event
 * calls run on the UI thread through getActivity(), so the fragment must be attached to an
 * activity when they are called. Each clearing path also sets lastImageData to null.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.norletia.livemeeting.sdk.wbrecord.sketch.Constants;
import com.calsazo.livemeeting.sdk.WBImageModel;
import com.calsazo.livemeeting.sdk.util.ABCUtils;
import com.calsazo.livemeeting.sdk.util.BitmapUtil;
import com.calsazo.livemeeting.sdk.wb.hub.WBInterface;
import com.wbkit.proto.WbProto3;

/**
 * 白板业务model
 */

public final class ABCWhiteboardFragment extends ABCBaseFragment {

    public static ABCWhiteboardFragment getInstance(int mRole, int sketch_width, int sketch_height, WBInterface whiteBoardCallBack) {
        ABCWhiteboardFragment fragment = new ABCWhiteboardFragment();
        Bundle b = new Bundle();
        b.putInt("role", mRole);
        b.putInt("role", mRole);
        b.putInt("paper_width", sketch_width);
        b.putInt("paper_height", sketch_height);
        fragment.setArguments(b);
        fragment.attachWhiteBoard(whiteBoardCallBack);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are static fields on Constants, so the new reference size applies to every user of
        // that class in the process, not only to this fragment.
        Constants.STANDARD_WIDTH=1080f;
        Constants.STANDARD_HEIGHT=1920f;
    }

    /**
     * 请求其他用户的白板内容
     */
    public void shareUserWB(String userid) {
        // Does nothing when no session is attached; otherwise asks the session for the given
        // user's whiteboard data.
        if (whiteBoardSession != null)
            whiteBoardSession.shareWbData(userid);
    }

    /**
     * 切换到公共白板
     */
    public void unShareUserWB(String userid) {
        if (whiteBoardSession != null) {
            whiteBoardSession.shareWbData("0");
        }
    }

    /**
     * 请求全部白板数据
     */
    public void changeToShareWb(boolean isNotifyFollow) {
        if (whiteBoardSession != null) {
            // Local layers and stored data are cleared without sending anything before the full
            // data for curWbId is requested, so content from the previous board is not left on
            // screen.
            clearNoSend();
            whiteBoardSession.requestAllWbData(curWbId);
        }
    }

    /**
     * Runs the same clear-then-request sequence as changeToShareWb but has no session check, so
     * whiteBoardSession must be set before this is called.
     */
    public void followWatchChange() {
        clearNoSend();
        whiteBoardSession.requestAllWbData(curWbId);
    }

    public void changeToMineWb(boolean isNotifyFollow) {
        if (whiteBoardSession != null) {
            clearNoSend();
            whiteBoardSession.requestAllWbData(curWbId);
        }
    }

    public void resetPDF() {
        // The current page number is read and the reset command is sent before any local state is
        // cleared; only then does the view go back to image mode and the layers get wiped.
        sendResetPdfCmd(getCurWBPage());
        setImageMode();
        lastImageData = null;
        clearAllData();
        clearWhiteboardAll();
    }

    public void loadLocalPdf(final String pdf_url, String pdf_page_path, final OnPdfLoadCallBack onPdfLoadCallBack) {
        // Order matters: the viewport and PDF mode are set first, then pdf_page_path is cached
        // against pdf_url and the board is cleared and reset, then page index 0 is shown from
        // pdf_page_path, and finally the callback is handed to getTotalPdfPageNumber.
        wbController.resetViewport();
        setPdfPath(pdf_url, ABCUtils.getCacheDirFromPath(pdf_url));
        setPdfMode();
        localPdfPath = pdf_page_path;
        addDownloadCache(pdf_page_path, pdf_url);
        clearAllData();
        clearWhiteboardAll();
        sendResetPdfCmd(getCurWBPage());
        lastImageData = null;
        showPDFImage(pdf_page_path, 0);
        getTotalPdfPageNumber(pdf_url, pdf_page_path, onPdfLoadCallBack);
    }

    public void userClickClearScreen() {
        // Clears the current page both locally and remotely, and passes the clear command the time
        // from getGapRecTime().
        int pageno = getCurWBPage();
        ABCPage page = userPageData.get(pageno);
        // If no page is stored for this number, an empty ABCPage is created so the cleared state
        // is recorded instead of the entry being left absent.
        if (page == null) {
            page = new ABCPage();
            userPageData.put(pageno, page);
        }
        page.clearElements();
        page.setLecture(null);

        lastImageData = null;
        clearLecture();
        clearDrawing();
        sendClearPage(getGapRecTime(), pageno);
    }

    /**
     * This is a local-only clear; unlike userClickClearScreen and resetPDF, it sends no command.
     */
    public void clearNoSend() {
        clearWhiteboardAll();
        clearAllData();
        lastImageData = null;
    }

    public void setCanChangePage(boolean canChangePage) {
        canScrollPage = canChangePage;
    }

    public int[] calSize(String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the image header and fill outWidth and
        // outHeight without allocating pixels. If the file cannot be decoded, both values are -1,
        // and the result is {width, height}.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int actualWidth = options.outWidth;
        int actualHeight = options.outHeight;
        int[] result = {actualWidth, actualHeight};
        return result;
    }

    /**
     * 用户发图片
     *
     * @param localPath 原图片的path
     * @param width     图片的原始width
     * @param height    图片的原始height
     */
    public void sendPhotoImageForUrl(String url, String localPath, int width, int height, int index, String wb_id) {
        // getPicArea returns x, y, width and height in that order, which is how the four rect
        // setters below read it.
        float[] areas = BitmapUtil.getPicArea(width, height);
        WbProto3.WLImage.Builder image = WbProto3.WLImage.newBuilder();
        image.setUri(url);
        WbProto3.WLRect.Builder rect = WbProto3.WLRect.newBuilder();
        rect.setX(areas[0]);
        rect.setY(areas[1]);
        rect.setW(areas[2]);
        rect.setH(areas[3]);
        image.setRect(rect.build());
        // The local path is cached against url before the empty check, so it is registered even
        // when nothing is sent.
        addDownloadCache(localPath, url);
        // TextUtils.isEmpty covers both null and "", so either of them skips sending.
        if (!TextUtils.isEmpty(url))
            sendPhotoImage(image.build(), url, index, wb_id);
    }

    /**
     * 用户添加图片
     *
     * @param localPath 原图片的path
     * @param width     图片的原始width
     * @param height    图片的原始height
     */
    public void userAddImage(String localPath, int width, int height, int index) {
        // Uses the same area computation as sendPhotoImageForUrl, but builds a local WBImageModel
        // stamped with this user's uid, draws it and stores it, with no WbProto3 message involved.
        float[] areas = BitmapUtil.getPicArea(width, height);
        WBImageModel wbImageModel = new WBImageModel();
        wbImageModel.x = areas[0];
        wbImageModel.y = areas[1];
        wbImageModel.width = areas[2];
        wbImageModel.height = areas[3];
        wbImageModel.local_url = localPath;
        wbImageModel.index = index;
        wbImageModel.uid = uid;
        addWhiteboardPhotoImage(wbImageModel);
        addPhotoData(wbImageModel);
    }

    /**
     * 截屏
     */
    public void getScreenShot(final String path, final WBInterface whiteBoardCallBack) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.getScreenShot(path, whiteBoardCallBack);
            }
        });
    }

    public void setEnabled(boolean enabled) {
        wbController.setEnabled(enabled);
    }

    public void setToolType(int colorIndex, int circleIndex) {
        // A mapped color of 0 selects the eraser and any other color selects the ink pen.
        // circleIndex is shifted up by one, so index 0 becomes size 1 and index 2 becomes size 3.
        int color = BitmapUtil.getAndroidColorByIndex(colorIndex);
        circleIndex = circleIndex + 1;
        wbController.setToolType(color, circleIndex, color == 0 ? Constants.ERASER :
                Constants.INK_PEN);
    }


    /**
     * 老师偏移适配区域
     */
    public void setPenRegion(final float x1, final float y1, final float x2,
                             final float y2) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.setPenRegion(x1, y1, x2, y2);
            }
        });
    }

    /**
     * 处理Down事件
     */
    public void doMouseDown(final float px, final float py, final float pressure) {
        // Each pen handler captures its final arguments and hands them to runOnUiThread, so down,
        // drag and up events sent from one background thread reach wbController in the order they
        // were posted.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.doMouseDown(px, py, pressure);
            }
        });
    }

    /**
     * 处理Drag事件
     */

    public void doMouseDragged(final float px, final float py, final float pressure) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.doMouseDragged(px, py, pressure);
            }
        });
    }

    /**
     * 处理UP事件
     */

    public void doMouseUp(final float px, final float py, final float pressure) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.doMouseUp(px, py, pressure);
            }
        });
    }

    /**
     * 处理笔悬浮事件
     */

    public void doHangDraw(final float x, final float y) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.doHangDraw(x, y);
            }
        });

    }
}
