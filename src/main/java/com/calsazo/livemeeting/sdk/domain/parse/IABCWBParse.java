package com.calsazo.livemeeting.sdk.domain.parse;

import com.calsazo.livemeeting.sdk.biz.core.IWhiteBoardParseCallBack;
import com.calsazo.livemeeting.sdk.domain.cache.IWBCache;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBBaseData;
import com.wbkit.proto.WbProto3;

/**
 * Turns whiteboard protobuf from the server into events (and the cache), and local events into
 * protobuf to send.
 */
public interface IABCWBParse {
    void setABCConstraint(IABCConstraint constraint);

    void setParseCallBack(IWhiteBoardParseCallBack callBack);

    void setCache(IWBCache<ABCWBBaseData> cache);

    /** A page or document sync from the server. */
    void processWBSyncNotify(WbProto3.WLNewCommandList list);

    /** Drawing another user sent in a batch. */
    void processDrawingSegments(WbProto3.WLNewCommandList list);

    /** One command another user sent. */
    void receiveWhiteboardCmd(WbProto3.WLNewCommand command);

    /** A local event to send; the protobuf comes back through onUnParseEndData. */
    void unData(ABCWBBaseData data);

    void release();
}
