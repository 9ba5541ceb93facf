/*
 * Connects a whiteboard fragment with its three layers: the sketch for strokes, the background
 * layer for PDF images and the pen region, and the picture layer for images. The constructor hands
 * each layer this controller. Pen, mouse and laser input then arrives here in whiteboard units, is
 * multiplied by a pixel factor derived from scale, and is forwarded to the sketch. Current color,
 * width and pen type live here and are pushed to the sketch's paint. Bezier segments are either
 * sent through the fragment as commands or stored into its page. The public viewport matrices are
 * shared with the sketch's touch handling.
 */
package com.calsazo.livemeeting.sdk.biz.core;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norletia.livemeeting.sdk.wbrecord.sketch.Constants;
import com.norletia.livemeeting.sdk.wbrecord.util.ScreenShotTask;
import com.calsazo.livemeeting.sdk.WBImageModel;
import com.calsazo.livemeeting.sdk.domain.model.ABCSegmentData;
import com.calsazo.livemeeting.sdk.domain.model.ABCWBDetailMo;
import com.calsazo.livemeeting.sdk.util.BitmapUtil;
import com.calsazo.livemeeting.sdk.wb.WBEvent;
import com.calsazo.livemeeting.sdk.wb.hub.WBInterface;
import com.wbkit.proto.WbProto3;

import java.util.ArrayList;

import org.norletia.common.util.util.ABCBaseFileUtils;
import org.norletia.common.util.util.ALog;

public class ABCWBController {

    private final ABCBaseFragment fragment;
    private final ABCBaseSketch sketch;
    private final BackgroundLayer bgLayer;
    private final PicLayer picLayer;

    /**
     * Default opaque black; the constructor's init call sets it again through setColor.
     */
    private int currentColor = 0xFF000000;
    private float currentWidth = 6f;

    /**
     * Finger types passed to sketch.onTouchUp: a normal lift, or a second finger going down while
     * drawing.
     */
    public static final int SINGLE_FINGER_UP = 16;
    public static final int DOUBLE_FINGER_DOWN = 17;

    /**
     * Static fields, so the most recent setSize call on any controller sets them for all
     * controllers.
     */
    public static int SCREEN_WIDTH;     //whiteboard size -> (width, height)
    public static int SCREEN_HEIGHT;

    public boolean initPortrait = true;

    public WbProto3.WLBezierSegment.PenType penType = WbProto3.WLBezierSegment.PenType.INKPEN;

    /**
     * scale maps the whiteboard's standard size onto this view, and dipScale is that scale run
     * through dip2px; both stay 1 until setSize runs.
     */
    public float scale = 1f;
    public float dipScale = 1f;

    public int mInkDensity = 0xff;

    private ScreenShotTask screenShotTask;

    /**
     * Creation time of the controller, used by getGapRecTime as the zero point for elapsed time.
     */
    private long gapRecTime;
    {
        gapRecTime = System.currentTimeMillis();
    }

    /**
     * Each layer is given this controller before init runs, and init's setColor already calls into
     * the sketch. The gesture detector is built last, from the fragment's activity and a listener
     * wrapping this controller and wbEvent.
     */
    public ABCWBController(ABCBaseFragment fragment, ABCBaseSketch sketch,
                           BackgroundLayer bgLayer, PicLayer picLayer, boolean isPortrait,
                           WBEvent wbEvent) {
        this.fragment = fragment;
        this.sketch = sketch;
        this.bgLayer = bgLayer;
        this.picLayer = picLayer;
        this.sketch.setController(this);
        this.bgLayer.setController(this);
        this.picLayer.setController(this);
        init(isPortrait);

        mEventGestureDetector = new GestureDetector(fragment.getActivity(), new ABCWBControllerListener(this, wbEvent));
    }

    private GestureDetector mEventGestureDetector;

    public void addElement(ABCElement element) {
        fragment.addElement(element);
    }

    public void init(boolean isPortrait) {
        this.initPortrait = isPortrait;

        setColor(Color.BLACK);
    }

    public void setSize(int width, int height) {
        SCREEN_WIDTH = width;
        SCREEN_HEIGHT = height;
        // scale is the view width after px2dip divided by Constants.STANDARD_HEIGHT. The default
        // line width then becomes 6 units times that scale.
        this.scale = BitmapUtil.px2dip(fragment.getActivity(), SCREEN_WIDTH)/Constants.STANDARD_HEIGHT;
        this.dipScale = BitmapUtil.dip2px(fragment.getActivity(), this.scale);
        currentWidth = 6f * scale;
    }

    public void setToolType(int color, int strokeWidthTimes, int penSel) {
        setColor(color);
        setPenType(penSel);
        setStrokeWidth(strokeWidthTimes, penSel);
    }

    /**
     * The eraser width is fixed at 32 units times scale. Any other pen gets times multiplied by 6
     * and by scale; for example, times 2 at scale 0.5 gives 6. The sketch paint receives the width
     * after dip2px.
     */
    public void setStrokeWidth(int times, int penSel) {
        if (penSel == Constants.ERASER) {
            currentWidth = 32f * scale;
            sketch.setPaintWidth(BitmapUtil.dip2px(fragment.getActivity(), currentWidth));
            return;
        }
        currentWidth = times * 6f * scale;
        sketch.setPaintWidth(BitmapUtil.dip2px(fragment.getActivity(), currentWidth));
    }

    /**
     * Ink, round and eraser selections all map to INKPEN, and only the marker maps to MARKER. Any
     * other value leaves the previous penType in place.
     */
    public void setPenType(int penSel) {
        if (penSel == Constants.INK_PEN) {
            penType = WbProto3.WLBezierSegment.PenType.INKPEN;
        } else if (penSel == Constants.ROUND_PEN) {
            penType = WbProto3.WLBezierSegment.PenType.INKPEN;
        } else if (penSel == Constants.MARKER_PEN) {
            penType = WbProto3.WLBezierSegment.PenType.MARKER;
        } else if (penSel == Constants.ERASER) {
            penType = WbProto3.WLBezierSegment.PenType.INKPEN;
        }
    }

    /**
     * Clears any eraser transfer mode on the sketch paint and tints it with a SRC_ATOP filter of
     * the given color. A color of 0 also sets the paint color to white.
     */
    public void setColor(int color){
        currentColor = color;
        //clear eraser mode
        sketch.setXfermode(null);
        if(color == 0) {
            sketch.setColor(Color.WHITE);
        }
        sketch.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    public float getStrokeWidth() {
        return currentWidth;
    }

    public int getCurColor() {
        return currentColor;
    }

    /**
     * Wipes the sketch layer and gesture state, then returns the viewport to identity and redraws.
     */
    public void requestChangeDrawScreen() {
        sketch.clearLayer();
        sketch.clearGesture();
        resetViewport();
    }

    /**
     * Only the image's uid is used; a new texture carrying that uid is handed to the sketch to
     * draw on its main canvas.
     */
    public void addPhotoImage(WBImageModel image) {
        ABCBitmapTexture bitmap = new ABCBitmapTexture(image.uid);
        sketch.drawPhotoImage(bitmap, sketch.getMainCanvas());
    }

    /**
     * Pen input arrives in whiteboard units, and multiplying by dip2px(scale) turns it into view
     * pixels; the sketch converts back with px2dip and scale in onTouchMove. The elapsed time is
     * cast to int.
     */
    public void doMouseDown(float x, float y, float force) {
        float dipScale = BitmapUtil.dip2px(fragment.getActivity(), scale);
        Log.e("doMouseDown", "x " + x + " y " + y + " scale " + scale);
        sketch.onTouchDown(x * dipScale, y * dipScale, force, true, (int)getGapRecTime());
    }

    /**
     * Also moves the hover indicator to the same pixel point after the move is handled.
     */
    public void doMouseDragged(float x, float y, float force) {
        Log.e("doMouseDragged", "x " + x + " y " + y + " scale " + scale);
        float dipScale = BitmapUtil.dip2px(fragment.getActivity(), scale);
        sketch.onTouchMove(x * dipScale, y * dipScale, force, true, (int)getGapRecTime());
        sketch.hover(x * dipScale, y * dipScale);
    }

    /**
     * Ends the stroke through onTouchUp with isPen true and SINGLE_FINGER_UP as the finger type.
     */
    public void doMouseUp(float x, float y, float force) {
        Log.e("doMouseDragged", "x " + x + " y " + y + " scale " + scale);
        float dipScale = BitmapUtil.dip2px(fragment.getActivity(), scale);
        sketch.onTouchUp(x * dipScale, y * dipScale, force, true, (int)getGapRecTime(), SINGLE_FINGER_UP);
    }

    public void doHangDraw(float x, float y) {
        float dipScale = BitmapUtil.dip2px(fragment.getActivity(), scale);
        sketch.hover(x * dipScale, y * dipScale);
    }

    private boolean enabled = true;
    /**
     * Stores the flag that ABCSketch checks before accepting moves, and mirrors it into the
     * sketch's canDraw.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        sketch.setCanDraw(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void resetTouchUp(int x, int y) {
        sketch.resetTouchUp(x, y);
    }

    /**
     * The pen icon is hidden before the drawing cache is built and shown again on each exit path:
     * loading, error or completion. A task still held from an earlier call is cancelled before the
     * new one is created, so at most one task is kept.
     */
    public void getScreenShot(final String path, final WBInterface wbInterface) {
        if(sketch != null) {
            sketch.setIsShowPenIcon(false);
            sketch.buildDrawingCache();
        }

        if(fragment.isLoading()) {
            if(sketch != null) {
                sketch.setIsShowPenIcon(true);
            }
            return;
        }
        if (screenShotTask != null) {
            screenShotTask.cancel(true);
            screenShotTask = null;
        }
        screenShotTask = new ScreenShotTask(sketch.getDrawingCache(), fragment.getCurWBPage(), path, new ScreenShotTask.OnScreenShotLinstener() {
            @Override
            public void onScreenShotError() {
                ALog.e("getScreenshot error", "mRestorePath " + path);
                if(sketch != null) {
                    sketch.setIsShowPenIcon(true);
                }
            }

            @Override
            public void onScreenShotComplete() {
                ALog.e("getScreenshot success", "mRestorePath " + path);
                if(sketch != null) {
                    sketch.setIsShowPenIcon(true);
                }
                // Only the success path notifies wbInterface, passing back the same path that was
                // requested.
                if(wbInterface != null) {
                    wbInterface.onScreenShot(path);
                }
            }
        });
        screenShotTask.execute(new Void[0]);
    }

    public void setPenRegion(float topLeftX, float topLeftY, float bottomRightX, float bottomRightY) {
        // Turns on bgLayer's showPenRegion before setting the corners, so every call leaves the
        // region visible.
        bgLayer.showPenRegion = true;//总开关
        bgLayer.setPenRegion(topLeftX, topLeftY, bottomRightX, bottomRightY);
    }

    /**
     * Copies every Bezier field into a segment tagged with the fragment's current page, board id
     * and uid, then sends it as a command. A null segment is ignored.
     */
    public void sendSegment(WbProto3.WLBezierSegment segment) {
        if(segment != null) {
            ABCSegmentData segmentData = new ABCSegmentData(fragment.getCurWBPage(), fragment.getCurWBId(), fragment.getUid());
            segmentData.timestamp = segment.getTimestamp();
            segmentData.color = segment.getColor();
            segmentData.size = segment.getSize();
            segmentData.position = segment.getPosition();
            segmentData.blendMode = segment.getBlendModeValue();
            segmentData.penType = segment.getPenType();
            segmentData.start = segment.getStart();
            segmentData.outHandle = segment.getOutHandle();
            segmentData.inHandle = segment.getInHandle();
            segmentData.end = segment.getEnd();
            fragment.sendWBCommand(segmentData);
        }
    }

    public void setLoading(boolean isLoading) {
        fragment.setLoading(isLoading);
    }

    /**
     * Milliseconds since construction. Callers cast the result to int, which wraps once it passes
     * Integer.MAX_VALUE, about 24.8 days.
     */
    public long getGapRecTime(){
        return System.currentTimeMillis() - gapRecTime;
    }

    public void drawSegment(ABCSegmentData segmentData) {
        sketch.drawSegmentNow(segmentData, scale, sketch.getMainCanvas());
    }

    /**
     * Clears pictures first, then asks the sketch to restore the page's stored content.
     */
    public void changeDrawScreen() {
        clearPic();
        if(sketch != null) {
            sketch.restorePage();
        }
    }

    /**
     * Unlike sendSegment, this stores the segment locally, both on the stroke and in the
     * fragment's page. When the fragment has no current board details, nothing is added.
     */
    public void addSegment(ABCLineStroke lineStroke, WbProto3.WLBezierSegment segment) {
        ABCSegmentData segmentData = getSegmentFromBeizerSegment(segment);
        if(segmentData != null) {
            lineStroke.addSegment(segmentData);
            fragment.addSegmentToPage(segmentData, true);
        }
    }

    public ArrayList<ABCElement> getCurElements() {
        return fragment.getCurPageElements();
    }

    /**
     * Returns null when the fragment has no current board details. Page, board id and uid come
     * from that detail object, not from the fragment getters that sendSegment uses.
     */
    private ABCSegmentData getSegmentFromBeizerSegment(WbProto3.WLBezierSegment segment) {
        ABCWBDetailMo mo = fragment.getCurWBIdDetail();
        if (mo == null) {
            return null;
        } else {
            ABCSegmentData segmentData = new ABCSegmentData(mo.curPage, mo.wbID, mo.uid);
            segmentData.blendMode = segment.getBlendModeValue();
            segmentData.color = segment.getColor();
            segmentData.penType=segment.getPenType();
            segmentData.position=segment.getPosition();
            segmentData.size=segment.getSize();
            segmentData.timestamp=segment.getTimestamp();
            segmentData.start = segment.getStart();
            segmentData.outHandle = segment.getOutHandle();
            segmentData.inHandle = segment.getInHandle();
            segmentData.end = segment.getEnd();
            return segmentData;
        }
    }

    public GestureDetector getEventGestureDetector() {
        return mEventGestureDetector;
    }

    /**
     * Viewport transform and its inverse, shared publicly; ABCSketch maps finger points through
     * mInvertMatrix.
     */
    public Matrix mMainMatrix = new Matrix();
    public Matrix mInvertMatrix = new Matrix();
    public float[] mMainMatrixValues = new float[9];
    public float mCurrentScale = 1f;
    /**
     * Resets both matrices to identity with a fresh values array, then redraws all three layers.
     */
    public void resetViewport() {
        mMainMatrix.reset();
        mInvertMatrix.reset();
        mMainMatrixValues = new float[9];
        picLayer.invalidate();
        bgLayer.invalidate();
        sketch.invalidate();
    }

    public void onTouchDown(float x, float y, float presure, boolean isPen, int gapRecTime) {
        sketch.onTouchDown(x, y, presure, isPen, gapRecTime);
    }

    public void onTouchMove(MotionEvent mv, boolean isPen, int gapRecTime) {
        sketch.onTouchMove(mv, isPen, gapRecTime);
    }

    public void onTouchUp(float x, float y, float presure, boolean isPen, int gapRecTime, int fingerType) {
        sketch.onTouchUp(x, y, presure, isPen, gapRecTime, fingerType);
    }

    public void onPointerUp(float x, float y, int gapRecTime) {

    }

    public float getHeight() {
        return sketch.getSketchHeight();
    }

    public float getWidth() {
        return sketch.getSketchWidth();
    }

    public void invalidate() {
        bgLayer.invalidate();
        sketch.invalidate();
        picLayer.invalidate();
    }

    /**
     * Skips null models and models whose local_url file does not exist before passing the image to
     * bgLayer.
     */
    public void addPDFImage(WBImageModel imageModel) {
        if(imageModel == null || !ABCBaseFileUtils.isExist(imageModel.local_url)) {
            return;
        }
        bgLayer.addPDFImage(imageModel);
    }

    /**
     * Releases the three layers in order: sketch, background, then picture.
     */
    public void release() {
        if(sketch != null) {
            sketch.release();
        }
        if(bgLayer != null) {
            bgLayer.release();
        }
        if(picLayer != null) {
            picLayer.release();
        }
    }

    /**
     * Unlike clearDrawing, this also empties the background and picture layers.
     */
    public void clearWhiteboard() {
        sketch.clearLayer();
        bgLayer.clearContent();
        picLayer.clearContent();
    }

    public void clearPic() {
        picLayer.clearPic();
    }

    public void clearPdfView() {
        bgLayer.clearPdfView();
    }

    public void clearDrawing() {
        sketch.clearLayer();
    }

    /**
     * The laser position uses the same whiteboard-to-pixel factor as the pen methods.
     */
    public void setLaserPos(float pidX, float pidY) {
        float dipScale = BitmapUtil.dip2px(fragment.getActivity(), scale);
        sketch.setLaserPos(pidX*dipScale, pidY*dipScale);
    }

    public void setLaserEnabled(boolean isShow) {
        sketch.setIsShowLaserIcon(isShow);
    }

    public void drawImage(WBImageModel imageMo) {
        if(picLayer != null) {
            picLayer.addImage(imageMo);
            picLayer.invalidate();
        }
    }

    /**
     * A second finger landing ends the current stroke. It is sent as a touch-up tagged
     * DOUBLE_FINGER_DOWN rather than SINGLE_FINGER_UP, with coordinates scaled like pen input.
     */
    public void onDoubleFingerDown(float x, float y, float force, boolean isPen, int gapRecTime) {
        float dipScale = BitmapUtil.dip2px(fragment.getActivity(), scale);
        sketch.onTouchUp(x * dipScale, y * dipScale, force, isPen, gapRecTime, DOUBLE_FINGER_DOWN);
    }
}
