package com.calsazo.livemeeting.sdk.domain.model;

/**
 * A board command: switch to a page, clean a page, or reset the whole board.
 */
public class ABCCMDData extends ABCWBBaseData {

    public enum ABCCMDType {
        ACTIVE_PAGE, CLEAN, RESET
    }

    public ABCCMDType type;

    public ABCCMDData(int pageNo, String wbID, String uid) {
        super(pageNo, wbID, uid);
    }
}
