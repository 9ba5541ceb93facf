package com.calsazo.livemeeting.sdk.biz.resp.wb.resp;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCWBOptionsModel;

/**
 * The document of a board (WLNewCommandList bytes); sent only when the board has one.
 */
@ABCSystemActionTag(actionName = "WB_MULTI_SYNC_DOC_RESPONSE", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.RESP)
public class WB_MULTI_SYNC_DOC_RESPONSE extends ABCWBOptionsModel {
}
