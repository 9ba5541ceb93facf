package com.calsazo.livemeeting.sdk.domain.model;

/**
 * A PDF shown as the board's background: its URL and page count.
 */
public class ABCPdfData extends ABCWBBaseData {
    public String uri;
    public int totalPage;

    public ABCPdfData(int pageNo, String wbID, String uid) {
        super(pageNo, wbID, uid);
    }
}
