/*
 * Runs the whiteboard channel of a socket.io connection. On connect it sends a connect request,
 * and it registers listeners that turn each tagged response event into a model for the response
 * sink. Outgoing drawing commands go through a single-thread producer into a blocking queue. A
 * scheduled consumer drains that queue every sendTime milliseconds into one batch, and each batch
 * stays in a send cache until the server acknowledges it. When a connect response arrives during a
 * reconnect and batches are still cached, those batches are resent and the reconnect callback
 * waits for their acks. The action map must be filled before registered or any emit runs; the
 * constructor fills it first.
 */
package com.calsazo.livemeeting.sdk.domain;

import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCRoomConfig;
import com.norletia.core.action.ABCSystemRoomActionModel;
import com.norletia.core.action.ABCWBOptionsModel;
import com.norletia.core.listener.OnResponseEvent;
import com.norletia.core.socket.BaseSocket;
import com.google.gson.Gson;
import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.calsazo.livemeeting.sdk.biz.resp.wb.req.WB_CONNECT_REQUEST;
import com.calsazo.livemeeting.sdk.biz.resp.wb.req.WB_MULTI_COWORKERLIST_REQUEST;
import com.calsazo.livemeeting.sdk.biz.resp.wb.req.WB_MULTI_COWORKER_REQUEST;
import com.calsazo.livemeeting.sdk.biz.resp.wb.req.WB_MULTI_SYNC_DOC_REQUEST;
import com.calsazo.livemeeting.sdk.biz.resp.wb.req.WB_MULTI_SYNC_PAGE_REQUEST;
import com.calsazo.livemeeting.sdk.biz.resp.wb.req.WB_MULTI_SYNC_REQUEST;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_CONNECT_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_COWORKERLIST_SYNC;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_COWORKER_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_COWORKER_SYNC;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_DOC_END_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_DOC_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_LIST_NOTIFY;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_NOTIFY;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_PAGE_END_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_PAGE_RESPONSE;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBBaseData;
import com.wbkit.proto.WbProto3;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.norletia.common.util.util.ALog;
import org.json.JSONObject;

/**
 * 白板部分的集合数据
 */
class WhiteBoardSocket extends BaseSocket {

    private static final String TAG = "WhiteBoardSocket";

    /**
     * Told of the first connect and of reconnects. While this is null, connect responses are not
     * forwarded to the response sink either, because both forwards sit inside the listener check.
     */
    private WBConnectListener connectListener;

    @Override
    public int getSocketType() {
        return 1;
    }

    public void setConnectListener(WBConnectListener connectListener) {
        this.connectListener = connectListener;
    }


    @Override
    public void onConnection(Object... args) {
        // Sent through the JSON emit, which also stamps the room and user ids; if the request
        // class is not tagged REQ and ABC_WB_SYSTEM in the action map, it is only logged.
        WB_CONNECT_REQUEST connect = new WB_CONNECT_REQUEST();
        connect.liveType = mLiveType;
        connect.t = token;
        connect.roleType = mRoleType;
        emit(connect);
    }

    /**
     * Maps each request and response model class to its annotation. emit looks request tags up
     * here, and registered subscribes to every RESP tag here.
     */
    private Map<Class<? extends ABCSystemRoomActionModel>, ABCSystemActionTag> actions;

    /**
     * Reads the ABCSystemActionTag annotation from the class. A class without it throws, so a
     * single untagged class in initWhiteBoardActions makes the constructor fail.
     */
    public ABCSystemActionTag getClassActionTag(Class clazz) {
        ABCSystemActionTag actionTag = (ABCSystemActionTag) clazz.getAnnotation(ABCSystemActionTag.class);
        if (actionTag == null) {
            ALog.e("actionName:==>null" +
                    " className" + clazz.getSimpleName());
            throw new RuntimeException("className " + clazz.getSimpleName() + " is not add actionTag");
        }
        return actionTag;
    }

    public void initWhiteBoardActions() {
        // Rebuilt from scratch on each call. WB_CONNECT_RESPONSE is not listed; registered
        // subscribes to it separately by its simple class name.
        actions = new HashMap<>();
        //req
        actions.put(WB_CONNECT_REQUEST.class, getClassActionTag(WB_CONNECT_REQUEST.class));
        actions.put(WB_MULTI_COWORKER_REQUEST.class, getClassActionTag(WB_MULTI_COWORKER_REQUEST.class));
        actions.put(WB_MULTI_COWORKERLIST_REQUEST.class, getClassActionTag(WB_MULTI_COWORKERLIST_REQUEST.class));
        actions.put(WB_MULTI_SYNC_DOC_REQUEST.class, getClassActionTag(WB_MULTI_SYNC_DOC_REQUEST.class));
        actions.put(WB_MULTI_SYNC_PAGE_REQUEST.class, getClassActionTag(WB_MULTI_SYNC_PAGE_REQUEST.class));
        actions.put(WB_MULTI_SYNC_REQUEST.class, getClassActionTag(WB_MULTI_SYNC_REQUEST.class));

        //resp
        actions.put(WB_MULTI_COWORKER_RESPONSE.class, getClassActionTag(WB_MULTI_COWORKER_RESPONSE.class));
        actions.put(WB_MULTI_COWORKER_SYNC.class, getClassActionTag(WB_MULTI_COWORKER_SYNC.class));
        actions.put(WB_MULTI_COWORKERLIST_SYNC.class, getClassActionTag(WB_MULTI_COWORKERLIST_SYNC.class));
        actions.put(WB_MULTI_SYNC_DOC_END_RESPONSE.class, getClassActionTag(WB_MULTI_SYNC_DOC_END_RESPONSE.class));
        actions.put(WB_MULTI_SYNC_DOC_RESPONSE.class, getClassActionTag(WB_MULTI_SYNC_DOC_RESPONSE.class));
        actions.put(WB_MULTI_SYNC_LIST_NOTIFY.class, getClassActionTag(WB_MULTI_SYNC_LIST_NOTIFY.class));
        actions.put(WB_MULTI_SYNC_NOTIFY.class, getClassActionTag(WB_MULTI_SYNC_NOTIFY.class));
        actions.put(WB_MULTI_SYNC_PAGE_END_RESPONSE.class, getClassActionTag(WB_MULTI_SYNC_PAGE_END_RESPONSE.class));
        actions.put(WB_MULTI_SYNC_PAGE_RESPONSE.class, getClassActionTag(WB_MULTI_SYNC_PAGE_RESPONSE.class));

    }

    @Override
    public void registered() {

        // Only entries tagged both ABC_WB_SYSTEM and RESP get a listener; the request entries in
        // the same map are skipped.
        Set<Map.Entry<Class<? extends ABCSystemRoomActionModel>, ABCSystemActionTag>> entries = actions.entrySet();
        for (Map.Entry<Class<? extends ABCSystemRoomActionModel>, ABCSystemActionTag> item : entries) {
            if (item != null && item.getValue().type() == ABCActionType.ABC_WB_SYSTEM && item.getValue().method() == ABCMethodType.RESP) {
                mSocket.on(item.getValue().actionName(), new Emitter.Listener() {
                    @Override
                    public void call(Object... objects) {
                        // With no Gson instance, events are dropped silently.
                        if (gson != null) {
                            ABCSystemRoomActionModel model = null;
                            try {
                                // A class whose direct superclass is ABCWBOptionsModel carries a
                                // binary payload: it is built with its no-argument constructor and
                                // gets the first event argument as raw bytes. A deeper subclass
                                // falls to the JSON branch instead.
                                if (item.getKey().getSuperclass() == ABCWBOptionsModel.class) {
                                    model = item.getKey().newInstance();
                                    if (model instanceof ABCWBOptionsModel) {
                                        ((ABCWBOptionsModel) model).options = (byte[]) objects[0];
                                    }
                                } else {
                                    // Every other class is parsed as JSON from the first
                                    // argument's string form.
                                    model = gson.fromJson(objects[0].toString(), item.getKey());
                                }
                                if (mOnResponseEvent != null) {
                                    mOnResponseEvent.onResponse(model);
                                }
                            } catch (Exception e) {
                                // A cast, construction or parse failure is only logged; the class
                                // name shows as empty when the model was never built.
                                ALog.e(e.getMessage() + "class name" + (model != null ? model.getClass().getSimpleName() : " empty"));
                            }
                        }
                    }
                });
            }
        }
        // The connect response is matched by its simple class name rather than through an
        // annotation, since that class is not in the action map.
        mSocket.on(WB_CONNECT_RESPONSE.class.getSimpleName(), new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // On a reconnect with unacknowledged batches, the response is kept in currReq and
                // the reconnect callback waits until the resent batches are acknowledged. With an
                // empty cache, the callback and the forward happen at once.
                if (isReconnect) {
                    synchronized (mWhiteboardSendCache) {
                        if (mWhiteboardSendCache.size() > 0) {
                            currReq = args[0];
                            isReSendData = true;
                            sendWhiteboardCacheWithSocket(mWhiteboardSendCache);
                        } else {
                            if (connectListener != null) {
                                connectListener.onReconnect();
                                sendInitWBReq(args[0]);
                            }
                        }
                    }
                } else {
                    if (connectListener != null) {
                        connectListener.onConnect();
                        sendInitWBReq(args[0]);
                    }
                }
            }
        });
    }


    /**
     * Expects an org.json JSONObject. It is re-serialized and parsed into WB_CONNECT_RESPONSE with
     * a fresh Gson, then passed to the response sink; any other argument type fails the cast and
     * the exception is only printed.
     */
    public void sendInitWBReq(Object arg) {
        try {
            JSONObject jsonObject = (JSONObject) arg;
            WB_CONNECT_RESPONSE response = new Gson().fromJson(jsonObject.toString(), WB_CONNECT_RESPONSE.class);
            if (mOnResponseEvent != null) {
                mOnResponseEvent.onResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------   request---------------------------------------------------------------------------

    public void sendWBSyncRequest(String whiteboardid, int pageindex) {
        // Asks for a page sync with a single destination entry whose id is the literal "all",
        // carrying the page index and the whiteboard id.
        WB_MULTI_SYNC_PAGE_REQUEST request = new WB_MULTI_SYNC_PAGE_REQUEST();
        request.destUsers = new ArrayList<>();
        WB_MULTI_SYNC_PAGE_REQUEST.DestUsers dest = new WB_MULTI_SYNC_PAGE_REQUEST.DestUsers();
        dest.destUId = "all";
        dest.pageIndex = pageindex;
        dest.whiteboardid = whiteboardid;
        request.userid = mUid;
        request.destUsers.add(dest);
        emit(request);
    }

    /**
     * Guards adding, sending and removing cache batches across the consumer thread and the ack
     * callbacks.
     */
    private Object myLock = new Object();

    /**
     * @param cmd 白板数据
     */
    public void sendWhiteboardCmd(WbProto3.WLNewCommand.Builder cmd, int mCurrPage) {
        // The caller's builder is changed in place (page index and user id) before it is
        // serialized into options. The request then goes through the one-argument emit, which
        // serializes the whole model with Gson.
        WB_MULTI_COWORKER_REQUEST request = new WB_MULTI_COWORKER_REQUEST();
        cmd.setPageindex(mCurrPage);
        cmd.setUserid(String.valueOf(mUid));
        WbProto3.WLNewCommand build = cmd.build();
        request.options = build.toByteArray();
        emit(request);
    }

    /**
     * The consumer runs the periodic drain and the producer runs queue inserts. Both are
     * single-threaded, so inserts keep the order of the calls.
     */
    ScheduledExecutorService mConsumerPool = null;
    ExecutorService mProducePool = null;

    public void sendDrawing(WbProto3.WLNewCommand.Builder cmd) {
        // A null command is ignored.
        if (cmd != null) {
            addWhiteboardQueue(cmd);
        }
    }

    /**
     * 添加到白板存储队列
     *
     * @param command
     */
    private void addWhiteboardQueue(final WbProto3.WLNewCommand.Builder command) {
        // Once release has shut the producer down, new drawings are dropped rather than queued.
        if (!mProducePool.isShutdown()) {
            mProducePool.submit(new Runnable() {
                @Override
                public void run() {
                    mWhiteboardCmdQueue.offer(command);
                }
            });
        }
    }

    /**
     * Unbounded, so offer never rejects. The producer thread fills it, and only the periodic drain
     * or release empties it.
     */
    private LinkedBlockingQueue<WbProto3.WLNewCommand.Builder> mWhiteboardCmdQueue =
            new LinkedBlockingQueue<>();

    private void beginDequeueWhiteboardQueue() {
        // The initial delay and the period both equal sendTime milliseconds. Each tick takes
        // everything queued since the last tick as one batch: three drawings queued within one
        // period become one cached batch and one list request, and an empty tick sends nothing.
        mConsumerPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                ArrayList<WbProto3.WLNewCommand.Builder> segmentsToSend = new ArrayList<>();
                mWhiteboardCmdQueue.drainTo(segmentsToSend);
                if (segmentsToSend.size() != 0) {
                    synchronized (myLock) {
                        // The batch is cached before it is sent, so a later reconnect can resend
                        // it if no ack arrives. getLast is the batch just added, because add is
                        // called only here and under the lock.
                        mWhiteboardSendCache.add(segmentsToSend);
                        sendWhiteboardCacheWithSocket(mWhiteboardSendCache.getLast());
                    }
                }
            }
        }, sendTime, sendTime, TimeUnit.MILLISECONDS);
    }

    /**
     * Packs one batch into a WLNewCommandList. setWhiteboardid runs for each command, so the list
     * ends with the last command's id. The ack removes exactly this batch from the cache; without
     * an ack it stays there for the reconnect resend.
     */
    private void sendWhiteboardCacheWithSocket(final WhiteboardSendCache.WhiteboardCommand cmd) {
        if (cmd != null) {
            final ArrayList<WbProto3.WLNewCommand.Builder> wlnewCommands = cmd.mCmd;
            if (wlnewCommands.size() > 0) {
                WB_MULTI_COWORKERLIST_REQUEST request = new WB_MULTI_COWORKERLIST_REQUEST();
                WbProto3.WLNewCommandList.Builder wlCommandList = WbProto3.WLNewCommandList.newBuilder();
                for (int j = 0; j < wlnewCommands.size(); j++) {
                    wlCommandList.addInfo(wlnewCommands.get(j));
                    wlCommandList.setWhiteboardid(wlnewCommands.get(j).getWhiteboardid());
                }
                request.options = wlCommandList.build().toByteArray();
                emit(request, new Ack() {
                    @Override
                    public void call(Object... args) {
                        synchronized (myLock) {
                            mWhiteboardSendCache.remove(cmd);
                        }
                    }
                });
            }
        }
    }

    /**
     * JSON path: it stamps the room and user ids, then sends only if the class is in the action
     * map with a REQ, ABC_WB_SYSTEM tag, and logs otherwise. The ack is only logged. With no
     * socket, nothing is stamped or sent.
     */
    private void emit(ABCSystemRoomActionModel model) {
        if (mSocket != null) {
            model.rid = mRid;
            model.uid = mUid;
            if (actions.containsKey(model.getClass())) {
                ABCSystemActionTag actionTag = actions.get(model.getClass());
                if (actionTag != null && actionTag.method() == ABCMethodType.REQ && actionTag.type() == ABCActionType.ABC_WB_SYSTEM) {
                    mSocket.emit(actionTag.actionName(), gson.toJson(model), new Ack() {
                        @Override
                        public void call(Object... args) {
                            ALog.e("ack ", args);
                        }
                    });
                } else {
                    ALog.e("this " + model.getClass() + " is not send actionTag={"
                            + "\t" + actionTag + "\t}");
                }
            } else {
                ALog.e("this " + model.getClass() + " is not add action ");
            }
        }
    }

    /**
     * Binary path: it looks the tag up in ABCRoomConfig.systemActionModels, not in the local
     * action map, and sends only the options bytes. When the socket is missing or the tag does not
     * match, nothing is sent or logged and the ack never runs, so the batch stays cached.
     */
    private void emit(ABCWBOptionsModel wb_request, Ack ack) {
        if (mSocket != null) {
            wb_request.rid = mRid;
            wb_request.uid = mUid;
            if (ABCRoomConfig.systemActionModels.containsKey(wb_request.getClass())) {
                ABCSystemActionTag actionTag = ABCRoomConfig.systemActionModels.get(wb_request.getClass());
                if (actionTag != null && actionTag.method() == ABCMethodType.REQ && actionTag.type() == ABCActionType.ABC_WB_SYSTEM) {
                    mSocket.emit(actionTag.actionName(), wb_request.options, ack);
                }
            }
        }
    }

    /**
     * Set when a reconnect resend starts, and cleared by the ack that empties the cache of that
     * resend's batches.
     */
    protected boolean isReSendData = false;
    /**
     * The connect response held back during a resend; the last ack replays it and then nulls it.
     */
    private Object currReq;
    private IWBSendResult<ABCWBBaseData> sendResult;

    //----------------------------------------缓存相关--------------------------------------------------------------
//白板发送数据
    private WhiteboardSendCache mWhiteboardSendCache;

    /**
     * Order matters here: the action map is filled before anything can emit, and the cache and
     * both pools exist before the periodic drain that uses them is scheduled.
     */
    public WhiteBoardSocket(String uid, String token, String rid, int liveType, OnResponseEvent mLiveMeetingEvent) {
        super(uid, token, rid, liveType, mLiveMeetingEvent);
        initWhiteBoardActions();
        mWhiteboardSendCache = new WhiteboardSendCache();
        mConsumerPool = Executors.newSingleThreadScheduledExecutor();
        mProducePool = Executors.newSingleThreadExecutor();
        beginDequeueWhiteboardQueue();
    }


    /**
     * Resends every cached batch after a reconnect. As in the single-batch send, the list carries
     * the last command's whiteboard id.
     */
    private void sendWhiteboardCacheWithSocket(WhiteboardSendCache whiteboardCache) {
        if (whiteboardCache != null) {
            // The batches cached now; a batch sent normally during the resend is not among them.
            final ArrayList<WhiteboardSendCache.WhiteboardCommand> commands = new ArrayList<>(whiteboardCache.getCommands());
            // Each batch is sent on its own with its own ack, so acks can arrive in any order;
            // completion is checked by membership, not by order.
            if (commands != null && commands.size() != 0) {
                for (int i = 0; i < commands.size(); i++) {
                    final WhiteboardSendCache.WhiteboardCommand cmd = commands.get(i);
                    final ArrayList<WbProto3.WLNewCommand.Builder> wlnewCommands = cmd.mCmd;
                    if (wlnewCommands.size() > 0) {
                        WB_MULTI_COWORKERLIST_REQUEST request = new WB_MULTI_COWORKERLIST_REQUEST();
                        WbProto3.WLNewCommandList.Builder wlCommandList = WbProto3.WLNewCommandList.newBuilder();
                        for (int j = 0; j < wlnewCommands.size(); j++) {
                            wlCommandList.addInfo(wlnewCommands.get(j));
                            wlCommandList.setWhiteboardid(wlnewCommands.get(j).getWhiteboardid());
                        }
                        request.options = wlCommandList.build().toByteArray();
                        emit(request, new Ack() {
                            @Override
                            public void call(Object... args) {
                                synchronized (myLock) {
                                    // Example: the snapshot holds batches A and B, and new batch C
                                    // is sent meanwhile. A's ack leaves B and C, which still
                                    // overlaps the snapshot. B's ack leaves only C, which is
                                    // disjoint from it, so the reconnect completes.
                                    mWhiteboardSendCache.remove(cmd);
                                    // The ack of the last resent batch still cached completes
                                    // the deferred reconnect once, whatever new batches still
                                    // wait. It then clears currReq so the response is not
                                    // replayed again. Without a connect listener (none set, or
                                    // released) the response is not forwarded, as on a plain
                                    // reconnect.
                                    if (Collections.disjoint(mWhiteboardSendCache.getCommands(), commands) && isReSendData && currReq != null) {
                                        isReSendData = false;
                                        if (connectListener != null) {
                                            connectListener.onReconnect();
                                            sendInitWBReq(currReq);
                                        }
                                        currReq = null;
                                    }
                                }
                            }
                        });
                    }
                }

            }
        }
    }

    public void sendPDFSyncRequest(String whiteboardid) {
        // Asks for a document sync of one whiteboard; rid is set here and stamped again by emit.
        WB_MULTI_SYNC_DOC_REQUEST doc_request = new WB_MULTI_SYNC_DOC_REQUEST();
        doc_request.userid = mUid;
        doc_request.rid = mRid;
        doc_request.whiteboardid = whiteboardid;
        emit(doc_request);
    }


    @Override
    public void release() {
        // Drops cached and queued batches without sending them. Shutting the scheduled pool stops
        // the periodic drain, and a shut producer turns later sendDrawing calls into no-ops.
        if (mWhiteboardSendCache != null) {
            mWhiteboardSendCache.clear();
        }
        if (mConsumerPool != null) {
            mConsumerPool.shutdown();
        }
        if (mProducePool != null) {
            mProducePool.shutdown();
        }
        if (mWhiteboardCmdQueue != null) {
            mWhiteboardCmdQueue.clear();
        }
        // Nulling the sink and the listener stops socket callbacks that still fire from forwarding
        // anything.
        mOnResponseEvent = null;
        connectListener = null;
    }
}
