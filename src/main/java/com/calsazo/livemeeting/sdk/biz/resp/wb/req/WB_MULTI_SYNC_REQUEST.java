/*
 * Request model for all of one board's content. The asking user goes in userid and the board in
 * whiteboardid, sent under the event name given in its tag.
 */
package com.calsazo.livemeeting.sdk.biz.resp.wb.req;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCSystemRoomActionModel;

/**
 * Asks for everything of a board.
 */
@ABCSystemActionTag(actionName = "WB_MULTI_SYNC_REQUEST", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.REQ)
public class WB_MULTI_SYNC_REQUEST extends ABCSystemRoomActionModel {
    public String userid;
    public String whiteboardid;
}
