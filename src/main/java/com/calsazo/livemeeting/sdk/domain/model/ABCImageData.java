package com.calsazo.livemeeting.sdk.domain.model;

import com.wbkit.proto.WbProto3;

/**
 * A picture put on a page: its URL and its area on the paper.
 */
public class ABCImageData extends ABCWBBaseData {
    public String url;
    public int orientation;
    public float alpha;
    public WbProto3.WLRect rect;

    public ABCImageData(int pageNo, String wbID, String uid) {
        super(pageNo, wbID, uid);
    }
}
