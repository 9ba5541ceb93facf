/*
 * Response model for the watched-board switch. whiteboardid names the board the room now watches
 * and userid comes with it, read from the server event named in its tag.
 */
package com.calsazo.livemeeting.sdk.biz.resp.wb.share;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCSystemRoomActionModel;

/**
 * The room now watches another board.
 */
@ABCSystemActionTag(actionName = "SWITCH_WBSHARE_NOTIFY", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.RESP)
public class SWITCH_WBSHARE_NOTIFY extends ABCSystemRoomActionModel {
    public String userid;
    public String whiteboardid;
}
