/*
 * Response model for a share change. share is true when the board of userid, given in
 * whiteboardid, is now shared, and false when sharing stopped.
 */
package com.calsazo.livemeeting.sdk.biz.resp.wb.share;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCSystemRoomActionModel;

/**
 * A user's board is shared, or sharing stopped.
 */
@ABCSystemActionTag(actionName = "WHITEBOARD_SHARE_NOTIFY", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.RESP)
public class WHITEBOARD_SHARE_NOTIFY extends ABCSystemRoomActionModel {
    public String userid;
    public String whiteboardid;
    public boolean share;
}
