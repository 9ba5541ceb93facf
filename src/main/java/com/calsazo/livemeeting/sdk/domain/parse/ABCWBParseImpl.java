/*
 * Translates whiteboard protobuf commands into model objects and back, keeping a cache and
 * per-board page details in step and forwarding results to a callback. Incoming commands arrive
 * through processWBSyncNotify, processDrawingSegments or receiveWhiteboardCmd. They are decoded by
 * command type and element type, posted as messages to a handler on the constructing thread, and
 * then written to or cleared from the cache. Outgoing model objects go through unData to a lazily
 * started background thread, which builds the protobuf command, updates cache and page details,
 * and posts the builder back to the same handler. The cache and constraint are dereferenced
 * without null checks on the parsing paths, so set them before the first command arrives.
 */
package com.calsazo.livemeeting.sdk.domain.parse;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.calsazo.livemeeting.sdk.biz.core.IWhiteBoardParseCallBack;
import com.calsazo.livemeeting.sdk.domain.cache.IWBCache;
import com.calsazo.livemeeting.sdk.domain.model.ABCCMDData;
import com.calsazo.livemeeting.sdk.domain.model.ABCImageData;
import com.calsazo.livemeeting.sdk.domain.model.ABCLaserData;
import com.calsazo.livemeeting.sdk.domain.model.ABCPdfData;
import com.calsazo.livemeeting.sdk.domain.model.ABCSegmentData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBBaseData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBDetailMo;
import com.wbkit.proto.WbProto3;

import java.util.ArrayList;
import java.util.List;

import org.norletia.common.util.util.ALog;

public class ABCWBParseImpl implements IABCWBParse {

    private static final String TAG = "ABCWBParseImpl";

    /**
     * Message codes for uiHandler; handleCallBack pairs each code with one callback method and
     * casts msg.obj to the type posted with it.
     */
    public static final int IMAGE_WHAT = 1;

    public static final int PDF_WHAT = 2;

    public static final int SEGMENT_WHAT = 3;

    public static final int CMD_WHAT = 4;

    /**
     * Carries the board's detail object after curPage or pageCount changed.
     */
    public static final int WB_PAGE_CHANGE = 5;

    /**
     * Carries the protobuf builder produced on the background thread by unData.
     */
    public static final int WB_UN_PARSE_END = 6;

    public static final int SHOW_LASER_POINT = 7;

    /**
     * Local user id, compared with each item's sender id to suppress element callbacks and, on
     * live paths, cache writes.
     */
    private String uid;

    /**
     * Bound to the looper of the thread that ran the constructor, so every callback is delivered
     * on that thread.
     */
    private Handler uiHandler;

    /**
     * Null until the first unData call creates it; reused afterwards.
     */
    private Handler unParseHandler;

    private HandlerThread unParseThread;

    /**
     * Decides per board and page whether a decoded item may be forwarded to the callback.
     */
    private IABCConstraint constraint;

    /**
     * Used from the parsing thread and from the background encoding thread; the detail objects it
     * returns are mutated in place here.
     */
    private IWBCache<ABCWBBaseData> mWbCache;

    private IWhiteBoardParseCallBack iWhiteBoardParseCallBack;

    /**
     * Looper.myLooper() returns the current thread's looper, so the object must be created on a
     * thread that already has one.
     */
    public ABCWBParseImpl(String uid) {
        this.uid = uid;
        uiHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleCallBack(msg);
            }
        };
    }

    @Override
    public void setABCConstraint(IABCConstraint constraint) {
        this.constraint = constraint;
    }

    @Override
    public void setParseCallBack(IWhiteBoardParseCallBack callBack) {
        this.iWhiteBoardParseCallBack = callBack;
    }

    @Override
    public void setCache(IWBCache<ABCWBBaseData> iwbCache) {
        this.mWbCache = iwbCache;
    }

    /**
     * Full sync of one page: each command goes through with isContinueMine false, so it is cached
     * even when the local user sent it.
     */
    @Override
    public void processWBSyncNotify(WbProto3.WLNewCommandList wlNewCommandList) {
        List<WbProto3.WLNewCommand> infoList = wlNewCommandList.getInfoList();
        if (infoList != null && infoList.size() > 0) {
            for (WbProto3.WLNewCommand item : infoList) {
                parseWLNewCommandData(item, false);
            }
        } else {
            // Only the empty branch reads the list's own board id and page index. It stores an
            // empty list so the page is recorded as loaded with nothing on it.
            String whiteboardid = wlNewCommandList.getWhiteboardid();
            int pageindex = wlNewCommandList.getPageindex();
            //设置空数据
            mWbCache.put(whiteboardid, pageindex, new ArrayList<ABCWBBaseData>());
        }
    }

    /**
     * Live path: isContinueMine is true, so refreshCache skips the put for elements whose sender
     * is the local user.
     */
    @Override
    public void processDrawingSegments(WbProto3.WLNewCommandList wlNewCommandList) {
        List<WbProto3.WLNewCommand> infoList = wlNewCommandList.getInfoList();
        for (WbProto3.WLNewCommand item : infoList) {
            parseWLNewCommandData(item, true);
        }
    }

    /**
     * A single live command, handled like one entry of processDrawingSegments.
     */
    @Override
    public void receiveWhiteboardCmd(WbProto3.WLNewCommand wlNewCommand) {
        parseWLNewCommandData(wlNewCommand, true);
    }

    /**
     * The first call starts a background-priority HandlerThread, and every call queues the data
     * object there. The handler encodes it and posts the builder to uiHandler as WB_UN_PARSE_END.
     * A null builder, as for laser data, is then dropped by handleCallBack.
     */
    @Override
    public void unData(ABCWBBaseData data) {
        if (unParseHandler == null) {
            unParseThread = new HandlerThread("unParse", Process.THREAD_PRIORITY_BACKGROUND);
            unParseThread.start();
            unParseHandler = new Handler(unParseThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    WbProto3.WLNewCommand.Builder new_data = unParseWLNewCommandData((ABCWBBaseData) msg.obj);
                    Message.obtain(uiHandler, WB_UN_PARSE_END, new_data).sendToTarget();
                }
            };
        }
        // The looper handles messages one at a time in send order, so encoded commands come back
        // in the order unData was called.
        Message.obtain(unParseHandler, 0, data).sendToTarget();
    }

    /**
     * Drops undelivered callbacks and stops the background looper; quit also discards messages
     * still queued on it.
     */
    @Override
    public void release() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (unParseHandler != null) {
            unParseThread.quit();
            unParseHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Dispatches on the command type. Create, clear and active-page payloads are decoded from
     * commandData first; reset is built from the envelope alone, and laser decodes its own
     * payload. Other types produce null and touch neither cache nor callback. Any exception, such
     * as InvalidProtocolBufferException from corrupt bytes, goes to onParseError on the calling
     * thread.
     */
    private void parseWLNewCommandData(WbProto3.WLNewCommand data, boolean isContinueMine) {
        try {
            ABCWBBaseData abcWEEventData = null;
            if (data.getType() == WbProto3.WLNewCommand.Type.CREATE_ELEMENT) {
                WbProto3.WLCreateElement wlCreateElement = WbProto3.WLCreateElement.parseFrom(data.getCommandData());
                abcWEEventData = parseElement(data, wlCreateElement);
            } else if (data.getType() == WbProto3.WLNewCommand.Type.CLEAR_PAGE) {
                WbProto3.WLClearPage wlCleanPage = WbProto3.WLClearPage.parseFrom(data.getCommandData());
                abcWEEventData = parseCleanPage(data, wlCleanPage);
            } else if (data.getType() == WbProto3.WLNewCommand.Type.ACTIVE_PAGE) {
                WbProto3.WLActivePage wlActivePage = WbProto3.WLActivePage.parseFrom(data.getCommandData());
                abcWEEventData = parseActivePage(data, wlActivePage);
            } else if (data.getType() == WbProto3.WLNewCommand.Type.RESET_WB) {
                abcWEEventData = parseResetPage(data);
            } else if (data.getType() == WbProto3.WLNewCommand.Type.SHOW_LASER_POINTER) {
                abcWEEventData = parseLaserPointer(data);
            }
            // The parse helpers have already posted their messages; the cache is updated only
            // afterwards.
            if (abcWEEventData != null) {
                refreshCache(abcWEEventData, isContinueMine);
            }
        } catch (Exception e) {
            iWhiteBoardParseCallBack.onParseError(e);
        }
    }

    /**
     * Runs on the background thread and picks the encoder by runtime type. Board id, page index
     * and user id are copied onto every non-null builder. This overrides the page index set by
     * unPSegmentData with the same value. refreshCache runs with isContinueMine false, so encoded
     * elements are cached although they belong to the local user; for commands it repeats the
     * reset or clean unPCMDData already did.
     */
    private WbProto3.WLNewCommand.Builder unParseWLNewCommandData(ABCWBBaseData event) {
        WbProto3.WLNewCommand.Builder builder = null;
        if (event instanceof ABCCMDData) {
            builder = unPCMDData((ABCCMDData) event);
        } else if (event instanceof ABCSegmentData) {
            builder = unPSegmentData((ABCSegmentData) event);
        } else if (event instanceof ABCImageData) {
            builder = unPImageData((ABCImageData) event);
        } else if (event instanceof ABCPdfData) {
            builder = unPPDFData((ABCPdfData) event);
        }
        if (builder != null) {
            builder.setPageindex(event.pageNo);
            builder.setWhiteboardid(event.wbID);
            builder.setUserid(event.uid);
        }
        refreshCache(event, false);
        return builder;
    }

    /**
     * Wraps the file uri in a FILE element carrying the total page count.
     */
    private WbProto3.WLNewCommand.Builder unPPDFData(ABCPdfData event) {
        WbProto3.WLNewCommand.Builder builder = WbProto3.WLNewCommand.newBuilder();// 创建构建器实体
        WbProto3.WLCreateElement.Builder cell = WbProto3.WLCreateElement.newBuilder();
        cell.setType(WbProto3.WLCreateElement.Type.valueOf("FILE"));// 创建消息字段类型

        WbProto3.WLFile.Builder wlImage = WbProto3.WLFile.newBuilder();
        wlImage.setUri(event.uri);// 设置url
        cell.setElementData(wlImage.build().toByteString());

        cell.setTotalpages(event.totalPage);
        // pageCount only grows: with pageCount 3 and totalPage 5 it becomes 5, while with
        // pageCount 6 it stays 6.
        ABCWBDetailMo wbDetailData = mWbCache.getWBDetailData(event.wbID);
        if (wbDetailData != null && wbDetailData.pageCount < event.totalPage) {
            wbDetailData.pageCount = event.totalPage;
        }
        // Posted even when no detail exists; handleCallBack ignores the null object.
        Message.obtain(uiHandler, WB_PAGE_CHANGE, wbDetailData).sendToTarget();

        builder.setType(WbProto3.WLNewCommand.Type.valueOf("CREATE_ELEMENT"));// 创建消息字段类型
        builder.setCommandData(cell.build().toByteString());
        return builder;
    }

    /**
     * Builds the image with uri and rect, then copies it into a second builder that adds
     * orientation UP; alpha keeps its default. The page number goes into the element's pageId here
     * and into the command's pageindex in the caller.
     */
    private WbProto3.WLNewCommand.Builder unPImageData(ABCImageData event) {
        WbProto3.WLImage.Builder imageBuilder = WbProto3.WLImage.newBuilder();
        imageBuilder.setUri(event.url);
        imageBuilder.setRect(event.rect);

        WbProto3.WLImage.Builder builder = WbProto3.WLImage.newBuilder(imageBuilder.build());
        builder.setUri(event.url);
        builder.setOrientation(WbProto3.WLImage.Orientation.valueOf("UP"));// 设置图片方向

        WbProto3.WLCreateElement.Builder cell = WbProto3.WLCreateElement.newBuilder();
        cell.setType(WbProto3.WLCreateElement.Type.valueOf("IMAGE"));// 创建消息字段类型
        cell.setElementData(builder.build().toByteString());// 设置WLCreateElement的元数据
        cell.setPageId(event.pageNo);

        WbProto3.WLNewCommand.Builder commandBuilder = WbProto3.WLNewCommand.newBuilder();// 创建构建器实体
        commandBuilder.setType(WbProto3.WLNewCommand.Type.valueOf("CREATE_ELEMENT"));
        commandBuilder.setCommandData(cell.build().toByteString());
        return commandBuilder;
    }

    /**
     * Encodes one Bezier stroke piece from its four points plus color, size and position; blend
     * mode and timestamp are not written.
     */
    private WbProto3.WLNewCommand.Builder unPSegmentData(ABCSegmentData event) {
        WbProto3.WLBezierSegment.Builder builder1 = WbProto3.WLBezierSegment.newBuilder();// 创建构建器实体
        builder1.setStart(event.start); // 设置笔画的起点数据
        builder1.setOutHandle(event.outHandle); // 设置笔画的控制点
        builder1.setInHandle(event.inHandle); // 设置笔画的控制点
        builder1.setEnd(event.end); // 设置笔画的终点数据

        builder1.setColor(event.color);
        builder1.setSize(event.size);
        builder1.setPosition(event.position);
        // Color 0 forces MARKER whatever event.penType holds; any non-zero color keeps
        // event.penType.
        builder1.setPenType(event.color == 0 ? WbProto3.WLBezierSegment.PenType.MARKER : event.penType); // 设置画笔类型
        WbProto3.WLNewCommand.Builder commandBuilder = WbProto3.WLNewCommand.newBuilder(); // 创建构建器实体
        commandBuilder.setType(WbProto3.WLNewCommand.Type.valueOf("CREATE_ELEMENT"));// 设置命令类型
        commandBuilder.setPageindex(event.pageNo);

        WbProto3.WLCreateElement.Builder cell = WbProto3.WLCreateElement.newBuilder();
        // valueOf with a name string throws IllegalArgumentException when no constant has that
        // name, so this spelling must match the enum constant compared in parseElement.
        cell.setType(WbProto3.WLCreateElement.Type.valueOf("BEZIER_SGEMENT"));// 设置消息字段类型
        cell.setElementData(builder1.build().toByteString());  // 设置WLCreateElement的元数据
        commandBuilder.setCommandData(cell.build().toByteString());
        return commandBuilder;
    }

    /**
     * Encodes reset, clean and active-page commands and applies their local effects at once, with
     * no constraint or uid check. These are cache changes, detail updates and callback messages.
     * Any other type leaves a builder holding only the board id and no command type.
     */
    private WbProto3.WLNewCommand.Builder unPCMDData(ABCCMDData event) {
        WbProto3.WLNewCommand.Builder builder = WbProto3.WLNewCommand.newBuilder();
        builder.setWhiteboardid(event.wbID);
        switch (event.type) {
            case RESET:
                builder.setType(WbProto3.WLNewCommand.Type.valueOf("RESET_WB"));
                // The detail is fetched before resetData and then set to one page at index 0,
                // matching the emptied board.
                ABCWBDetailMo wbDetailData = mWbCache.getWBDetailData(event.wbID);
                mWbCache.resetData(event.wbID);
                if (wbDetailData != null) {
                    wbDetailData.pageCount = 1;
                    wbDetailData.curPage = 0;
                }
                Message.obtain(uiHandler, WB_PAGE_CHANGE, wbDetailData).sendToTarget();
                Message.obtain(uiHandler, CMD_WHAT, event).sendToTarget();
                break;
            case CLEAN:
                builder.setType(WbProto3.WLNewCommand.Type.valueOf("CLEAR_PAGE"));
                WbProto3.WLClearPage.Builder clearBuilder = WbProto3.WLClearPage.newBuilder();
                builder.setPageindex(event.pageNo);
                clearBuilder.setPageId(event.pageNo);
                builder.setCommandData(clearBuilder.build().toByteString());
                // Clears only this page; refreshCache clears it again afterwards.
                mWbCache.cleanData(event.wbID, event.pageNo);
                Message.obtain(uiHandler, CMD_WHAT, event).sendToTarget();
                break;
            case ACTIVE_PAGE:
                builder.setType(WbProto3.WLNewCommand.Type.valueOf("ACTIVE_PAGE"));
                WbProto3.WLActivePage.Builder wlActivePage = WbProto3.WLActivePage.newBuilder();

                // Page id and page index are both taken from pageNo.
                wlActivePage.setPageId(event.pageNo);
                wlActivePage.setPageIndex(event.pageNo);
                builder.setCommandData(wlActivePage.build().toByteString());

                wbDetailData = mWbCache.getWBDetailData(event.wbID);
                if (wbDetailData != null) {
                    wbDetailData.curPage = event.pageNo;
                    // Grows pageCount to cover the active page: pageCount 2 and pageNo 4 give 2 -
                    // 1 < 4, so pageCount becomes 5. No CMD_WHAT is posted here, unlike reset and
                    // clean.
                    if (wbDetailData.pageCount - 1 < event.pageNo) {
                        wbDetailData.pageCount = event.pageNo + 1;
                    }
                }
                Message.obtain(uiHandler, WB_PAGE_CHANGE, wbDetailData).sendToTarget();
                break;
        }
        return builder;
    }

    /**
     * For commands, reset empties the board, clean empties one page and active page changes
     * nothing. Other data is stored unless the sender is the local user and isContinueMine is
     * true; every other combination stores it.
     */
    private void refreshCache(ABCWBBaseData abcWEEventData, boolean isContinueMine) {
        if (abcWEEventData instanceof ABCCMDData) {
            ABCCMDData abccmdData = (ABCCMDData) abcWEEventData;
            if (abccmdData.type == ABCCMDData.ABCCMDType.RESET) {
                mWbCache.resetData(abcWEEventData.wbID);
            } else if (abccmdData.type == ABCCMDData.ABCCMDType.CLEAN) {
                mWbCache.cleanData(abcWEEventData.wbID, abcWEEventData.pageNo);
            }
        } else {
            if (!TextUtils.equals(abcWEEventData.uid, this.uid) || !isContinueMine)
                mWbCache.put(abcWEEventData);
        }
    }

    /**
     * curPage follows the command's page index, and pageCount grows to cover it: pageCount 3 with
     * index 3 gives 3 > 2, so pageCount becomes 4. The detail is updated for every sender, but
     * WB_PAGE_CHANGE goes out only for other users when allowed. CMD_WHAT has no uid check,
     * because isCanDoCallBack consults only the constraint for commands.
     */
    private ABCWBBaseData parseActivePage(WbProto3.WLNewCommand data, WbProto3.WLActivePage wlActivePage) {
        ABCCMDData abccmdData = new ABCCMDData(data.getPageindex(), data.getWhiteboardid(), data.getUserid());
        abccmdData.type = ABCCMDData.ABCCMDType.ACTIVE_PAGE;
        ABCWBDetailMo wbDetailData = mWbCache.getWBDetailData(abccmdData.wbID);
        if (wbDetailData != null) {
            wbDetailData.curPage = data.getPageindex();
            if (wbDetailData.curPage > wbDetailData.pageCount - 1) {
                wbDetailData.pageCount = wbDetailData.curPage + 1;
            }
            if (isCanDoCallBack(abccmdData) && !TextUtils.equals(abccmdData.uid, this.uid))
                Message.obtain(uiHandler, WB_PAGE_CHANGE, wbDetailData).sendToTarget();
        }
        if (isCanDoCallBack(abccmdData))
            Message.obtain(uiHandler, CMD_WHAT, abccmdData).sendToTarget();
        return abccmdData;
    }

    /**
     * The cache is cleaned whether or not the callback is permitted, and refreshCache cleans the
     * same page again.
     */
    private ABCWBBaseData parseCleanPage(WbProto3.WLNewCommand data, WbProto3.WLClearPage wlCleanPage) {
        ABCCMDData abccmdData = new ABCCMDData(data.getPageindex(), data.getWhiteboardid(), data.getUserid());
        abccmdData.type = ABCCMDData.ABCCMDType.CLEAN;
        mWbCache.cleanData(abccmdData.wbID, data.getPageindex());
        if (isCanDoCallBack(abccmdData)) {
            Message.obtain(uiHandler, CMD_WHAT, abccmdData).sendToTarget();
        }
        return abccmdData;
    }

    /**
     * resetData runs for every sender. The detail is set back to one page at index 0 only when
     * another user sent the reset and the constraint allows it, so the local user's own reset
     * leaves curPage and pageCount as they were.
     */
    private ABCWBBaseData parseResetPage(WbProto3.WLNewCommand data) {
        ABCCMDData abccmdData = new ABCCMDData(data.getPageindex(), data.getWhiteboardid(), data.getUserid());
        abccmdData.type = ABCCMDData.ABCCMDType.RESET;
        ABCWBDetailMo wbDetailData = mWbCache.getWBDetailData(abccmdData.wbID);
        mWbCache.resetData(abccmdData.wbID);
        if (wbDetailData != null && isCanDoCallBack(abccmdData) && !TextUtils.equals(abccmdData.uid, this.uid)) {
            wbDetailData.curPage = 0;
            wbDetailData.pageCount = 1;
            Message.obtain(uiHandler, WB_PAGE_CHANGE, wbDetailData).sendToTarget();
        }

        if (isCanDoCallBack(abccmdData)) {
            Message.obtain(uiHandler, CMD_WHAT, abccmdData).sendToTarget();
        }
        return abccmdData;
    }

    /**
     * Each float coordinate is truncated toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
     * Errors are reported here and the object is still returned with x and y unchanged.
     * parseWLNewCommandData then passes it to refreshCache, which stores it like other non-command
     * data.
     */
    private ABCWBBaseData parseLaserPointer(WbProto3.WLNewCommand data) {
        ABCLaserData abcLaserData = new ABCLaserData(data.getPageindex(), data.getWhiteboardid(), data.getUserid());
        try {
            if (data.getType() == WbProto3.WLNewCommand.Type.SHOW_LASER_POINTER) {
                WbProto3.WLShowLaserPointer wlShowLaserPointer = WbProto3.WLShowLaserPointer.parseFrom(data.getCommandData());
                float x = wlShowLaserPointer.getPostion().getX();
                float y = wlShowLaserPointer.getPostion().getY();
                abcLaserData.x = (int) (x);
                abcLaserData.y = (int) (y);
                if (isCanDoCallBack(abcLaserData)) {
                    Message.obtain(uiHandler, SHOW_LASER_POINT, abcLaserData).sendToTarget();
                }
            }
        } catch (Exception e) {
            iWhiteBoardParseCallBack.onParseError(e);
        }
        return abcLaserData;
    }

    /**
     * Decodes the element payload by element type and posts one callback message when allowed. An
     * unknown element type returns null, and parse errors propagate to the catch in
     * parseWLNewCommandData.
     */
    private ABCWBBaseData parseElement(WbProto3.WLNewCommand data, WbProto3.WLCreateElement element) throws InvalidProtocolBufferException {
        ABCWBBaseData abcWbBaseData = null;
        if (element.getType() == WbProto3.WLCreateElement.Type.IMAGE) {
            ABCImageData abcImageData = new ABCImageData(data.getPageindex(), data.getWhiteboardid(), data.getUserid());
            WbProto3.WLImage wlImage = WbProto3.WLImage.parseFrom(element.getElementData());
            abcImageData.url = wlImage.getUri();
            // Orientation is kept as the enum's raw number, not as the enum constant.
            abcImageData.orientation = wlImage.getOrientationValue();
            abcImageData.alpha = wlImage.getAlpha();
            abcImageData.rect = wlImage.getRect();
            abcWbBaseData = abcImageData;
            if (isCanDoCallBack(abcImageData)) {
                Message.obtain(uiHandler, IMAGE_WHAT, abcImageData).sendToTarget();
            }

        } else if (element.getType() == WbProto3.WLCreateElement.Type.FILE) {
            WbProto3.WLFile wlFile = WbProto3.WLFile.parseFrom(element.getElementData());
            ABCPdfData abcPdfData = new ABCPdfData(data.getPageindex(), data.getWhiteboardid(), data.getUserid());
            abcPdfData.uri = wlFile.getUri();
            abcWbBaseData = abcPdfData;

            // pageCount only grows to the file's total; a smaller or equal total is logged and
            // ignored. The page-change message is sent only for other users' files.
            int totalpages = element.getTotalpages();
            ABCWBDetailMo wbDetailData = mWbCache.getWBDetailData(data.getWhiteboardid());
            if (wbDetailData != null) {
                if (wbDetailData.pageCount < totalpages) {
                    wbDetailData.pageCount = totalpages;
                } else {
                    ALog.d(TAG, "pdf 页数小余 本身的页码 不做处理");
                }
                if (isCanDoCallBack(abcWbBaseData) && !TextUtils.equals(abcPdfData.uid, this.uid)) {
                    Message.obtain(uiHandler, WB_PAGE_CHANGE, wbDetailData).sendToTarget();
                }
            } else {
                // A missing detail is only logged; the file is still reported below and cached by
                // the caller.
                ALog.e(TAG, "数据解析PDF时 通过白板id 读不到白板实体 读取异常");
            }

            if (isCanDoCallBack(abcPdfData)) {
                Message.obtain(uiHandler, PDF_WHAT, abcPdfData).sendToTarget();
            }

        } else if (element.getType() == WbProto3.WLCreateElement.Type.BEZIER_SGEMENT) {
            // Every stroke field is copied, including blend mode and timestamp.
            ABCSegmentData abcSegmentData = new ABCSegmentData(data.getPageindex(), data.getWhiteboardid(), data.getUserid());
            WbProto3.WLBezierSegment wlBezierSegment = WbProto3.WLBezierSegment.parseFrom(element.getElementData());
            abcSegmentData.blendMode = wlBezierSegment.getBlendModeValue();
            abcSegmentData.color = wlBezierSegment.getColor();
            abcSegmentData.penType = wlBezierSegment.getPenType();
            abcSegmentData.position = wlBezierSegment.getPosition();
            abcSegmentData.size = wlBezierSegment.getSize();
            abcSegmentData.timestamp = wlBezierSegment.getTimestamp();
            abcSegmentData.start = wlBezierSegment.getStart();
            abcSegmentData.outHandle = wlBezierSegment.getOutHandle();
            abcSegmentData.inHandle = wlBezierSegment.getInHandle();
            abcSegmentData.end = wlBezierSegment.getEnd();
            abcWbBaseData = abcSegmentData;
            if (isCanDoCallBack(abcSegmentData)) {
                Message.obtain(uiHandler, SEGMENT_WHAT, abcSegmentData).sendToTarget();
            }
        }
        return abcWbBaseData;
    }

    /**
     * For commands only the constraint decides, whoever sent them: reset and clean return
     * directly, and active page falls through to the same check. For other data the local user's
     * own items return false before the constraint is asked, so they never produce element or
     * laser callbacks.
     */
    private boolean isCanDoCallBack(ABCWBBaseData boardEvent) {

        if (boardEvent instanceof ABCCMDData) {
            ABCCMDData event = (ABCCMDData) boardEvent;
            switch (event.type) {
                case RESET:
                case CLEAN:
                    return constraint.canDoCallBackData(boardEvent.wbID, boardEvent.pageNo);
                default:
                    break;
            }
        } else {
            if (TextUtils.equals(boardEvent.uid, uid)) {
                return false;
            }
        }
        return constraint.canDoCallBackData(boardEvent.wbID, boardEvent.pageNo);
    }

    /**
     * Runs on the uiHandler thread. Messages that arrive before a callback is set are dropped, as
     * are those carrying a null object such as a missing board detail or a null builder.
     */
    private void handleCallBack(Message msg) {
        if (iWhiteBoardParseCallBack == null || msg.obj == null) {
            return;
        }
        switch (msg.what) {
            case IMAGE_WHAT:
                ABCImageData abcImageData = (ABCImageData) msg.obj;
                iWhiteBoardParseCallBack.onWbImageData(abcImageData);
                break;

            case PDF_WHAT:
                ABCPdfData abcPdfData = (ABCPdfData) msg.obj;
                iWhiteBoardParseCallBack.onWbPdfLoad(abcPdfData);
                break;

            case SEGMENT_WHAT:
                ABCSegmentData abcSegmentData = (ABCSegmentData) msg.obj;
                iWhiteBoardParseCallBack.onWbSegmentData(abcSegmentData);
                break;

            case CMD_WHAT:
                ABCCMDData abccmdData = (ABCCMDData) msg.obj;
                iWhiteBoardParseCallBack.onWbCMDLoad(abccmdData);
                break;

            case WB_UN_PARSE_END:
                WbProto3.WLNewCommand.Builder builder = (WbProto3.WLNewCommand.Builder) msg.obj;
                iWhiteBoardParseCallBack.onUnParseEndData(builder);
                break;

            case WB_PAGE_CHANGE:
                ABCWBDetailMo wbDetailMo = (ABCWBDetailMo) msg.obj;
                iWhiteBoardParseCallBack.onWBPageChange(wbDetailMo);
                break;

            case SHOW_LASER_POINT:
                ABCLaserData event = (ABCLaserData) msg.obj;
                iWhiteBoardParseCallBack.onWbLaserPoint(event);
                break;

            default:
                break;
        }


    }
}
