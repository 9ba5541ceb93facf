package com.calsazo.livemeeting.sdk.domain.model;

/**
 * A laser pointer position on the paper.
 */
public class ABCLaserData extends ABCWBBaseData {
    public int x;
    public int y;

    public ABCLaserData(int pageNo, String wbID, String uid) {
        super(pageNo, wbID, uid);
    }
}
