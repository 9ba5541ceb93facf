package com.calsazo.livemeeting.sdk.biz.resp.wb.resp;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCSystemRoomActionModel;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBDetailMo;

import java.util.List;

/**
 * The server accepted the connection: the room's boards and the one it watches.
 */
@ABCSystemActionTag(actionName = "WB_CONNECT_RESPONSE", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.RESP)
public class WB_CONNECT_RESPONSE extends ABCSystemRoomActionModel {
    /** The board the room watches. */
    public String whiteboardid;
    public List<ABCWBDetailMo> whiteboards;
}
