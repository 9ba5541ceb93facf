package com.calsazo.livemeeting.sdk.biz.resp.wb.share;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCSystemRoomActionModel;

/**
 * Asks to switch the board the room watches to a user's board.
 */
@ABCSystemActionTag(actionName = "SWICTH_WBSHARE_REQUEST", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.REQ)
public class SWICTH_WBSHARE_REQUEST extends ABCSystemRoomActionModel {
    public String userid;
    public String whiteboardid;
}
