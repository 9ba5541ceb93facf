/*
 * Declares the contract of a whiteboard content store keyed by board ID and page number, which
 * also holds one PDF and one detail record per board. IABCWBParse receives it as
 * IWBCache<ABCWBBaseData> through setCache, so in the parser the cached elements are whiteboard
 * events. The status setters take plain int codes whose meaning the implementation fixes.
 */
package com.calsazo.livemeeting.sdk.domain.cache;

import com.calsazo.livemeeting.sdk.domain.model.ABCPdfData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBDetailMo;

import java.util.List;

/**
 * Client-side store of whiteboard content: element lists per board page, one PDF per board, and
 * the boards' details.
 */
public interface IWBCache<T> {
    boolean hasCache(String wbID, int pageNo);

    List<T> get(String wbID, int pageNo);

    void put(String wbID, int pageNo, List<T> data);

    void put(T data);

    void resetData(String wbID);

    void cleanData(String wbID, int pageNo);

    void cleanAll();

    void removeData(String wbID);

    ABCPdfData getPDFData(String wbID);

    void newCache(String wbID, int pageIndex);

    void addWBDetailData(ABCWBDetailMo mo);

    ABCWBDetailMo getWBDetailData(String wbID);

    void removeWBDetailData(String wbID);

    void setPageDataStatus(String wbID, int pageIndex, int status);

    void setPageDocStatus(String wbID, int status);

    boolean hasCachePDF(String wbID);

    void newCachePDF(String wbID);
}
