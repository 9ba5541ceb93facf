package com.calsazo.livemeeting.sdk.biz.resp.wb.resp;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCWBOptionsModel;

/**
 * A batch of commands (WLNewCommandList bytes) another user sent.
 */
@ABCSystemActionTag(actionName = "WB_MULTI_COWORKERLIST_SYNC", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.RESP)
public class WB_MULTI_COWORKERLIST_SYNC extends ABCWBOptionsModel {
}
