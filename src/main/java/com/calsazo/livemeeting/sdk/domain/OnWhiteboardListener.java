package com.calsazo.livemeeting.sdk.domain;

import com.calsazo.livemeeting.sdk.domain.model.ABCCMDData;
import com.calsazo.livemeeting.sdk.domain.model.ABCImageData;
import com.calsazo.livemeeting.sdk.domain.model.ABCLaserData;
import com.calsazo.livemeeting.sdk.domain.model.ABCPdfData;
import com.calsazo.livemeeting.sdk.domain.model.ABCSegmentData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBBaseData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBDetailMo;

import java.util.List;

/**
 * What a whiteboard session reports to its screen.
 */
public interface OnWhiteboardListener {
    void onWbImageData(ABCImageData imageData);

    void onWbPdfLoad(ABCPdfData pdfData);

    void onWbCMDLoad(ABCCMDData cmdData);

    void onWbSegmentData(ABCSegmentData segmentData);

    void onParseError(Exception e);

    void onWBLaserData(ABCLaserData data);

    /** Whether data of this board is shown now. */
    boolean canCallBack(String wbID);

    /** A page's content arrived from the server. */
    void onWhiteboardSyncEnd(String wbID, int page, List<ABCWBBaseData> wbData);

    /** The board's document arrived from the server (null: the board has none). */
    void onProcessWBDocEnd(String wbID, ABCPdfData pdfData);

    /** Connected: the board the room watches and the user's own board. */
    void onInitWb(ABCWBDetailMo witchWB, ABCWBDetailMo mineWB);

    void onShareChange(ABCWBDetailMo detailMo, boolean isInit);

    void onShareStop(ABCWBDetailMo detailMo);

    void onWatchChange(ABCWBDetailMo changeWbDetail);

    void onWBPageChange(ABCWBDetailMo detailMo);
}
