package com.calsazo.livemeeting.sdk.biz.resp.wb.resp;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCWBOptionsModel;

/**
 * The server replaced a page's content (WLNewCommandList bytes).
 */
@ABCSystemActionTag(actionName = "WB_MULTI_SYNC_NOTIFY", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.RESP)
public class WB_MULTI_SYNC_NOTIFY extends ABCWBOptionsModel {
}
