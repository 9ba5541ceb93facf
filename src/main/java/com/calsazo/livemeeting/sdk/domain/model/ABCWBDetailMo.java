package com.calsazo.livemeeting.sdk.domain.model;

import java.util.HashMap;
import java.util.Map;

/**
 * State of one whiteboard as the server reports it (Gson-filled from the connect response): its
 * owner, current page, page count, and the load state of its document and pages.
 */
public class ABCWBDetailMo {
    public String wbID;
    public String uid;
    public int curPage;
    public int pageCount = 1;
    public int docStatus;
    /** Load state per page index. */
    public Map<Integer, Integer> lineStatus = new HashMap<>();
}
