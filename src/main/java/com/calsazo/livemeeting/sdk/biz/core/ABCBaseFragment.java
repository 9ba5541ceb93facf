/*
 * Hosts a shared whiteboard inside an Android Fragment. It builds a control view that holds a
 * sketch, a background layer and a picture layer, and fits the configured paper size into the
 * measured area with letterbox margins. Remote events arrive through the listener callbacks, are
 * stored per page in userPageData, and are redrawn through wbController on the UI thread. Local
 * actions such as page changes, clears, PDFs and photos go out as command data through the
 * session. PDFs are read from the download cache or fetched, then decoded by a plugin created
 * through reflection and rendered one page at a time into cached bitmap files.
 * initWhiteBoardAdapter must run before any page getter, and wbController only exists once
 * onViewSizeChanged has run.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.norletia.core.listener.pub.WhiteBoardAdapter;
import com.norletia.core.listener.pub.pdf.ABCIPDFPlugin;
import com.norletia.core.listener.pub.pdf.ABCResultPDFCallBack;
import com.norletia.core.listener.pub.pdf.OnBitmapLoadedListener;
import com.norletia.core.socket.BaseSocket;
import com.norletia.live.wb.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norletia.livemeeting.sdk.wbrecord.sketch.Constants;
import com.calsazo.livemeeting.sdk.WBImageModel;
import com.calsazo.livemeeting.sdk.biz.resp.wb.req.WB_MULTI_COWORKERLIST_REQUEST;
import com.calsazo.livemeeting.sdk.biz.resp.wb.req.WB_MULTI_COWORKER_REQUEST;
import com.calsazo.livemeeting.sdk.biz.resp.wb.req.WB_MULTI_SYNC_DOC_REQUEST;
import com.calsazo.livemeeting.sdk.biz.resp.wb.req.WB_MULTI_SYNC_PAGE_REQUEST;
import com.calsazo.livemeeting.sdk.biz.resp.wb.req.WB_MULTI_SYNC_REQUEST;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_COWORKERLIST_SYNC;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_COWORKER_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_COWORKER_SYNC;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_DOC_END_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_DOC_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_LIST_NOTIFY;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_NOTIFY;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_PAGE_END_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.resp.WB_MULTI_SYNC_PAGE_RESPONSE;
import com.calsazo.livemeeting.sdk.biz.resp.wb.share.SWICTH_WBSHARE_REQUEST;
import com.calsazo.livemeeting.sdk.biz.resp.wb.share.SWITCH_WBSHARE_NOTIFY;
import com.calsazo.livemeeting.sdk.biz.resp.wb.share.WHITEBOARD_SHARE_NOTIFY;
import com.calsazo.livemeeting.sdk.biz.resp.wb.share.WHITEBOARD_SHARE_REQUEST;
import com.calsazo.livemeeting.sdk.domain.ABCWhiteBoardSession;
import com.calsazo.livemeeting.sdk.domain.OnWhiteboardListener;
import com.calsazo.livemeeting.sdk.domain.model.ABCCMDData;
import com.calsazo.livemeeting.sdk.domain.model.ABCImageData;
import com.calsazo.livemeeting.sdk.domain.model.ABCLaserData;
import com.calsazo.livemeeting.sdk.domain.model.ABCPdfData;
import com.calsazo.livemeeting.sdk.domain.model.ABCSegmentData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBBaseData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBDetailMo;
import com.calsazo.livemeeting.sdk.util.ABCUtils;
import com.calsazo.livemeeting.sdk.util.BitmapUtil;
import com.calsazo.livemeeting.sdk.util.ClassRoomDownloadUtil;
import com.calsazo.livemeeting.sdk.wb.WBEvent;
import com.calsazo.livemeeting.sdk.wb.hub.WBInterface;
import com.wbkit.proto.WbProto3;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.norletia.common.util.util.ABCBaseFileUtils;
import org.norletia.common.util.util.ALog;
import org.norletia.common.util.util.FileCacheUtil;

/**
 * The constructor is package-private, so only classes in this package can extend this fragment;
 * the interfaces supply the session callbacks, the adapter entry points and the sketch size
 * callback.
 */
public abstract class ABCBaseFragment extends Fragment implements OnWhiteboardListener, WhiteBoardAdapter, WBEvent, OnViewSizeChangedListener {
    public static final String TAG = "ABCBaseFragment";

    /**
     * Local user id; remote image, PDF and command events carrying this same uid are ignored as
     * echoes of this user's own sends.
     */
    protected String uid;
    protected KProgressHUD defaultLoadingDialog;

    /**
     * Role passed at session creation; the value 2 is the only one that enables swipe paging
     * through canScrollPage.
     */
    protected int roleType;

    /**
     * True while a page switch is pending: addWbPage, changeScreen and requestChangeDrawScreen do
     * nothing while it is set, and endPageData clears it once the page sync ends.
     */
    protected boolean loading = false;

    /**
     * Local file of the current PDF, taken from the download cache or from a finished download,
     * and passed on to showPDFImage.
     */
    protected String localPdfPath = null;

    //remote data
    protected int bgMode = Constants.IMG_MODE;

    /**
     * Last document result from onProcessWBDocEnd; null there also switches the fragment to image
     * mode.
     */
    protected ABCPdfData lastPdfData = null;
    /**
     * Image found while syncing a page; endPageData downloads and draws it after the sync, and
     * clean or reset commands set it back to null.
     */
    protected ABCImageData lastImageData = null;

    /**
     * Page number mapped to that page's strokes and lecture image; pages are created lazily by
     * whichever method first needs them.
     */
    protected HashMap<Integer, ABCPage> userPageData = new HashMap<Integer, ABCPage>();

    private RelativeLayout rootView;
    private ABCBaseSketch abcSketch;

    /**
     * Paper size read from the fragment arguments in initVals.
     */
    private int mPaperWidth, mPaperHeight;
    /**
     * Measured size of controlView, captured once in the first global layout pass.
     */
    private int maxWidth, maxHeight;
    /**
     * Fit scale and letterbox margins computed by initRegion; dx_added is the margin along the
     * screen's short side and dy_added the margin along its long side.
     */
    private float _scale = 1;
    private float dx, dy;
    private float dx_added, dy_added;
    /**
     * Created by reflection in initPlugin; stays null when no plugin class is configured or
     * construction fails, and PDF decoding is then skipped.
     */
    private ABCIPDFPlugin pdfPlugin;
    /**
     * True when the paper width is at most its height; it decides which initRegion margin goes
     * left and right and is passed to the controller. It stays false when the fragment has no
     * arguments.
     */
    private boolean initPotrait = false;

    /**
     * Makes the global layout sizing run only once.
     */
    public boolean initLayout = true;

    /**
     * PDF URL and its cache directory name; showPDFImage needs both to be non-empty.
     */
    protected String mPdfUrl;
    protected String mPdfCachePath;

    /**
     * Enables fling paging; set only by initWhiteBoardAdapter.
     */
    protected boolean canScrollPage = false;
    private View.OnClickListener onClickListener;
    private ABCControlView controlView;

    protected ABCWhiteBoardSession whiteBoardSession;
    protected PicLayer picLayer;
    protected BackgroundLayer bgLayer;

    protected ABCWBController wbController;

    /**
     * Stroke currently being built from live segments; it survives between addSegmentToPage calls
     * so that body and tail segments join the stroke their head segment started.
     */
    private ABCLineStroke tmpLineStrokeForParse = null;
    private ClassRoomDownloadUtil mDownLoadUtils;

    /**
     * Host callbacks; every use is null-checked, so a fragment with nothing attached still works.
     */
    protected WBInterface mInterface;

    ABCBaseFragment() {
    }


    /**
     * Uid of the sender of the last image found during a page sync, passed on when endPageData
     * downloads that image.
     */
    protected String lastUid;
    /**
     * Current whiteboard id; "0" means none has been chosen yet, and onInitWb replaces it only
     * while it is still "0". All outgoing commands and the page getters use it.
     */
    protected String curWbId = "0";

    /**
     * Creates the session only on the first call; later calls keep the earlier uid, role and
     * session. The fragment registers itself as the session's listener, so remote events come back
     * through the On... methods here.
     */
    @Override
    public void initWhiteBoardAdapter(String token, String uid, String rid, int roomType, int roleType) {
        if (whiteBoardSession == null) {
            this.uid = uid;
            this.roleType = roleType;
            if (roleType == 2) {
                canScrollPage = true;
            } else {
                canScrollPage = false;
            }
            whiteBoardSession = new ABCWhiteBoardSession(getActivity(), token, uid, rid, roomType, roleType);
            whiteBoardSession.setOnWhiteboardListener(this);
        }
    }

    @Override
    public BaseSocket getWhiteBoardDrive() {
        // Null until initWhiteBoardAdapter has created the session.
        return whiteBoardSession != null ? whiteBoardSession.getWhiteBoardDrive() : null;
    }

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        // initVals runs first because it writes Constants.STANDARD_WIDTH and STANDARD_HEIGHT,
        // which initRegion and isOutOfBox read later.
        initVals();
        initPlugin();
    }


    /**
     * 初始化pdf文档
     */
    private void initPlugin() {

        // The configured plugin class must have a public constructor taking a Context, since
        // getConstructor finds only public constructors; any failure is logged and leaves
        // pdfPlugin null.
        Class<? extends ABCBasePDFPush> pdfClass = ABCLiveSDK.getInstance(getActivity()).getPDFPlugin();

        if (pdfClass != null) {
            try {
                Constructor<? extends ABCBasePDFPush> constructor = pdfClass.getConstructor(Context.class);
                pdfPlugin = constructor.newInstance(getActivity());
            } catch (Exception e) {
                ALog.e(e);
            }
        }

        /**
         *白板共享的Action
         */
        ABCLiveSDK.regsterSystemAction(SWICTH_WBSHARE_REQUEST.class);
        ABCLiveSDK.regsterSystemAction(SWITCH_WBSHARE_NOTIFY.class);
        ABCLiveSDK.regsterSystemAction(WHITEBOARD_SHARE_REQUEST.class);
        ABCLiveSDK.regsterSystemAction(WHITEBOARD_SHARE_NOTIFY.class);

        // The multi-whiteboard coworker and sync request, response and notify classes are
        // registered with the SDK in the same way as the share actions above.
        ABCLiveSDK.regsterSystemAction(WB_MULTI_COWORKER_REQUEST.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_COWORKERLIST_REQUEST.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_SYNC_DOC_REQUEST.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_SYNC_PAGE_REQUEST.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_SYNC_REQUEST.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_COWORKER_RESPONSE.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_COWORKER_SYNC.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_COWORKERLIST_SYNC.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_SYNC_DOC_END_RESPONSE.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_SYNC_DOC_RESPONSE.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_SYNC_LIST_NOTIFY.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_SYNC_NOTIFY.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_SYNC_PAGE_END_RESPONSE.class);
        ABCLiveSDK.regsterSystemAction(WB_MULTI_SYNC_PAGE_RESPONSE.class);



        // init runs only here, while pdfRecycle calls release after each decode or render; later
        // decodes reuse this same plugin instance.
        if (pdfPlugin != null) {
            pdfPlugin.init();
        }

        // Created once per fragment and released in onDestroy.
        if (mDownLoadUtils == null) {
            mDownLoadUtils = new ClassRoomDownloadUtil(getActivity());
        }
    }

    /**
     * Fits the paper, laid out with its long side across, into the measured area, also turned so
     * its long side is across. Example with 1080x1920 paper in a 1000x2000 view: fileRatio
     * 1920/1080≈1.778 is below screenRatio 2000/1000=2.0, so the else branch scales by
     * 1000/1080≈0.926, and dy_added=|2000−0.926×1920|/2≈111 while dx_added=0.
     */
    protected void initRegion() {
        float fileW = Constants.STANDARD_HEIGHT;
        float fileH = Constants.STANDARD_WIDTH;
        // screenW is always the longer measured side and screenH the shorter, whatever the device
        // orientation.
        float screenW = maxWidth < maxHeight ? maxHeight : maxWidth;
        float screenH = maxWidth < maxHeight ? maxWidth : maxHeight;

        float fileRatio = fileW / fileH;
        float screenRatio = 1.0f * screenW / screenH;

        float tmp = 0.0f;
        // When the paper is relatively wider than the screen, its width limits the fit and the
        // spare room goes to the short-side margin; otherwise its height limits the fit and the
        // spare room goes to the long-side margin.
        if (fileRatio >= screenRatio) {
            tmp = screenW / fileW;
            _scale = tmp;
            dx = dy = tmp;
            dx_added = Math.abs((screenH - _scale * fileH) * 0.5f);
            dy_added = 0.0f;
        } else {
            tmp = screenH / fileH;
            _scale = tmp;
            dx = dy = tmp;
            dx_added = 0.0f;
            dy_added = Math.abs((screenW - _scale * fileW) * 0.5f);
        }
    }

    /**
     * Builds the view stack and defers all sizing to the first global layout pass, because
     * measured sizes are still zero when this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = (RelativeLayout) inflater.inflate(R.layout.abc_interactive_main, null);
        controlView = (ABCControlView) rootView.findViewById(R.id.control_view);
        bgLayer = (BackgroundLayer) rootView.findViewById(R.id.abc_background_layer);
        picLayer = (PicLayer) rootView.findViewById(R.id.abc_picLayer);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // ABCLiveSDK.isCinread chooses the sketch subclass; either one fills controlView and is
        // centred in it.
        if (ABCLiveSDK.isCinread) {
            abcSketch = new ABCCinreadSketch(getActivity(), null);
            controlView.addView(abcSketch, params);
        } else {
            abcSketch = new ABCSketch(getActivity(), null);
            controlView.addView(abcSketch, params);
        }

        // The sketch's size callback reaches onViewSizeChanged, which creates wbController.
        abcSketch.setOnViewSizeChangedListener(this);

        ViewTreeObserver vto = controlView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // Runs once: initLayout is cleared and the listener removed
                // (removeOnGlobalLayoutListener needs API 16, hence the annotation), so later
                // layout passes keep the first margins.
                if (initLayout) {
                    maxWidth = controlView.getMeasuredWidth();
                    maxHeight = controlView.getMeasuredHeight();
                    initRegion();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controlView.getLayoutParams();
                    // Margins are truncated to whole pixels. Continuing the initRegion example
                    // with portrait paper, d1=(int)dx_added=0 for left and right and
                    // d2=(int)111.1=111 for top and bottom, which leaves a 1000x1778 drawing area.
                    int d1 = (int) (initPotrait ? dx_added : dy_added);
                    int d2 = (int) (initPotrait ? dy_added : dx_added);
                    lp.setMargins(d1, d2, d1, d2);
                    initLayout = false;
                    controlView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int w = maxWidth - (d1 * 2);
                    int h = maxHeight - (d2 * 2);

                    // All three layers get the same inner size, so strokes, background and
                    // pictures share one coordinate area.
                    abcSketch.setViewSize(w, h);
                    bgLayer.setViewSize(w, h);
                    picLayer.setViewSize(w, h);
                    controlView.requestLayout();

                    // The Cinread sketch gets a rectangle built from the full display size minus
                    // the margins, not from controlView's size.
                    if (abcSketch instanceof ABCCinreadSketch) {
                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        int screenHeight = getResources().getDisplayMetrics().heightPixels;
                        ((ABCCinreadSketch) abcSketch).setCinRect(new Rect(d1, d2, screenWidth - d1, screenHeight - d2));
                    }

                    // The host hears about creation only after the margins and layer sizes are
                    // set.
                    onFragmentCreated();
                }
            }
        });

        return rootView;
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Releases the session, the controller, the PDF plugin and the downloader; with pdfPlugin
        // set to null, pdfToBitmap and getTotalPdfPageNumber do nothing afterwards.
        if (whiteBoardSession != null) {
            whiteBoardSession.release();
        }

        if (wbController != null) {
            wbController.release();
        }

        pdfRecycle();
        pdfPlugin = null;

        if (mDownLoadUtils != null) {
            mDownLoadUtils.release();
        }
        super.onDestroy();
    }

    /**
     * 初始化白板大小
     */
    private void initVals() {
        // Without arguments nothing here changes, so the shared Constants keep their previous
        // values. Missing keys default to 1080x1920. STANDARD_WIDTH always gets the shorter side
        // and STANDARD_HEIGHT the longer; for example 1920x1080 gives 1080 and 1920 with
        // initPotrait false. These fields are static and so shared by every instance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPaperWidth = bundle.getInt("paper_width", 1080);
            mPaperHeight = bundle.getInt("paper_height", 1920);

            Constants.STANDARD_WIDTH = mPaperWidth < mPaperHeight ? mPaperWidth : mPaperHeight;
            Constants.STANDARD_HEIGHT = mPaperWidth < mPaperHeight ? mPaperHeight : mPaperWidth;

            if (mPaperWidth > mPaperHeight) {
                initPotrait = false;
            } else {
                initPotrait = true;
            }
        }
    }

    /**
     * Host callback target for page text, page changes, share state, logs and fragment creation.
     */
    public void attachWhiteBoard(WBInterface pInterface) {
        mInterface = pInterface;
    }

    public void onFragmentCreated() {
        if (mInterface != null) {
            mInterface.onFragmentCreated();
        }
    }

    /**
     * Finishes a page switch once the sync has ended. On the UI thread it reloads the PDF page in
     * PDF mode, updates the page text, lets the controller redraw, clears loading, and then draws
     * any image the sync found. It returns quietly if the activity is gone.
     */
    protected void endPageData(final int pageindex) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bgMode == Constants.PDF_MODE) {
                    onPDFLoad(mPdfUrl, getCurWBPage());
                }

                onPageTxt(getCurWBPage(), getTotalWBPage());
                wbController.changeDrawScreen();
                setLoading(false);

                if (lastImageData != null) {
                    ALog.d("lastImageData " + lastImageData.url);
                    downloadImage(lastImageData, pageindex, lastUid);
                } else {
                    ALog.d("lastIamgeData null");
                }
            }
        });
    }

    /**
     * Posts to the UI thread because it is called both from session callbacks and from UI code.
     */
    private void onPageTxt(final int currentPage, final int totalPage) {
        ALog.d("onPageTxt " + currentPage + "totalPage " + totalPage);

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterface != null) {
                    mInterface.onPageTxt(currentPage, totalPage);
                }
            }
        });
    }

    /**
     * The new page number is the current page count; with pages numbered from 0, as changeScreen's
     * index > 0 check implies, a board with pages 0 to 2 asks for page 3. The steps are: send the
     * page command, start the loading screen switch, then request the page's content, whose end
     * arrives in onWhiteboardSyncEnd.
     */
    public void addWbPage() {
        if (!loading) {
            int index = getCurWBPage();
            sendChangePage(getTotalWBPage(), (int) getGapRecTime());
            requestChangeDrawScreen(index);
            requestSyncWBPage(getTotalWBPage());

            ALog.e("addWbPage", "Utils.getUsePage" + getTotalWBPage() + " index " + index);
        }
    }


    public void setImageMode() {
        this.bgMode = Constants.IMG_MODE;
    }


    @Override
    public void onWbImageData(ABCImageData imageData) {
        // The page number comes from the image data itself, so an image for another page is
        // dropped later by isCurrent.
        if (imageData != null && !TextUtils.equals(imageData.uid, uid)) {
            downloadImage(imageData, imageData.pageNo, imageData.uid);
        }
    }

    @Override
    public void onWbPdfLoad(ABCPdfData pdfData) {
        ALog.d("onWbPdfLoad pdfData");
        // A remote PDF replaces everything: viewport, stored page data and all views are reset
        // before its page is loaded. The page text is refreshed even when the event is this user's
        // own echo or is null.
        if (pdfData != null && !TextUtils.equals(pdfData.uid, uid)) {
            wbController.resetViewport();
            ALog.d("onWbPdfLoad " + pdfData.uri);

            setPdfMode();
            clearAllData();
            clearWhiteboardAll();

            onPDFLoad(pdfData.uri, pdfData.pageNo);
        }
        onPageTxt(getCurWBPage(), getTotalWBPage());
    }

    @Override
    public void onWbCMDLoad(ABCCMDData abccmdData) {
        ALog.d("onWbCmdLoad" + abccmdData.type);

        // ACTIVE_PAGE moves to the page and syncs it. CLEAN removes pictures and drawings but
        // keeps the PDF background and the mode. RESET also returns to image mode and clears the
        // whole whiteboard, background included.
        if (abccmdData != null && !TextUtils.equals(abccmdData.uid, uid)) {
            if (abccmdData.type == ABCCMDData.ABCCMDType.ACTIVE_PAGE) {
                int to = abccmdData.pageNo;

                wbController.resetViewport();

                requestChangeDrawScreen(to);
                requestSyncWBPage(to);
            } else if (abccmdData.type == ABCCMDData.ABCCMDType.CLEAN) {
                wbController.resetViewport();

                clearWhiteboardElements();
                clearAllData();
                lastImageData = null;

                onPageTxt(getCurWBPage(), getTotalWBPage());
            } else if (abccmdData.type == ABCCMDData.ABCCMDType.RESET) {
                wbController.resetViewport();
                setImageMode();
                
                clearWhiteboardAll();
                clearAllData();
                lastImageData = null;

                onPageTxt(getCurWBPage(), getTotalWBPage());
            }
        }
    }

    /**
     * Any incoming stroke switches the laser pointer off before the segment is stored and drawn.
     */
    @Override
    public void onWbSegmentData(ABCSegmentData segmentData) {
        if (wbController != null) {
            wbController.setLaserEnabled(false);
        }
        addSegmentToPage(segmentData, false);
    }

    @Override
    public void onParseError(Exception e) {

    }

    @Override
    public void onWBLaserData(final ABCLaserData data) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wbController != null) {
                    wbController.setLaserEnabled(true);
                    wbController.setLaserPos(data.x, data.y);
                }
            }
        });
    }

    @Override
    public boolean canCallBack(String wbID) {
        ALog.d("SDBUG", "canCallBack curWbId ", curWbId);
        return TextUtils.equals(curWbId, wbID);
    }

    @Override
    public void onWhiteboardSyncEnd(String wbID, int pageindex, List<ABCWBBaseData> wbData) {

        if (wbData != null)
            ALog.d("onWhiteboardSyncEnd wbId " + wbID + " pageindex " + pageindex + " wb.size= " + wbData.size());
        else
            ALog.d("onWhiteboardSyncEnd wbId " + wbID + " pageindex " + pageindex + " wb.size= " + "null");
        // Cleared first so that a page without an image does not redraw the image of the
        // previously synced page.
        lastImageData = null;


        if (wbData != null) {
            userPageData.put(pageindex, null);
            // A local stroke variable is used here instead of tmpLineStrokeForParse, so a live
            // stroke being built at the same time is not cut off.
            ABCLineStroke tempLineStroke = null;
            for (int i = 0; i < wbData.size(); i++) {
                ABCWBBaseData baseData = wbData.get(i);
                if (baseData instanceof ABCSegmentData) {
                    ABCSegmentData data = (ABCSegmentData) baseData;
                    ABCPage renderPage = userPageData.get(pageindex);
                    if (renderPage == null) {
                        renderPage = new ABCPage();
                        userPageData.put(pageindex, renderPage);
                    }

                    // HEAD or BOTH starts a new stroke and any other position appends to the
                    // latest one; segments that come before any head are dropped.
                    if (data.position == WbProto3.WLBezierSegment.Type.HEAD || data.position == WbProto3.WLBezierSegment.Type.BOTH) {
                        tempLineStroke = new ABCLineStroke(data.color, data.size, data.uid);
                        renderPage.addElement(tempLineStroke);
                    }

                    if (tempLineStroke != null) {
                        tempLineStroke.addSegment(data);
                    }
                } else if (baseData instanceof ABCImageData) {
                    // Only the last image in the list is kept; endPageData draws it after the
                    // rebuild.
                    lastUid = baseData.uid;
                    lastImageData = (ABCImageData) baseData;

                    if (lastImageData != null) {
                        ALog.d("ABCImageData " + lastImageData.url);
                    } else {
                        ALog.d("ABCImageData null");
                    }
                } else if (baseData instanceof ABCCMDData) {
                    ABCCMDData abccmdData = (ABCCMDData) baseData;
                    // Clean and reset entries clear the page named by the command, which need not
                    // be pageindex, and drop the image seen so far; later entries in the list are
                    // still added.
                    if (abccmdData.type == ABCCMDData.ABCCMDType.CLEAN) { //page clean
                        ABCPage abcPage = userPageData.get(abccmdData.pageNo);
                        if (abcPage != null) {
                            abcPage.clearElements();
                        }
                        lastImageData = null;
                    } else if (abccmdData.type == ABCCMDData.ABCCMDType.RESET) {
                        lastImageData = null;
                        ABCPage abcPage = userPageData.get(abccmdData.pageNo);
                        if (abcPage != null) {
                            abcPage.clearElements();
                        }
                    }
                }
            }
        }

        // Runs even when wbData is null, so the loading state is always cleared.
        endPageData(pageindex);
    }

    @Override
    public void onProcessWBDocEnd(String wbID, ABCPdfData pdfData) {
        ALog.d("onProcessWBDocEnd", " " + (pdfData == null));
        lastPdfData = pdfData;
        if (pdfData == null) {
            setImageMode();
        } else {
            setPdfPath(pdfData.uri, ABCUtils.getCacheDirFromPath(pdfData.uri));
            setPdfMode();
        }
    }

    @Override
    public void onInitWb(ABCWBDetailMo witchWB, ABCWBDetailMo mineWB) {
        if (mineWB != null) {

            ALog.d("share", "onInitWb mindeWb.wbID=" + mineWB.wbID + " mineWB.curPag" + mineWB.curPage);
            if (TextUtils.equals(curWbId, "0")) {
                curWbId = witchWB.wbID;
            }

            if (wbController != null) {
                wbController.clearWhiteboard();
                wbController.clearPdfView();
                wbController.clearPic();
            }

            onPageTxt(getCurWBPage(), getTotalWBPage());
        }
    }

    @Override
    public void onShareChange(ABCWBDetailMo detailMo, boolean isInit) {

        if (mInterface != null && detailMo != null) {
            mInterface.onWbShared(detailMo.wbID, isInit);
        }
    }

    @Override
    public void onShareStop(ABCWBDetailMo detailMo) {
        if (mInterface != null && detailMo != null) {
            mInterface.onWBUnShared(detailMo.wbID);
        }
    }

    /**
     * Stores a live segment in its page and draws it. isHost true means the caller has already
     * drawn it, so it is stored only.
     */
    public void addSegmentToPage(ABCSegmentData data, boolean isHost) {
        if (data != null) {
            WbProto3.WLTouchPoint startPoint = data.start;
            WbProto3.WLTouchPoint inPoint = data.inHandle;
            WbProto3.WLTouchPoint outPoint = data.outHandle;
            WbProto3.WLTouchPoint endPoint = data.end;

            // A segment is dropped whole if any one of its four control points lies outside the
            // paper.
            if (isOutOfBox(startPoint) || isOutOfBox(inPoint) || isOutOfBox(outPoint) || isOutOfBox(endPoint)) {
                return;
            }

            ABCPage renderPage = userPageData.get(data.pageNo);
            if (renderPage == null) {
                renderPage = new ABCPage();
                userPageData.put(data.pageNo, renderPage);
            }

            if (data.position == WbProto3.WLBezierSegment.Type.HEAD || data.position == WbProto3.WLBezierSegment.Type.BOTH) {
                tmpLineStrokeForParse = new ABCLineStroke(data.color, data.size, data.uid);
                renderPage.addElement(tmpLineStrokeForParse);
            }
            if (tmpLineStrokeForParse != null) {
                tmpLineStrokeForParse.addSegment(data);
            }

            if (!isHost) {
                drawSegment(data);
            }
        }

    }

    /**
     * The box is landscape: x runs from 0 to STANDARD_HEIGHT and y from 0 to STANDARD_WIDTH, both
     * bounds inclusive. With 1080x1920 paper, x=1920 passes and x=1921 is rejected.
     */
    private boolean isOutOfBox(WbProto3.WLTouchPoint point) {
        return point.getX() < 0 || point.getX() > Constants.STANDARD_HEIGHT || point.getY() < 0 || point.getY() > Constants.STANDARD_WIDTH;
    }

    /**
     * A cached file is used right away on the calling thread; otherwise the download result is
     * posted to the UI thread. wbId is captured before the download, so if the board changes
     * meanwhile, addImageWithParams drops the image. A failed download is only logged.
     */
    protected void downloadImage(final ABCImageData image, final int index, final String userId) {
        if (image != null) {
            ALog.d("downloadImage" + image.url);
            String localUrl = mDownLoadUtils.getCacheDis(image.url);
            final String wbId = getCurWBId();
            if (ABCBaseFileUtils.isExist(localUrl)) {
                addImageWithParams(image, index, localUrl, userId, wbId);
            } else {
                mDownLoadUtils.downLoadNet(0, image.url, new ClassRoomDownloadUtil.OnDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(String uri, final String path) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    addImageWithParams(image, index, path, userId, wbId);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDownLoadFail() {
                        ALog.d("onDownloadFail");
                    }
                });
            }
        }
    }

    private void addImageWithParams(ABCImageData image, int pageNo, String localPath, String uid, String wbId) {
        // The image is drawn only if its page and board are still the current ones.
        if (isCurrent(pageNo, wbId)) {
            ALog.d("addImageWithParams ");
            // getPicArea returns x, y, width and height in that order, built from the image
            // rectangle's width and height.
            float[] params = BitmapUtil.getPicArea(image.rect.getW(), image.rect.getH());
            WBImageModel wbImageModel = new WBImageModel();
            wbImageModel.x = params[0];
            wbImageModel.y = params[1];
            wbImageModel.width = params[2];
            wbImageModel.height = params[3];
            wbImageModel.local_url = localPath;
            wbImageModel.index = pageNo;
            wbImageModel.uid = uid;
            // The image is stored as the page's lecture before it is drawn, so a later page sync
            // or redraw can find it.
            addPhotoData(wbImageModel);
            addWhiteboardPhotoImage(wbImageModel);
        }
    }

    protected boolean isCurrent(int pageNo, String wbId) {
        return pageNo == getCurWBPage() && (TextUtils.equals(getCurWBId(), wbId));
    }

    protected void setPdfMode() {
        this.bgMode = Constants.PDF_MODE;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isPDFMode() {
        return this.bgMode == Constants.PDF_MODE;
    }

    protected void addWhiteboardPhotoImage(final WBImageModel image) {
        if (image != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wbController.drawImage(image);
                }
            });
        }
    }

    protected void addPhotoData(WBImageModel image) {
        ABCPage page = userPageData.get(image.index);
        if (page == null) {
            page = new ABCPage();
            userPageData.put(image.index, page);
        }

        // Wrapped in a texture tagged with the sender's uid and set as the page's lecture element.
        ABCBitmapTexture abcBitmapTexture = new ABCBitmapTexture(image.uid);
        abcBitmapTexture.setImage(image);
        page.setLecture(abcBitmapTexture);
    }

    protected void sendClearPage(long timeStamp, int pageId) {
        // Receivers handle this through the CLEAN branch of onWbCMDLoad; it targets the current
        // board.
        ABCCMDData data = new ABCCMDData(pageId, curWbId, uid);
        data.type = ABCCMDData.ABCCMDType.CLEAN;
        sendWBCommand(data);
    }

    protected void sendResetPdfCmd(int pageId) {
        // Receivers handle this through the RESET branch, which also switches them back to image
        // mode.
        ABCCMDData data = new ABCCMDData(pageId, curWbId, uid);
        data.type = ABCCMDData.ABCCMDType.RESET;
        sendWBCommand(data);
    }

    private void sendChangePage(int to, int timeStamp) {
        ALog.d("PAGEDEBUG", " to " + to);
        // Receivers handle this through the ACTIVE_PAGE branch, which moves them to page to and
        // syncs it.
        ABCCMDData data = new ABCCMDData(to, curWbId, uid);
        data.type = ABCCMDData.ABCCMDType.ACTIVE_PAGE;
        sendWBCommand(data);
    }

    public void sendAddPDF(String url, long timeStamp, int totalpage) {
        // The PDF message is tagged with the current page and carries the document URL and its
        // page count.
        ABCPdfData data = new ABCPdfData(getCurWBPage(), curWbId, uid);
        data.totalPage = totalpage;
        data.uri = url;
        sendWBCommand(data);
    }

    public void sendPhotoImage(WbProto3.WLImage wlImage, String url, int pageNo, String wbId) {
        ALog.d("sendPhotoImage pageNo " + pageNo + " wbId " + wbId + " url " + url);
        // The message carries the given pageNo and is addressed to curWbId, with orientation,
        // rectangle and alpha copied from the proto image.
        ABCImageData data = new ABCImageData(pageNo, curWbId, uid);
        data.orientation = wlImage.getOrientationValue();
        data.url = url;
        data.rect = wlImage.getRect();
        data.alpha = wlImage.getAlpha();

        sendWBCommand(data);
    }

    public void sendWBCommand(ABCWBBaseData data) {
        // Commands are silently dropped until the session exists.
        if (whiteBoardSession != null) {
            ALog.d("SDBUG", "sendWBCommand wbid", curWbId);
            whiteBoardSession.sendDrawing(data);
        }
    }


    public void changeScreen(boolean forward) {
        // Forward is always allowed here with no upper bound, while back is allowed only from page
        // 1 or later; from page 2, back asks for page 1, and from page 0 back does nothing.
        if (!isLoading()) {
            int index = getCurWBPage();
            if (forward || index > 0) {
                int i = forward ? index + 1 : index - 1;

                sendChangePage(i, (int) getGapRecTime());
                requestChangeDrawScreen(i);
                requestSyncWBPage(i);
            }
        }
    }

    private void requestSyncWBPage(int pageindex) {
        // The page content arrives later through onWhiteboardSyncEnd.
        if (whiteBoardSession != null) {
            whiteBoardSession.requestSyncWB(curWbId, pageindex);
        }
    }


    public ArrayList<ABCElement> getCurPageElements() {
        // An empty page is created and stored when none exists, so callers always get a list,
        // never null.
        ABCPage currentPage = userPageData.get(getCurWBPage());
        if (currentPage == null) {
            currentPage = new ABCPage();
            userPageData.put(getCurWBPage(), currentPage);
        }

        return currentPage.getElements();
    }

    public void addElement(ABCElement element) {
        ABCPage currentPage = userPageData.get(getCurWBPage());
        if (currentPage == null) {
            currentPage = new ABCPage();
            userPageData.put(getCurWBPage(), currentPage);
        }
        currentPage.addElement(element);
    }

    protected void onPDFLoad(final String uri, final int pageindex) {
        // A non-empty cache path means the PDF is already local and the requested page is shown at
        // once. Otherwise it is downloaded, the cache mapping is recorded, and the page that is
        // current when the download finishes is shown, which may not be pageindex. A failed
        // download does nothing.
        String cacheDis = mDownLoadUtils.getCacheDis(uri);
        ALog.d("cacheDis", "cacheDis " + cacheDis + " uri " + uri);
        if (!TextUtils.isEmpty(cacheDis)) {
            localPdfPath = cacheDis;
            setPdfPath(uri, ABCUtils.getCacheDirFromPath(uri));
            showPDFImage(localPdfPath, pageindex);
        } else {
            mDownLoadUtils.downLoadNet(1, uri, new ClassRoomDownloadUtil.OnDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(String uri, String path) {
                    ALog.d("onDownloadSuccess " + uri + " path " + path);
                    localPdfPath = path;
                    setPdfPath(uri, ABCUtils.getCacheDirFromPath(uri));
                    addDownloadCache(localPdfPath, uri);
                    showPDFImage(localPdfPath, getCurWBPage());
                }

                @Override
                public void onDownLoadFail() {

                }
            });
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void showPDFImage(String pdfPath, final int pageIdx) {
        if (isPDFMode() && !TextUtils.isEmpty(mPdfUrl) && !TextUtils.isEmpty(mPdfCachePath)) {
            pdfRecycle();
            clearPdf();

            final String fileName = "pdf_cache_" + pageIdx + ".cache";
            Activity activity = getActivity();
            File cacheDir = FileCacheUtil.getCacheDirectory(activity, mPdfCachePath);
            if (cacheDir != null) {
                final File file = new File(cacheDir, fileName);
                if (!file.exists()) {
                    pdfToBitmap(mPdfUrl, pdfPath, pageIdx, file.getAbsolutePath());
                } else {
                    if (activity != null) {
                        float[] params = BitmapUtil.getBitmapCenterParams(activity, file.getAbsolutePath(), false);
                        WBImageModel wbImageModel = new WBImageModel();
                        wbImageModel.x = params[0];
                        wbImageModel.y = params[1];
                        wbImageModel.width = params[2];
                        wbImageModel.height = params[3];
                        wbImageModel.local_url = file.getAbsolutePath();
                        wbImageModel.index = pageIdx;
                        addPDFImage(wbImageModel);
                    }
                }
            }
        }
    }

    /**
     * After decoding, the page is rendered only if it exists: pageIdx 4 needs at least 5 pages. On
     * a decode error the URL's cache entry is replaced by an empty path, the host gets a log, and
     * the plugin is released. sneakyThrow rethrows anything thrown here unchanged.
     */
    private void pdfToBitmap(final String pdfUrl, final String pdfPath, final int pageIdx, final String fileName) {
        try {
            if (pdfPlugin != null) {
                pdfPlugin.decodePdf(pdfPath, "", new ABCResultPDFCallBack() {
                    @Override
                    public void onLoadPDFComplete(ABCIPDFPlugin plugin) {
                        int totalPDFPage = plugin.getPageCount();
                        if (totalPDFPage >= 0 && pageIdx + 1 <= totalPDFPage) {
                            openPDFPage(pageIdx, fileName);
                        }
                    }

                    @Override
                    public void onLoadError(Throwable t) {
                        addDownloadCache("", pdfUrl);

                        if (mInterface != null && t != null) {
                            mInterface.onLog(0, t.getMessage(), pdfPath, fileName);
                        }
                        pdfRecycle();
                    }
                });
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * The render size keeps the page's aspect ratio: a tall page keeps height 1920, so 595x842
     * gives sw=(int)(1920×0.7067)=1356; a wide page keeps width 1080, so 842x595 gives
     * sh=(int)(1080/1.415)=763. Nothing is rendered when the reported page width is 0.
     */
    private void openPDFPage(final int pageIdx, final String fileName) {
        pdfPlugin.openPage(pageIdx);
        int pageWidth = pdfPlugin.getPageWidth(pageIdx);
        int pageHeight = pdfPlugin.getPageHeight(pageIdx);
        if (pageWidth != 0) {
            if (getActivity() != null) {
                int sw = 1080;
                int sh = 1920;
                float v = (float) pageWidth / pageHeight;
                if (v < 1) {
                    sw = (int) (sh * v);
                } else {
                    sh = (int) (sw / v);
                }
                pdfPlugin.addRenderingTask(pageIdx, pageIdx, sw, sh, new RectF(0, 0, 1, 1), false, 0, false, false, fileName, new OnBitmapLoadedListener() {
                    @Override
                    public void onBitmapLoadedComplete(String filePath) {
                        drawPDF(filePath, pageIdx);
                    }

                    @Override
                    public void onBitmapLoadedError(Exception e) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pdfRecycle();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Computes the centred placement from the rendered file, hands it to the controller, then
     * releases the plugin on the UI thread.
     */
    private void drawPDF(String filePath, final int pageIdx) {
        Activity activity = getActivity();
        if (activity != null) {
            float[] params = BitmapUtil.getBitmapCenterParams(activity, filePath, false);
            WBImageModel wbImageModel = new WBImageModel();
            wbImageModel.x = params[0];
            wbImageModel.y = params[1];
            wbImageModel.width = params[2];
            wbImageModel.height = params[3];
            wbImageModel.local_url = filePath;
            wbImageModel.index = pageIdx;
            addPDFImage(wbImageModel);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pdfRecycle();
                }
            });
        }
    }

    protected void setPdfPath(String pdfPath, String cachePath) {
        mPdfUrl = pdfPath;
        mPdfCachePath = cachePath;
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void pdfRecycle() {
        // Does nothing when no plugin exists.
        if (pdfPlugin != null) {
            pdfPlugin.release();
        }
    }


    /**
     * 获取PDF的页码时，判断PDF是否正确
     */
    protected void getTotalPdfPageNumber(final String urlPath, final String pdfPath, final OnPdfLoadCallBack callBack) {
        // Decodes the PDF only to check that it opens and to count its pages. The callback gets
        // the count, or -1 on error, when the cache entry is also emptied. The plugin is released
        // in both cases, and without a plugin the callback is never called.
        try {
            if (pdfPlugin != null) {
                pdfPlugin.decodePdf(pdfPath, "", new ABCResultPDFCallBack() {
                    @Override
                    public void onLoadPDFComplete(ABCIPDFPlugin plugin) {
                        int totalPDFPage = plugin.getPageCount();

                        pdfRecycle();

                        if (callBack != null) {
                            callBack.onPdfPageCount(totalPDFPage);
                        }
                    }

                    @Override
                    public void onLoadError(Throwable t) {
                        addDownloadCache("", urlPath);

                        if (mInterface != null) {
                            mInterface.onLog(1, t.getMessage(), pdfPath);

                        }

                        pdfRecycle();
                        if (callBack != null) {
                            callBack.onPdfPageCount(-1);
                        }
                    }
                });
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    protected void addDownloadCache(String path, String uri) {
        // Records the local path for the URL in the downloader; an empty path replaces the cached
        // entry.
        if (mDownLoadUtils != null) {
            mDownLoadUtils.setDownLoadPath(path, uri);
        }
    }

    protected void drawSegment(ABCSegmentData data) {
        // Passed straight to the controller on the caller's thread, unlike the clear helpers,
        // which post to the UI thread.
        wbController.drawSegment(data);
    }

    public void setLoading(boolean loading) {
        // Showing reuses an existing dialog, dismissed first and then shown again, or creates one;
        // hiding only dismisses a dialog that exists.
        this.loading = loading;
        if (loading) {
            if (defaultLoadingDialog != null) {
                defaultLoadingDialog.dismiss();
            } else {
                defaultLoadingDialog = ABCLiveSDK.getDefaultLoadingDialog(getActivity(), true, "");
            }
            defaultLoadingDialog.show();
        } else if (defaultLoadingDialog != null) {
            defaultLoadingDialog.dismiss();
        }
    }

    public interface OnPdfLoadCallBack {
        /**
         * Gets the page count, or -1 when the PDF cannot be decoded.
         */
        void onPdfPageCount(int pageCount);
    }

    protected void addPDFImage(final WBImageModel model) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.addPDFImage(model);
            }
        });
    }

    public long getGapRecTime() {
        // Needs the controller; callers cast the result to int for the page command.
        return wbController.getGapRecTime();
    }

    protected void requestChangeDrawScreen(int pageindex) {
        // Only the UI-thread check of loading guards against two switches at once; loading and its
        // dialog are set before the controller starts, and endPageData clears them.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isLoading()) {
                    setLoading(true);
                    wbController.requestChangeDrawScreen();
                }
            }
        });
    }

    protected void clearAllData() {
        // Clears the stored data of every page, not just the current one.
        userPageData.clear();
    }

    public void resetTouchUp(final int x, final int y) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.resetTouchUp(x, y);
            }
        });
    }

    protected void clearPdf() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.clearPdfView();
            }
        });
    }

    protected void clearDrawing() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.clearDrawing();
            }
        });

    }

    protected void clearLecture() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.clearPic();
            }
        });

    }

    /**
     * Removes pictures and drawings but leaves the PDF background view.
     */
    protected void clearWhiteboardElements() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.clearPic();
                wbController.clearDrawing();
            }
        });

    }

    /**
     * Clears through the controller's full whiteboard clear, posted to the UI thread like the
     * other clear helpers.
     */
    protected void clearWhiteboardAll() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wbController.clearWhiteboard();
            }
        });
    }

    @Override
    public void onWatchChange(ABCWBDetailMo changeWbDetail) {
        if (mInterface != null) {
            mInterface.onWatchChange(changeWbDetail.wbID);
        }
    }

    @Override
    public void onWBPageChange(ABCWBDetailMo abcwbDetailMo) {
        ALog.d("onWBPageChange", "changeWbDetail.wbID,pageindex,pagecount ", abcwbDetailMo.wbID, abcwbDetailMo.curPage, abcwbDetailMo.pageCount);
        if (mDownLoadUtils != null) {
            mDownLoadUtils.disMissDialog();
        }
        if (mInterface != null) {
            mInterface.onPageChanged(0, abcwbDetailMo.curPage, abcwbDetailMo.pageCount, 0);
        }
    }

    @Override
    public void onFling(final float velocityX, final float velocityY) {
        // A fling pages only when its horizontal speed exceeds half the view width and its
        // vertical speed stays below a quarter of the view height; in a 1000x2000 view that means
        // |vx|>500 and |vy|<500. A positive vx goes to the next page.
        if (canScrollPage) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Math.abs(velocityX) > (controlView.getWidth() / 2)
                            && Math.abs(velocityY) < (controlView.getHeight() / 4)) {
                        if (velocityX > 0) {
                            changeScreen(true);
                        } else {
                            changeScreen(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onViewSizeChanged(int width, int height) {
        if (wbController == null) {
            wbController = new ABCWBController(this, abcSketch, bgLayer, picLayer, initPotrait, this);
        }
        wbController.setSize(width, height);
        controlView.setWBController(wbController);
    }

    public void setOnContextClick(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public void onClick() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onClickListener != null) {
                    onClickListener.onClick(controlView);
                }
            }
        });
    }


    public ABCWBDetailMo getCurWBIdDetail() {
        // Requires initWhiteBoardAdapter to have run, because the session is used without a null
        // check.
        return whiteBoardSession.getWhiteboardDetail(curWbId);
    }


    /**
     * 获取当前白板页面数
     */
    public int getCurWBPage() {
        // Returns 0 when the session has no detail for curWbId.
        ABCWBDetailMo mo = whiteBoardSession.getWhiteboardDetail(curWbId);
        return mo == null?0:mo.curPage;
    }

    /**
     * 获取白板总页面数
     */
    public int getTotalWBPage() {
        // Returns 0 when the session has no detail for curWbId, which makes addWbPage ask for page
        // 0.
        ABCWBDetailMo mo = whiteBoardSession.getWhiteboardDetail(curWbId);
        return mo == null ? 0 : mo.pageCount;

    }


    public String getCurWBId() {
        return curWbId;
    }

    public String getUid() {
        return uid;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T makes the compiler treat checked throwables as unchecked; the
        // RuntimeException return type only lets callers write throw sneakyThrow(ex), since the
        // method never returns.
        throw (T) thrown;
    }
}
