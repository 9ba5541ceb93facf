/*
 * Request model naming the asking user and, for each entry in destUsers, a board, a page index and
 * whose elements are wanted.
 */
package com.calsazo.livemeeting.sdk.biz.resp.wb.req;

import com.calsazo.livemeeting.sdk.annotation.ABCSystemActionTag;
import com.norletia.core.action.ABCActionType;
import com.norletia.core.action.ABCMethodType;
import com.norletia.core.action.ABCSystemRoomActionModel;

import java.util.List;

/**
 * Asks for the content of a board page.
 */
@ABCSystemActionTag(actionName = "WB_MULTI_SYNC_PAGE_REQUEST", type = ABCActionType.ABC_WB_SYSTEM, method = ABCMethodType.REQ)
public class WB_MULTI_SYNC_PAGE_REQUEST extends ABCSystemRoomActionModel {
    public String userid;
    public List<DestUsers> destUsers;

    public static class DestUsers {
        /** "all": every user's elements. */
        public String destUId;
        /**
         * Index of the wanted page on that entry's board.
         */
        public int pageIndex;
        public String whiteboardid;
    }
}
