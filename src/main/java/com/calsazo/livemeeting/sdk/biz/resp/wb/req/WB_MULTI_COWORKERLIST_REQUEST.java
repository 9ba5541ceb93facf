package com.calsazo.livemeeting.sdk.biz.resp.wb.req;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCWBOptionsModel;

/**
 * A batch of whiteboard commands (WLNewCommandList bytes) for the others in the room; acknowledged by the server.
 */
@ABCSystemActionTag(actionName = "WB_MULTI_COWORKERLIST_REQUEST", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.REQ)
public class WB_MULTI_COWORKERLIST_REQUEST extends ABCWBOptionsModel {
}
