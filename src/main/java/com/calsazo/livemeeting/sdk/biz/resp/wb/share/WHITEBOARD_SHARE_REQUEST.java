package com.calsazo.livemeeting.sdk.biz.resp.wb.share;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCSystemRoomActionModel;

/**
 * Asks to share (or, with userid "0", stop sharing) a user's board.
 */
@ABCSystemActionTag(actionName = "WHITEBOARD_SHARE_REQUEST", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.REQ)
public class WHITEBOARD_SHARE_REQUEST extends ABCSystemRoomActionModel {
    public String userid;
}
