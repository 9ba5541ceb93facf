/*
 * Ends a page sync. The session marks page pageindex of board whiteboardid loaded and hands that
 * page's cached content to its listener.
 */
package com.calsazo.livemeeting.sdk.biz.resp.wb.resp;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCSystemRoomActionModel;

/**
 * The page sync is complete.
 */
@ABCSystemActionTag(actionName = "WB_MULTI_SYNC_PAGE_END_RESPONSE", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.RESP)
public class WB_MULTI_SYNC_PAGE_END_RESPONSE extends ABCSystemRoomActionModel {
    public String whiteboardid;
    public int pageindex;
}
