/*
 * Keeps whiteboard state in memory: each page's drawing items sit in an LruCache keyed by board ID
 * and page number, PDF data sits in a map keyed by board ID, and each board's detail object sits
 * in a third map. Item lists are stored by reference and later changed in place, so appending or
 * clearing never re-puts them. Page resets read the page count from the detail object, so it must
 * be added before a reset and removed only after one.
 */
package com.calsazo.livemeeting.sdk.domain.cache;

import android.util.LruCache;

import com.calsazo.livemeeting.sdk.domain.model.ABCPdfData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBBaseData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBDetailMo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.norletia.common.util.util.ALog;

/**
 * PDF信息 存储到pdfCache中，不考虑内存泄露
 *
 * 下边 一对 操作 白板数据 用LruCache不能滥用，当缓存不够的时候，会被挤出来。可以new cache通知
 *
 */

public class WBLruCacheImpl implements IWBCache<ABCWBBaseData> {


    private static final String TAG = "WBLruCacheImpl";
    /**
     * With no sizeOf override, LruCache counts each entry as 1, so this caps the cache at 5120
     * page lists.
     */
    public static final int MAX_SIZE = 5 * 1024;


    private LruCache<String, List<ABCWBBaseData>> wbCache = new LruCache<>(MAX_SIZE);
    private Map<String, ABCPdfData> pdfCache = new LinkedHashMap<>();

    private Map<String, ABCWBDetailMo> pageMoMap = new LinkedHashMap<>();


    /**
     * The formats are widths, not argument indexes: board "wb" page 3 gives "wb: 3" and page 12
     * gives "wb:12". Every lookup goes through this method, so keys stay consistent.
     */
    private String getKey(String wbID, int pageNo) {
        return String.format("%1s:%2d", wbID, pageNo);
    }


    @Override
    public boolean hasCache(String wbID, int pageNo) {
        return false;
    }

    @Override
    public List<ABCWBBaseData> get(String wbID, int pageNo) {
        return wbCache.get(getKey(wbID, pageNo));
    }

    @Override
    public void put(String wbId, int pageNo, List<ABCWBBaseData> whiteBoardDataMos) {
        wbCache.put(getKey(wbId, pageNo), whiteBoardDataMos);
    }

    @Override
    public void put(ABCWBBaseData dataMo) {
        //1.PDF数据单独存入pdfCache

        if (dataMo instanceof ABCPdfData) {
            pdfCache.put(dataMo.wbID, (ABCPdfData) dataMo);
        } else {

            //2.重新arr 放到  cache ---list
            List<ABCWBBaseData> whiteBoardDataMos = wbCache.get(getKey(dataMo.wbID, dataMo.pageNo));
            //2.1如果为空就new，
            if (whiteBoardDataMos == null) {
                whiteBoardDataMos = new ArrayList<>();
                // The new list goes into the cache before the item is added; since the cache holds
                // the same object, the add below is visible through get.
                wbCache.put(getKey(dataMo.wbID, dataMo.pageNo), whiteBoardDataMos);
            }
            whiteBoardDataMos.add(dataMo);
        }
    }

    /**
     * 清空该白板所有页的数据及PDF数据
     *
     * @param wbID
     */
    @Override
    public void resetData(String wbID) {
        ABCWBDetailMo detailData = getWBDetailData(wbID);
        // Pages are emptied only when detail data exists for wbID. Only pages 0 to pageCount-1
        // are emptied, and their entries stay as empty lists.
        if (detailData != null) {
            for (int i = 0; i < detailData.pageCount; i++) {
                List<ABCWBBaseData> dataMos = wbCache.get(getKey(wbID, i));
                if (dataMos != null)
                    dataMos.clear();
            }
        }
        // The PDF entry is removed even when no detail data exists, but the detail object itself
        // is kept.
        pdfCache.remove(wbID);
    }

    @Override
    public void cleanData(String wbID, int pageNo) {
        // The list is emptied but its entry stays, so get returns an empty list rather than null.
        List<ABCWBBaseData> dataMos = wbCache.get(getKey(wbID, pageNo));
        if (dataMos != null)
            dataMos.clear();
    }

    @Override
    public void cleanAll() {
        ALog.d(TAG, "cleanAll");
        // The detail map is not cleared here, so page counts and statuses survive until
        // removeWBDetailData is called.
        wbCache.evictAll();
        pdfCache.clear();
    }

    /**
     * 清空该白板的数据
     *
     * @param wbID
     */
    @Override
    public void removeData(String wbID) {
        ALog.d(TAG, "removeData" + wbID);
        // resetData needs the detail object's page count, so call this before removeWBDetailData
        // or no page is cleared.
        resetData(wbID);
    }

    @Override
    public ABCPdfData getPDFData(String wbID) {
        return pdfCache.get(wbID);
    }

    @Override
    public void newCache(String wbID, int pageIndex) {
        List<ABCWBBaseData> wbBaseDatas = wbCache.get(getKey(wbID, pageIndex));
        // An existing list is left as it is, so calling this again never drops cached items.
        if (wbBaseDatas == null) {
            List<ABCWBBaseData> wbDataLsit = new ArrayList<>();
            wbCache.put(getKey(wbID, pageIndex), wbDataLsit);
        }
    }


    /**
     * 放入
     *
     * @param mo
     */
    @Override
    public void addWBDetailData(ABCWBDetailMo mo) {
        // A later detail object for the same board replaces the earlier one.
        pageMoMap.put(mo.wbID, mo);

        ALog.d("WBDetailData", " addWBDetailData wbID", mo.wbID);
    }

    /**
     * 获取该wbdetail
     *
     * @param wbId
     * @return
     */
    @Override
    public ABCWBDetailMo getWBDetailData(String wbId) {
        return pageMoMap.get(wbId);
    }

    /**
     * 移除wbdetail
     *
     * @param wbID
     */
    @Override
    public void removeWBDetailData(String wbID) {
        ALog.d("WBDetailData", "removeWBDetailData  wbID", wbID);
        pageMoMap.remove(wbID);
    }

    /**
     * 设置显示的线状态
     *
     * @param wbid
     * @param pageIndex
     * @param status
     */
    @Override
    public void setPageDataStatus(String wbid, int pageIndex, int status) {
        ABCWBDetailMo detailMo = pageMoMap.get(wbid);
        if (detailMo != null) {
            // Status is stored per page index, so setting a page again overwrites its earlier
            // status.
            detailMo.lineStatus.put(pageIndex, status);
        } else {
            ALog.e("setPageDataStatus error pageMoMap 中没有此白板数据", wbid);
        }
    }

    /**
     * 设置文档的状态
     *
     * @param wbid
     * @param status
     */
    @Override
    public void setPageDocStatus(String wbid, int status) {
        ABCWBDetailMo detailMo = pageMoMap.get(wbid);
        if (detailMo != null) {
            detailMo.docStatus = status;
        } else {
            ALog.e("setPageDocStatus error pageMoMap ", wbid);
        }
    }

    /**
     * 判断map中是否有这个存储PDFInfo
     */
    @Override
    public boolean hasCachePDF(String wbid) {
        // A placeholder from newCachePDF counts as present, even though getPDFData still returns
        // null for it.
        return pdfCache.containsKey(wbid);
    }

    /**
     * 为该白板的PDFInfo占位
     *
     * @param wbid
     */
    @Override
    public void newCachePDF(String wbid) {
        // The null value reserves the key, so hasCachePDF becomes true before any PDF data
        // arrives.
        pdfCache.put(wbid, null);
    }

}
