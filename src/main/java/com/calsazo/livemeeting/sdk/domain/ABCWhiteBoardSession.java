/*
 * Connects one user to the whiteboard server and keeps the room's boards in a cache the parser
 * also holds. Local drawing goes through the parser, which turns it into a protobuf command and
 * returns it via onUnParseEndData for the socket to send. Server events come in on the socket
 * thread and are posted to the main thread, where handle decodes their bytes and feeds the parser
 * or the cache. The parser asks canDoCallBackData before element callbacks, and its results are
 * forwarded to the listener. Page and document requests mark a status LOADING, and the matching
 * end response marks it LOADED.
 */
package com.calsazo.livemeeting.sdk.domain;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calsazo.livemeeting.sdk.biz.core.IWhiteBoardParseCallBack;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_CONNECT_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_COWORKERLIST_SYNC;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_COWORKER_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_COWORKER_SYNC;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_DOC_END_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_DOC_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_PAGE_END_RESPONSE;
import com.calsazo.livemeeting.sdk.domain.cache.IWBCache;
import com.calsazo.livemeeting.sdk.domain.cache.WBLruCacheImpl;
import com.calsazo.livemeeting.sdk.domain.model.ABCCMDData;
import com.calsazo.livemeeting.sdk.domain.model.ABCImageData;
import com.calsazo.livemeeting.sdk.domain.model.ABCLaserData;
import com.calsazo.livemeeting.sdk.domain.model.ABCPdfData;
import com.calsazo.livemeeting.sdk.domain.model.ABCSegmentData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBBaseData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBDetailMo;
import com.calsazo.livemeeting.sdk.domain.parse.ABCWBParseImpl;
import com.calsazo.livemeeting.sdk.domain.parse.IABCConstraint;
import com.google.protobuf.InvalidProtocolBufferException;
import com.norletia.core.action.ABCSystemRoomActionModel;
import com.norletia.core.action.ABCWBOptionsModel;
import com.norletia.core.listener.OnResponseEvent;
import com.norletia.core.socket.BaseSocket;
import com.wbkit.proto.WbProto3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.norletia.common.util.util.ALog;

/**
 * One user's whiteboard session in a room: the socket to the whiteboard server, the parser and the
 * cache of the room's boards. Local events are sent as protobuf; what the server sends is parsed
 * on the main thread and handed to the listener. The room's own board has the room id as its id;
 * each user's board has the user id.
 */
public class ABCWhiteBoardSession implements IWhiteBoardParseCallBack, IABCConstraint, OnResponseEvent, WBConnectListener {

    /** lineStatus / docStatus of a page or document asked for, and of one received. */
    private static final int LOADING = 1;
    private static final int LOADED = 2;

    private final String uid;
    private final String rid;
    private final WhiteBoardSocket socket;
    /**
     * Given to the parser in the constructor; the end responses read pages and documents back from
     * it.
     */
    private final IWBCache<ABCWBBaseData> cache = new WBLruCacheImpl();
    private final ABCWBParseImpl parse;
    /**
     * Carries server events from the socket thread to the main thread, where the parser and
     * listener run.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnWhiteboardListener listener;
    /** While server content is applied, elements are not shown one by one: the page is shown once complete. */
    private boolean syncing;

    /** Must be created on the main thread. roomType (the live type) goes to the server on connect. */
    public ABCWhiteBoardSession(Activity ctx, String token, String uid, String rid, int roomType, int roleType) {
        this.uid = uid;
        this.rid = rid;
        socket = new WhiteBoardSocket(uid, token, rid, roomType, this);
        socket.setConnectListener(this);
        // The socket is interactive only when roomType is 2.
        socket.setIsInteractive(roomType == 2);
        // The parser is wired to this session as its cache holder, result callback and constraint,
        // so all its output comes back here.
        parse = new ABCWBParseImpl(uid);
        parse.setCache(cache);
        parse.setParseCallBack(this);
        parse.setABCConstraint(this);
    }

    public void setOnWhiteboardListener(OnWhiteboardListener listener) {
        this.listener = listener;
    }

    /** The socket; the host connects it to the whiteboard server. */
    public BaseSocket getWhiteBoardDrive() {
        return socket;
    }

    public ABCWBDetailMo getWhiteboardDetail(String wbId) {
        return cache.getWBDetailData(wbId);
    }

    /** Caches the local event and sends it to the others in the room. */
    public void sendDrawing(ABCWBBaseData data) {
        parse.unData(data);
    }

    public void requestSyncWB(String wbId, int pageIndex) {
        // The status is set before the request leaves, so the page counts as loading until its end
        // response marks it loaded.
        cache.setPageDataStatus(wbId, pageIndex, LOADING);
        socket.sendWBSyncRequest(wbId, pageIndex);
    }

    /** The board's document and current page, from the server. */
    public void requestAllWbData(String wbId) {
        ABCWBDetailMo detail = cache.getWBDetailData(wbId);
        // The old document is forgotten: the server sends the board's document only if it has one.
        cache.newCachePDF(wbId);
        cache.setPageDocStatus(wbId, LOADING);
        socket.sendPDFSyncRequest(wbId);
        // A board missing from the cache is asked for at page 0; a known board at its current
        // page.
        requestSyncWB(wbId, detail == null ? 0 : detail.curPage);
    }

    /** Watches a user's board, or with "0" the room's own board again. */
    public void shareWbData(String userId) {
        if (listener == null) {
            return;
        }
        // Example: with room id R, "0" watches board R again, while "u7" watches board u7.
        String wbId = "0".equals(userId) ? rid : userId;
        ABCWBDetailMo detail = cache.getWBDetailData(wbId);
        // An unknown board gets a detail entry now, so the listener has one to show and later
        // lookups find it.
        if (detail == null) {
            detail = new ABCWBDetailMo();
            detail.wbID = wbId;
            detail.uid = userId;
            cache.addWBDetailData(detail);
        }
        if ("0".equals(userId)) {
            listener.onShareStop(detail);
        } else {
            listener.onShareChange(detail, false);
        }
        // The listener hears of the stop or change, then of the watch change, and only then is the
        // board's data requested.
        listener.onWatchChange(detail);
        requestAllWbData(wbId);
    }

    public void release() {
        // The listener is cleared first, so events already posted to the main thread find it null
        // and are dropped.
        listener = null;
        parse.release();
        socket.release();
        socket.close();
        cache.cleanAll();
    }

    //------------------------------------------------ from the server (socket thread)

    @Override
    public void onResponse(final ABCSystemRoomActionModel model) {
        // The null check runs when the post runs, not when the event arrived, which is what lets
        // release drop pending events.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    handle(model);
                }
            }
        });
    }

    @Override
    public void onConnect() {
        ALog.i("whiteboard connected", rid);
    }

    @Override
    public void onReconnect() {
        ALog.i("whiteboard reconnected, synchronising again", rid);
    }

    private void handle(ABCSystemRoomActionModel model) {
        // Document responses and single and batch coworker syncs are options models too, so they
        // are tested before the general options branch. Reordering would send them down the
        // page-emptying path. The listener is not null here, because onResponse checked it on this
        // same thread.
        try {
            if (model instanceof WB_CONNECT_RESPONSE) {
                init((WB_CONNECT_RESPONSE) model);
            } else if (model instanceof WB_MULTI_COWORKERLIST_SYNC) {
                parse.processDrawingSegments(WbProto3.WLNewCommandList.parseFrom(((ABCWBOptionsModel) model).options));
            } else if (model instanceof WB_MULTI_COWORKER_SYNC) {
                parse.receiveWhiteboardCmd(WbProto3.WLNewCommand.parseFrom(((ABCWBOptionsModel) model).options));
            } else if (model instanceof WB_MULTI_SYNC_DOC_RESPONSE) {
                // replacePages is false, so pages already in the cache are kept while the document
                // is parsed.
                applySync(WbProto3.WLNewCommandList.parseFrom(((ABCWBOptionsModel) model).options), false);
            } else if (model instanceof ABCWBOptionsModel) {
                // Page response and the sync notifies: the content of pages, replacing what the cache holds.
                applySync(WbProto3.WLNewCommandList.parseFrom(((ABCWBOptionsModel) model).options), true);
            } else if (model instanceof WB_MULTI_SYNC_PAGE_END_RESPONSE) {
                WB_MULTI_SYNC_PAGE_END_RESPONSE end = (WB_MULTI_SYNC_PAGE_END_RESPONSE) model;
                cache.setPageDataStatus(end.whiteboardid, end.pageindex, LOADED);
                listener.onWhiteboardSyncEnd(end.whiteboardid, end.pageindex, cache.get(end.whiteboardid, end.pageindex));
            } else if (model instanceof WB_MULTI_SYNC_DOC_END_RESPONSE) {
                String wbId = ((WB_MULTI_SYNC_DOC_END_RESPONSE) model).whiteboardid;
                cache.setPageDocStatus(wbId, LOADED);
                listener.onProcessWBDocEnd(wbId, cache.getPDFData(wbId));
            } else if (model instanceof WB_MULTI_COWORKER_RESPONSE && ((WB_MULTI_COWORKER_RESPONSE) model).code != 0) {
                // A refused command is reported with its board id; an accepted one needs no action
                // here.
                listener.onParseError(new IllegalStateException("whiteboard command refused: " + ((WB_MULTI_COWORKER_RESPONSE) model).whiteboardid));
            }
        } catch (InvalidProtocolBufferException e) {
            // Bytes that do not parse are reported to the listener, and the event is dropped.
            listener.onParseError(e);
        }
    }

    private void init(WB_CONNECT_RESPONSE response) {
        // Every board from the response is cached before the lookups, so the watched board and the
        // user's own board, keyed by uid, can be found.
        if (response.whiteboards != null) {
            for (ABCWBDetailMo mo : response.whiteboards) {
                cache.addWBDetailData(mo);
            }
        }
        ABCWBDetailMo watched = cache.getWBDetailData(response.whiteboardid);
        listener.onInitWb(watched, cache.getWBDetailData(uid));
        // If the watched id is not among the cached boards, nothing is requested.
        if (watched != null) {
            // A watched board other than the room's is a user's board being shared, so the
            // listener is told of the share before the data is requested.
            if (!TextUtils.equals(watched.wbID, rid)) {
                listener.onShareChange(watched, true);
            }
            requestAllWbData(watched.wbID);
        }
    }

    /**
     * Example: a list for board A page 0 whose commands sit on A:0 and A:1 empties A:0 and A:1
     * before the parser runs.
     */
    private void applySync(WbProto3.WLNewCommandList list, boolean replacePages) {
        if (replacePages) {
            // Keys are the board id and page joined by a colon, so each page is emptied only once.
            Set<String> emptied = new HashSet<>();
            cache.put(list.getWhiteboardid(), list.getPageindex(), new ArrayList<ABCWBBaseData>());
            emptied.add(list.getWhiteboardid() + ":" + list.getPageindex());
            for (WbProto3.WLNewCommand c : list.getInfoList()) {
                if (emptied.add(c.getWhiteboardid() + ":" + c.getPageindex())) {
                    cache.put(c.getWhiteboardid(), c.getPageindex(), new ArrayList<ABCWBBaseData>());
                }
            }
        }
        syncing = true;
        try {
            parse.processWBSyncNotify(list);
        } finally {
            // Reset in finally so a parser exception does not leave element callbacks blocked.
            syncing = false;
        }
    }

    //------------------------------------------------ parser results (main thread)

    @Override
    public boolean canDoCallBackData(String wbID, int pageNo) {
        // While syncing, after release, or for a board the listener declines, element callbacks
        // are held back.
        if (syncing || listener == null || !listener.canCallBack(wbID)) {
            return false;
        }
        ABCWBDetailMo detail = cache.getWBDetailData(wbID);
        // An unknown board passes; otherwise only its current page does. With curPage 2, data for
        // page 3 is held back.
        return detail == null || detail.curPage == pageNo;
    }

    @Override
    public void onUnParseEndData(WbProto3.WLNewCommand.Builder builder) {
        // The parser's finished command for a local event goes straight to the socket.
        socket.sendDrawing(builder);
    }

    @Override
    public void onParseError(Exception e) {
        // Parser callbacks check the listener, since release may already have cleared it.
        if (listener != null) {
            listener.onParseError(e);
        }
    }

    @Override
    public void onWbImageData(ABCImageData data) {
        if (listener != null) {
            listener.onWbImageData(data);
        }
    }

    @Override
    public void onWbPdfLoad(ABCPdfData data) {
        if (listener != null) {
            listener.onWbPdfLoad(data);
        }
    }

    @Override
    public void onWbSegmentData(ABCSegmentData data) {
        if (listener != null) {
            listener.onWbSegmentData(data);
        }
    }

    @Override
    public void onWbCMDLoad(ABCCMDData data) {
        if (listener != null) {
            listener.onWbCMDLoad(data);
        }
    }

    @Override
    public void onWBPageChange(ABCWBDetailMo detailMo) {
        if (listener != null) {
            listener.onWBPageChange(detailMo);
        }
    }

    @Override
    public void onWbLaserPoint(ABCLaserData data) {
        if (listener != null) {
            listener.onWBLaserData(data);
        }
    }
}
