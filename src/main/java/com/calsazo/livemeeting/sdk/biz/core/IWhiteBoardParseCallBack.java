package com.calsazo.livemeeting.sdk.biz.core;

import com.calsazo.livemeeting.sdk.domain.model.ABCCMDData;
import com.calsazo.livemeeting.sdk.domain.model.ABCImageData;
import com.calsazo.livemeeting.sdk.domain.model.ABCLaserData;
import com.calsazo.livemeeting.sdk.domain.model.ABCPdfData;
import com.calsazo.livemeeting.sdk.domain.model.ABCSegmentData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBDetailMo;
import com.wbkit.proto.WbProto3;

/**
 * Results of ABCWBParseImpl, delivered on the thread that created it.
 */
public interface IWhiteBoardParseCallBack {
    void onParseError(Exception e);

    void onWbImageData(ABCImageData data);

    void onWbPdfLoad(ABCPdfData data);

    void onWbSegmentData(ABCSegmentData data);

    void onWbCMDLoad(ABCCMDData data);

    /** A local event turned into protobuf, ready to send. */
    void onUnParseEndData(WbProto3.WLNewCommand.Builder builder);

    void onWBPageChange(ABCWBDetailMo detailMo);

    void onWbLaserPoint(ABCLaserData data);
}
