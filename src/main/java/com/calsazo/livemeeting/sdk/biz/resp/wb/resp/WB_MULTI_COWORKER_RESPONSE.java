/*
 * Reply to one sent command. The session reports any non-zero code as a parse error naming
 * whiteboardid, and does nothing for code 0. pageindex carries the page.
 */
package com.calsazo.livemeeting.sdk.biz.resp.wb.resp;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCSystemRoomActionModel;

/**
 * The server applied a single command (code 0) or refused it.
 */
@ABCSystemActionTag(actionName = "WB_MULTI_COWORKER_RESPONSE", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.RESP)
public class WB_MULTI_COWORKER_RESPONSE extends ABCSystemRoomActionModel {
    public int code;
    public String whiteboardid;
    public int pageindex;
}
