package com.calsazo.livemeeting.sdk.biz.resp.wb.req;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCSystemRoomActionModel;

/**
 * Sent on every connection: live type, the user's token and role.
 */
@ABCSystemActionTag(actionName = "WB_CONNECT_REQUEST", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.REQ)
public class WB_CONNECT_REQUEST extends ABCSystemRoomActionModel {
    public int liveType;
    /** The live token the teacher server issued. */
    public String t;
    public int roleType;
}
