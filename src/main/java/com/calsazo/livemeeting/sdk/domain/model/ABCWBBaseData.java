package com.calsazo.livemeeting.sdk.domain.model;

/**
 * One whiteboard event: which page of which board, by which user.
 */
public class ABCWBBaseData {
    public int pageNo;
    public String wbID;
    public String uid;

    public ABCWBBaseData(int pageNo, String wbID, String uid) {
        this.pageNo = pageNo;
        this.wbID = wbID;
        this.uid = uid;
    }
}
