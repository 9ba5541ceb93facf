/*
 * Bridges an Android Fragment to a whiteboard host interface and a page controller, in both
 * directions. Incoming recorded commands arrive as Base64 strings. They are decoded into WLCommand
 * protos and applied to the controller's pages, and endPageData then finishes the load and shows
 * the page. Outgoing page switches and ink clears are built as WLCommand protos and handed to the
 * writing file. Many entry points return false and do nothing unless WBBoolean.accessGranted is
 * set, touch input is posted to the activity's UI thread, and host notifications are dropped while
 * no interface is attached.
 */
package com.norletia.livemeeting.sdk.wbrecord.viewutil;

import android.app.Fragment;
import android.os.Bundle;

import com.norletia.livemeeting.sdk.WBImageModel;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLActivePage;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLBezierSegment;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLClearPage;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLCommand;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLCreateElement;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLFile;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLImage;
import com.norletia.livemeeting.sdk.wbrecord.sketch.Constants;
import com.norletia.livemeeting.sdk.wbrecord.sketch.WBInterface;
import com.norletia.livemeeting.sdk.wbrecord.sketch.WhiteboardListener;
import com.norletia.livemeeting.sdk.wbrecord.util.Base64;
import com.norletia.livemeeting.sdk.wbrecord.util.Utils;
import com.norletia.livemeeting.sdk.wbrecord.util.WBWritingFile;

import java.util.List;

/**
 * Subclasses must supply controller and writingFile: neither is assigned in this class, yet
 * methods such as getCurrentPage, isPDFMode and sendWBMsg dereference them without a null check.
 */
public abstract class BaseFragment extends Fragment implements WhiteboardListener {

    protected WBController controller;
    protected WBInterface wbInterface;
    /**
     * Written only by setIsVertical and never read in this class; starts as true.
     */
    protected boolean vertical = true;
    /**
     * Reported by isLoading but never changed here, so it stays false unless a subclass sets it.
     */
    protected boolean loading = false;
    protected WBWritingFile writingFile;

    /**
     * Set from the URI of a FILE element in parsePageData and passed to the host whenever a PDF
     * load is announced.
     */
    public String mPdfPath;
    public String mCachePath;

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
    }


    @Override
    public boolean attachWhiteBoard(WBInterface in) {
        if (!WBBoolean.accessGranted)
            return false;
        this.wbInterface = in;
        return true;
    }

    protected void notifyFragmentCreated() {
        if (wbInterface != null) {
            wbInterface.onFragmentCreated();
        }
    }

    protected void notifyNetDiskClick() {
        if (wbInterface != null) {
            wbInterface.onNetDiskClick();
        }
    }

    protected void notifyBluetoothClick() {
        if (wbInterface != null) {
            wbInterface.onBluetoothClick();
        }
    }

    protected void notifyEnabledStateChanged(boolean state) {
        if (wbInterface != null) {
            wbInterface.onEnabledStateChanged(state);
        }
    }

    public void sendMsg(String data, int pageindex) {
        if (wbInterface != null) {
            wbInterface.sendMsg(data, pageindex);
        }
    }

    public void onTimerTick(long current, long duration) {
        if (wbInterface != null) {
            wbInterface.onTimerTick(current, duration);
        }
    }

    @Override
    public boolean parsePageData(List<String> cmds, int sender, int pageindex) {
        if (!WBBoolean.accessGranted) return false;
        for (String string : cmds) {
            try {
                byte[] bytes = Base64.decode(string);
                WLCommand cmd = Utils.unSerializeMsg20(bytes);
                if (cmd.getType() == WLCommand.Type.CREATE_ELEMENT) {
                    WLCreateElement element = WLCreateElement.parseFrom(cmd.getCommandData());
                    if (element.getType() == WLCreateElement.Type.BEZIER_SGEMENT) {
                        WLBezierSegment segement = WLBezierSegment.parseFrom(element.getElementData());
                        // The stored segment is first adapted with controller.initPortrait, then
                        // added to the page id carried by the element and tagged with sender.
                        WLBezierSegment bezierSegment = Utils.getWhiteBoardSegment(segement, controller.initPortrait);
                        controller.addSegmentToPage(bezierSegment, element.getPageId(), sender, true);
                    } else if (element.getType() == WLCreateElement.Type.IMAGE) {
                        WLImage.parseFrom(element.getElementData());
                    } else if (element.getType() == WLCreateElement.Type.FILE) {
                        WLFile wlFile = WLFile.parseFrom(element.getElementData());
                        // A file element switches to PDF background. mCachePath is derived from
                        // mPdfPath, so it must be set after it. bgMode becomes PDF_MODE only when
                        // an SD card exists, and background pictures are cleared in either case.
                        mPdfPath = wlFile.getUri();

                        //for cache
                        mCachePath = Utils.getCacheDirFromPath(mPdfPath);
                        setPdfModeIfSdcardExists();
                        clearBgPics();
                    } else if (element.getType() == WLCreateElement.Type.UNDO) {

                    } else if (element.getType() == WLCreateElement.Type.REDO) {
                    }

                } else if (cmd.getType() == WLCommand.Type.CLEAR_PAGE) {
                    WLClearPage clearPage = WLClearPage.parseFrom(cmd.getCommandData());
                    // Only ink clears remove anything; other clear types are parsed and then
                    // ignored.
                    if (clearPage.getType() == WLClearPage.Type.CLEAR_PAGE_INK)
                        controller.removePageSegments(clearPage.getPageId(), sender);
                } else if (cmd.getType() == WLCommand.Type.ACTIVE_PAGE) {
                    WLActivePage.parseFrom(cmd.getCommandData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean endPageData(int pageindex) {
        if (!WBBoolean.accessGranted) return false;
        if (getActivity() == null || getActivity().isFinishing()) {
            return true;
        }
        // A bgMode of PDF_MODE means PDF mode (see isPDFMode). The PDF load is reported before
        // loading ends and the screen switches.
        if (controller.bgMode == Constants.PDF_MODE) {
            notifyPdfLoad(mPdfPath, pageindex);
        }
        controller.endLoadLocal();
        controller.doChangeScreen(pageindex);
        return true;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * The switch is written to the record before the host hears of it, so the record holds the
     * change even when no interface is attached.
     */
    public void onPageChanged(int from, int to, int total, int timeStamp, boolean isNew) {
        sendChangePage(from, to, timeStamp);
        if (wbInterface != null) {
            wbInterface.onPageChanged(from, to, total, timeStamp, isNew);
        }
    }

    private void notifyPdfLoad(String uri, int index) {
        if (wbInterface != null) {
            wbInterface.onPDFLoad(uri, index);
        }
    }

    @Override
    public int getCurrentPage() {
        return controller.getCurrentIdx();
    }

    @Override
    public void setTotalPage(int totalPDFPage) {
        return;
    }

    @Override
    public boolean setPdfModeIfSdcardExists() {
        // bgMode is PDF_MODE only with an SD card. Without one it is IMG_MODE and false is
        // returned.
        if (Utils.isSdCardExist()) {
            controller.bgMode = Constants.PDF_MODE;
        } else {
            controller.bgMode = Constants.IMG_MODE;
            return false;
        }
        return true;
    }

    /**
     * Unlike setPdfModeIfSdcardExists, this forces image mode without checking for an SD card.
     */
    public void setImageMode() {
        controller.bgMode = Constants.IMG_MODE;
    }

    @Override
    public boolean addPhotoImage(WBImageModel image) {
        if (!WBBoolean.accessGranted) return false;
        controller.addPhotoImage(image);
        return true;
    }

    @Override
    public void addPDFImage(WBImageModel image) {
        // The PDF image always goes to the page that is current when this runs.
        controller.addPDFImage(image, controller.getCurrentIdx());
    }

    @Override
    public boolean isPDFMode() {
        return controller.bgMode == Constants.PDF_MODE;
    }

    @Override
    public boolean clearBgPics() {
        if (!WBBoolean.accessGranted) return false;
        controller.clearBgPics();
        return true;
    }

    @Override
    public boolean resetTouchUp(int x, int y) {
        if (!WBBoolean.accessGranted) return false;
        if (getActivity() != null && controller != null) {
            final int px = x;
            final int py = y;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controller.resetTouchUp(px, py);
                }
            });
        }
        return true;
    }

    @Override
    public boolean doMouseDown(float px, float py, float pressure) {
        if (!WBBoolean.accessGranted) return false;
        if (getActivity() != null && controller != null) {
            // The controller handles the event later on the UI thread, after this method has
            // already returned true; the other pointer methods below follow the same pattern.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controller.doMouseDown(px, py, pressure);
                }
            });
        }
        return true;
    }

    @Override
    public boolean doMouseDragged(float px, float py, float pressure) {
        if (!WBBoolean.accessGranted) return false;
        if (getActivity() != null && controller != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controller.doMouseDragged(px, py, pressure);
                }
            });
        }
        return true;
    }

    @Override
    public boolean doMouseUp(float px, float py, float pressure) {
        if (!WBBoolean.accessGranted) return false;
        if (getActivity() != null && controller != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controller.doMouseUp(px, py, pressure);
                }
            });
        }
        return true;
    }

    @Override
    public boolean doHangDraw(float px, float py) {
        if (!WBBoolean.accessGranted) return false;
        if (getActivity() != null && controller != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controller.doHangDraw(px, py);
                }
            });
        }
        return true;
    }

    @Override
    public boolean setPenRegion(float minx, float miny, float maxx, float maxy) {
        if (!WBBoolean.accessGranted) return false;
        controller.setPenRegion(minx, miny, maxx, maxy);
        return true;
    }

    @Override
    public boolean setIsVertical(boolean isVertical) {
        if (!WBBoolean.accessGranted) return false;
        this.vertical = isVertical;
        return true;
    }

    /**
     * The page index is both the payload's page id and the page the command is filed under. The
     * type is set to CLEAR_PAGE_INK and the raw type value is then also set to 0.
     */
    private void sendClearPage(long duration, int indx) {
        WLClearPage.Builder page = WLClearPage.newBuilder();
        page.setPageId(indx);
        page.setType(WLClearPage.Type.CLEAR_PAGE_INK);
        page.setTypeValue(0);
        WLCommand.Builder clearPageCmd = WLCommand.newBuilder();
        clearPageCmd.setType(WLCommand.Type.CLEAR_PAGE);
        clearPageCmd.setCommandData(page.build().toByteString());
        // Narrowed to int milliseconds. For example, a clear 5000 ms after controller.recTime gets
        // timestamp 5000.
        clearPageCmd.setTimestamp((int) duration);
        sendWBMsg(clearPageCmd.build(), indx);
    }

    /**
     * The new page goes in the payload but the command is filed under oldPage. For example, moving
     * from page 2 to page 3 writes an ACTIVE_PAGE with id 3 to page 2.
     */
    public void sendChangePage(int oldPage, int newPage, int timer) {
        WLCommand.Builder cmd = WLCommand.newBuilder();
        cmd.setType(WLCommand.Type.ACTIVE_PAGE);
        WLActivePage.Builder acPage = WLActivePage.newBuilder();
        acPage.setPageId(newPage);
        cmd.setCommandData(acPage.build().toByteString());
        cmd.setTimestamp(timer);
        sendWBMsg(cmd.build(), oldPage);
    }

    public void sendWBMsg(WLCommand cmd, int page) {
        writingFile.writeToFile(cmd, page);
    }

    @Override
    public List<String> readFile(String path, int page) {
        if (writingFile != null) {
            return writingFile.readFile(path, page);
        }
        return null;
    }

    public int getTotalPage() {
        return controller.getTotalPage();
    }

    public void isCanRedo(boolean isCanRedo) {
        if (wbInterface != null) {
            wbInterface.isCanRedo(isCanRedo);
        }
    }

    public void isCanUndo(boolean isCanUndo) {
        if (wbInterface != null) {
            wbInterface.isCanUndo(isCanUndo);
        }
    }

    @Override
    public boolean resetPDF() {
        if (!WBBoolean.accessGranted) return false;
        controller.resetPDF();
        return true;
    }

    @Override
    public void doChangeScreen(final int index) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index == 0 && controller.bgMode == Constants.PDF_MODE)
                    notifyPdfLoad(mPdfPath, index);

                controller.doChangeScreen(index);
            }
        });
    }

    @Override
    public void clearCurrentScreen() {
        controller.clearScreen(controller.getCurrentIdx());
        sendClearPage(System.currentTimeMillis() - controller.recTime, controller.getCurrentIdx());
    }

    @Override
    public boolean setWaterMargin(float topmargin, float leftmargin, float bottommargin, float rightmargin) {
        if (!WBBoolean.accessGranted) return false;
        controller.setWaterMargin(topmargin, leftmargin, bottommargin, rightmargin);
        return true;
    }


    @Override
    public boolean clearPDF() {
        if (!WBBoolean.accessGranted) return false;
        controller.clearPDF();
        return true;

    }

}
