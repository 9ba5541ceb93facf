/*
 * Touch input arrives in view pixels and pen input in pen units (mapped through penRegion); both
 * become paper units by dividing by scale before anything is stored or sent. Each page index owns
 * a UserPage whose Page20 list is indexed by sender, and the local user's ink lives in the
 * Constants.SENDER layer. A page change runs in order: requestChangeScreen pictures the old page
 * and tells the fragment, the host calls doChangeScreen to show the new one, and endLoadLocal lets
 * drawing resume. Every visual change goes through redraw, which repaints the whole shown page
 * from the stored layers.
 */
package com.norletia.livemeeting.sdk.wbrecord.viewutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.google.protobuf.ByteString;
import com.norletia.livemeeting.sdk.WBImageModel;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLBezierSegment;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLCommand;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLCreateElement;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLImage;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLRect;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLTouchPoint;
import com.norletia.livemeeting.sdk.wbrecord.sketch.Constants;
import com.norletia.livemeeting.sdk.wbrecord.sketch.WBInterface;
import com.norletia.livemeeting.sdk.wbrecord.util.LoadPNGTask;
import com.norletia.livemeeting.sdk.wbrecord.util.ScreenShotTask;
import com.norletia.livemeeting.sdk.wbrecord.util.Utils;
import com.norletia.sdk.abcpenutils.ABCFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.norletia.common.util.util.ALog;

/**
 * The recorded whiteboard's pages. Strokes are kept per page in paper coordinates and each
 * segment, clear, undo, image and page switch is written as a command to the page's file through
 * the fragment. A page that is not in memory is read back from its file (and from the picture of
 * it an earlier session saved) when it is shown. Pages are pictured on leaving them, so that a
 * saved lesson keeps an image of every page.
 */
public class WBController {

    /**
     * Static, so shared by every controller; written only by setSize and used for the margin bands
     * and the full-page picture rectangle.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    /**
     * Picks the paper width and height and whether segments are turned between board and file
     * coordinates.
     */
    public boolean initPortrait;
    /** Constants.IMG_MODE or Constants.PDF_MODE. */
    public int bgMode = Constants.IMG_MODE;
    /** Start of this board (ms since the epoch); command timestamps count from it. */
    public long recTime = System.currentTimeMillis();

    private final BaseFragment fragment;
    private final ZenSketch sketch;
    private final Context context;

    /**
     * Page index to its model; entries are created lazily by getPage and page20, and their
     * presence decides whether doChangeScreen reads a page from file.
     */
    private final SparseArray<UserPage> pages = new SparseArray<>();
    /**
     * PDF page images by page index, drawn over the saved picture and under all ink.
     */
    private final SparseArray<BitmapTexture> pdfImages = new SparseArray<>();
    /**
     * Pictures of pages from an earlier session, drawn first across the whole view; clearScreen
     * drops a page's picture.
     */
    private final SparseArray<Bitmap> savedPictures = new SparseArray<>();
    /**
     * Decoded images by local path, so each file is decoded once; emptied only by resetPDF.
     */
    private final Map<String, Bitmap> decoded = new HashMap<>();
    /**
     * Elements taken off by undo, last one on top; cleared by a new stroke, a page change, a clear
     * of the shown page and resetPDF.
     */
    private final ArrayList<Object> redo = new ArrayList<>();

    private int appType;
    private int currentIdx;
    /**
     * Grows when a new page is requested, when a file segment names a later page, or when
     * doChangeScreen shows one past the end.
     */
    private int totalPage = 1;
    /** View pixels per paper unit. */
    private float scale = 1f;
    /**
     * Starts true, so touches are ignored until endLoadLocal or resetPDF is called.
     */
    private boolean pageLoading = true;
    private boolean recognizing;

    private int color = Color.BLACK;
    private float strokeWidth = Constants.DEFAULT_STROKE_WIDTH;
    private boolean marker;
    private int drawMode = Constants.FreehandMode;

    private RectF penRegion;
    private float marginTop;
    private float marginLeft;
    private float marginBottom;
    private float marginRight;

    /**
     * The stroke being drawn; null between strokes, which is how move and up tell whether a
     * freehand stroke is open.
     */
    private LineStroke20 stroke;
    /**
     * Previous point of the open freehand stroke, in paper units.
     */
    private WLTouchPoint last;
    /**
     * Where a shape drag began, in paper units; non-null only while a shape is being dragged.
     */
    private PointF shapeStart;
    /**
     * The latest screenshot task, kept so a new request can cancel it.
     */
    private ScreenShotTask shotTask;

    /** Words a handwriting recogniser returned, drawn on their page. */
    private static final class RecoText {
        final String text;
        /**
         * Position in paper units; redraw multiplies by scale.
         */
        final float x;
        final float y;

        RecoText(String text, float x, float y) {
            this.text = text;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * The context may be null when the fragment has no activity; savePicture and loadPage check
     * it.
     */
    public WBController(BaseFragment fragment, ZenSketch sketch, boolean isPortrait) {
        this.fragment = fragment;
        this.sketch = sketch;
        this.context = fragment.getActivity();
        this.initPortrait = isPortrait;
        // Registers this controller with the sketch view.
        sketch.setController(this);
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * Portrait paper is STANDARD_WIDTH wide; landscape swaps the two sides.
     */
    private float paperWidth() {
        return initPortrait ? Constants.STANDARD_WIDTH : Constants.STANDARD_HEIGHT;
    }

    private float paperHeight() {
        return initPortrait ? Constants.STANDARD_HEIGHT : Constants.STANDARD_WIDTH;
    }

    /**
     * Scale comes from the width alone, e.g. a 1600-pixel view on paper 800 units wide gives 2; a
     * zero width keeps the old scale but still repaints.
     */
    public void setSize(int width, int height) {
        SCREEN_WIDTH = width;
        SCREEN_HEIGHT = height;
        if (width > 0) {
            scale = width / paperWidth();
        }
        redraw();
    }

    public int getCurrentIdx() {
        return currentIdx;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /** The page's model, created when it doesn't exist yet. */
    public UserPage getPage(int index) {
        UserPage page = pages.get(index);
        if (page == null) {
            page = new UserPage();
            pages.put(index, page);
        }
        return page;
    }

    /**
     * Pads the page's sender list with empty layers until sender is a valid index, e.g. sender 2
     * on an empty list adds three.
     */
    private Page20 page20(int pageId, int sender) {
        ArrayList<Page20> list = getPage(pageId).getPages();
        if (list == null) {
            list = new ArrayList<>();
            getPage(pageId).setPages(list);
        }
        while (list.size() <= sender) {
            list.add(new Page20());
        }
        return list.get(sender);
    }

    /**
     * Milliseconds since recTime; every command and point timestamp uses this.
     */
    private int now() {
        return (int) (System.currentTimeMillis() - recTime);
    }

    // ---- drawing input (view pixels) ----

    void onTouchDown(float x, float y, float pressure) {
        // Only the down event checks the loading flag and the margin bands; a stroke started
        // inside may then move or end anywhere.
        if (pageLoading || x < marginLeft || y < marginTop
                || x > SCREEN_WIDTH - marginRight || y > SCREEN_HEIGHT - marginBottom) {
            return;
        }
        if (drawMode == Constants.LaserPenMode) {
            sketch.setPointer(x, y, true);
            return;
        }
        // Shape modes record only the start here; nothing is stored or sent until the finger
        // lifts.
        if (drawMode != Constants.FreehandMode) {
            shapeStart = new PointF(x / scale, y / scale);
            return;
        }
        // The stroke joins the local layer at once, so redraw shows its segments while it is still
        // being drawn.
        stroke = new LineStroke20(color, strokeWidth, currentIdx);
        page20(currentIdx, Constants.SENDER).addElement(stroke);
        last = point(x, y, pressure);
    }

    void onTouchMove(float x, float y, float pressure) {
        if (drawMode == Constants.LaserPenMode) {
            if (!pageLoading) {
                sketch.setPointer(x, y, true);
            }
        } else if (shapeStart != null) {
            // The preview is rebuilt from scratch on each move, in view pixels.
            Path path = new Path();
            List<PointF> pts = shape(shapeStart, new PointF(x / scale, y / scale));
            path.moveTo(pts.get(0).x * scale, pts.get(0).y * scale);
            for (PointF p : pts) {
                path.lineTo(p.x * scale, p.y * scale);
            }
            sketch.setPreview(path, color, strokeWidth * scale);
        } else if (stroke != null) {
            WLTouchPoint p = point(x, y, pressure);
            // A segment is added only after moving at least one paper unit in x plus y, e.g.
            // (10,10) to (10.4,10.5) sums 0.9 and is skipped, and last stays put.
            if (Math.abs(p.getX() - last.getX()) + Math.abs(p.getY() - last.getY()) >= 1) {
                // The first segment of a stroke is HEAD, later ones MID.
                addLine(last, p, stroke.getSegments().isEmpty()
                        ? WLBezierSegment.Type.HEAD : WLBezierSegment.Type.MID);
                last = p;
            }
        }
    }

    void onTouchUp(float x, float y, float pressure) {
        if (drawMode == Constants.LaserPenMode) {
            // Negative coordinates hide the laser pointer.
            sketch.setPointer(-1, -1, true);
        } else if (shapeStart != null) {
            List<PointF> pts = shape(shapeStart, new PointF(x / scale, y / scale));
            shapeStart = null;
            sketch.setPreview(null, color, 0);
            // The finished shape becomes an ordinary stroke of straight segments, each recorded
            // like freehand ink.
            stroke = new LineStroke20(color, strokeWidth, currentIdx);
            page20(currentIdx, Constants.SENDER).addElement(stroke);
            for (int i = 1; i < pts.size(); i++) {
                addLine(touch(pts.get(i - 1)), touch(pts.get(i)), position(i, pts.size() - 1));
            }
            endStroke();
        } else if (stroke != null) {
            // A stroke whose only segment is this one is BOTH; otherwise the closing one is TAIL.
            addLine(last, point(x, y, pressure), stroke.getSegments().isEmpty()
                    ? WLBezierSegment.Type.BOTH : WLBezierSegment.Type.TAIL);
            endStroke();
        }
    }

    /**
     * Example: a rectangle's five points give four segments, i=1 HEAD, 2 and 3 MID, 4 TAIL; a
     * single segment is BOTH.
     */
    private static WLBezierSegment.Type position(int i, int count) {
        if (count == 1) {
            return WLBezierSegment.Type.BOTH;
        }
        return i == 1 ? WLBezierSegment.Type.HEAD : i == count ? WLBezierSegment.Type.TAIL : WLBezierSegment.Type.MID;
    }

    /** Corner points of the shape of the draw mode spanned by a and b (paper units). */
    private List<PointF> shape(PointF a, PointF b) {
        List<PointF> pts = new ArrayList<>();
        // The rectangle returns to a to close it.
        if (drawMode == Constants.DrawRectMode) {
            pts.add(a);
            pts.add(new PointF(b.x, a.y));
            pts.add(b);
            pts.add(new PointF(a.x, b.y));
            pts.add(a);
        } else if (drawMode == Constants.DrawTriangleMode) {
            // The triangle's apex sits at the middle of the start edge.
            PointF top = new PointF((a.x + b.x) / 2, a.y);
            pts.add(top);
            pts.add(b);
            pts.add(new PointF(a.x, b.y));
            pts.add(top);
        } else {
            // Any other mode draws an arrow: the shaft a-b plus two barbs 30 degrees either side
            // of it, returning to b between them so one polyline draws both.
            double angle = Math.atan2(b.y - a.y, b.x - a.x);
            // Barb length grows with pen width, e.g. 30 paper units at the default width.
            float head = 12 * strokeWidth / Constants.DEFAULT_STROKE_WIDTH + 18;
            pts.add(a);
            pts.add(b);
            pts.add(new PointF((float) (b.x - head * Math.cos(angle - Math.PI / 6)),
                    (float) (b.y - head * Math.sin(angle - Math.PI / 6))));
            pts.add(b);
            pts.add(new PointF((float) (b.x - head * Math.cos(angle + Math.PI / 6)),
                    (float) (b.y - head * Math.sin(angle + Math.PI / 6))));
        }
        return pts;
    }

    /**
     * Converts view pixels to paper units.
     */
    private WLTouchPoint point(float viewX, float viewY, float pressure) {
        return WLTouchPoint.newBuilder().setX(viewX / scale).setY(viewY / scale)
                .setPressure(pressure).setTimestamp(now()).build();
    }

    private WLTouchPoint touch(PointF p) {
        // Shape corners are already paper units and carry full pressure.
        return WLTouchPoint.newBuilder().setX(p.x).setY(p.y).setPressure(1).setTimestamp(now()).build();
    }

    /** Adds a straight segment a-b to the stroke being drawn, shows it and records it. */
    private void addLine(WLTouchPoint a, WLTouchPoint b, WLBezierSegment.Type position) {
        // Handles equal to the end points make the Bezier a straight line.
        WLBezierSegment seg = WLBezierSegment.newBuilder()
                .setStart(a).setOutHandle(a).setInHandle(b).setEnd(b)
                .setColor(color).setSize(strokeWidth).setPosition(position)
                .setPenType(marker ? WLBezierSegment.PenType.MARKER : WLBezierSegment.PenType.INKPEN)
                .setTimestamp(now()).build();
        stroke.addSegment(seg);
        drawSegment(seg);
        // Memory keeps board coordinates; only the recorded copy is turned to file coordinates.
        WLCreateElement element = WLCreateElement.newBuilder()
                .setType(WLCreateElement.Type.BEZIER_SGEMENT)
                .setElementData(Utils.getFileSegment(seg, initPortrait).toByteString())
                .setPageId(currentIdx).build();
        send(WLCommand.Type.CREATE_ELEMENT, element.toByteString());
    }

    /**
     * A new stroke makes the undone ones unreachable, so the redo history is dropped.
     */
    private void endStroke() {
        stroke = null;
        redo.clear();
        sketch.setEdited();
        notifyUndoRedo();
    }

    private void send(WLCommand.Type type, ByteString data) {
        // Every command is tagged with the shown page and the time since recTime.
        fragment.sendWBMsg(WLCommand.newBuilder().setType(type).setCommandData(data)
                .setTimestamp(now()).build(), currentIdx);
    }

    private void sendElement(WLCreateElement.Type type, ByteString data) {
        send(WLCommand.Type.CREATE_ELEMENT, WLCreateElement.newBuilder().setType(type)
                .setElementData(data).setPageId(currentIdx).build().toByteString());
    }

    // ---- pen input (pen units, or paper units without a pen region) ----

    private PointF penToView(float x, float y) {
        if (penRegion != null) {
            // Example: a pen region 1000 units wide on paper 800 wide maps pen x 500 (from left 0)
            // to 400 paper units, then scale gives pixels.
            x = (x - penRegion.left) / penRegion.width() * paperWidth();
            y = (y - penRegion.top) / penRegion.height() * paperHeight();
        }
        return new PointF(x * scale, y * scale);
    }

    public void doMouseDown(float x, float y, float pressure) {
        PointF p = penToView(x, y);
        onTouchDown(p.x, p.y, pressure);
    }

    public void doMouseDragged(float x, float y, float pressure) {
        PointF p = penToView(x, y);
        onTouchMove(p.x, p.y, pressure);
    }

    public void doMouseUp(float x, float y, float pressure) {
        PointF p = penToView(x, y);
        onTouchUp(p.x, p.y, pressure);
    }

    public void doHangDraw(float x, float y) {
        PointF p = penToView(x, y);
        sketch.setPointer(p.x, p.y, false);
    }

    /** The pen was lifted without an up event: ends the stroke there. */
    public void resetTouchUp(int x, int y) {
        // Acts only while a stroke or shape is open; x and y go through the same pen mapping.
        if (stroke != null || shapeStart != null) {
            doMouseUp(x, y, 0);
        }
    }

    public void setPenRegion(float minx, float miny, float maxx, float maxy) {
        // An empty or inverted rectangle turns mapping off, so pen coordinates are taken as paper
        // units.
        penRegion = maxx > minx && maxy > miny ? new RectF(minx, miny, maxx, maxy) : null;
    }

    /** Edge bands (view pixels) where touches start no stroke, e.g. under a toolbar. */
    public void setWaterMargin(float top, float left, float bottom, float right) {
        marginTop = top;
        marginLeft = left;
        marginBottom = bottom;
        marginRight = right;
    }

    public void setDrawMode(int mode) {
        // Cancels a shape drag and hides preview and pointer; an open freehand stroke is left as
        // it is.
        drawMode = mode;
        shapeStart = null;
        sketch.setPreview(null, color, 0);
        sketch.setPointer(-1, -1, false);
    }

    /** Pen colour, width as a multiple of the default width, and pen type (Constants pen types). */
    public void setToolType(int color, int widthTimes, int penType) {
        // The eraser is chosen by pen type or by the eraser colour; it uses its own base width,
        // and marker is never set for it.
        boolean eraser = penType == Constants.ERASER || color == Constants.ERASER_COLOR;
        this.color = eraser ? Constants.ERASER_COLOR : color;
        // Example: widthTimes 2 doubles the base width.
        this.strokeWidth = (eraser ? Constants.DEFAULT_STROKE_WIDTH_ERASER : Constants.DEFAULT_STROKE_WIDTH) * widthTimes;
        this.marker = !eraser && penType == Constants.MARKER_PEN;
    }

    // ---- pages ----

    /**
     * Adds a segment read from a page file to its page and stroke: a HEAD or BOTH segment starts
     * a stroke, MID and TAIL continue the last one. With draw, it is shown if its page is shown.
     */
    public void addSegmentToPage(WLBezierSegment segment, int pageId, int sender, boolean draw) {
        Page20 page = page20(pageId, sender);
        ArrayList<Object> elements = page.getElements();
        LineStroke20 target = null;
        WLBezierSegment.Type pos = segment.getPosition();
        // A MID or TAIL continues the layer's last element only if that is a stroke; otherwise,
        // like HEAD and BOTH, it starts a new stroke with its own colour and size.
        if ((pos == WLBezierSegment.Type.MID || pos == WLBezierSegment.Type.TAIL) && !elements.isEmpty()
                && elements.get(elements.size() - 1) instanceof LineStroke20) {
            target = (LineStroke20) elements.get(elements.size() - 1);
        }
        if (target == null) {
            target = new LineStroke20(segment.getColor(), segment.getSize(), pageId);
            page.addElement(target);
        }
        target.addSegment(segment);
        if (pageId >= totalPage) {
            totalPage = pageId + 1;
        }
        if (draw && pageId == currentIdx) {
            drawSegment(segment);
        }
    }

    public void removePageSegments(int pageId, int sender) {
        // Empties one sender's layer only; other senders' ink stays.
        page20(pageId, sender).reset();
        if (pageId == currentIdx) {
            redraw();
        }
    }

    /** Clears the ink of a page (and the picture of it from an earlier session). */
    public void clearScreen(int index) {
        // Only the local layer is emptied and nothing is recorded here.
        page20(index, Constants.SENDER).reset();
        savedPictures.remove(index);
        if (index == currentIdx) {
            redo.clear();
            redraw();
            notifyUndoRedo();
        }
        sketch.setEdited();
    }

    public void requestChangeScreen(boolean next) {
        requestChangeScreen(next ? currentIdx + 1 : currentIdx - 1);
    }

    /**
     * Leaves the shown page for another; a page after the last is a new page (only one page is
     * added at a time). The page is shown once the fragment's host ends the page load.
     */
    public void requestChangeScreen(int page) {
        // Ignored while a page is loading, for the shown page, for negative pages and at or beyond
        // MAX_TOTAL_PAGE.
        if (pageLoading || page < 0 || page == currentIdx || page >= Constants.MAX_TOTAL_PAGE) {
            return;
        }
        // Example: with three pages, a request for page 7 goes to page 3, a new page, and
        // totalPage becomes 4.
        int to = Math.min(page, totalPage);
        boolean isNew = to == totalPage;
        if (isNew) {
            totalPage++;
            // The used-page count only grows here.
            if (Utils.getUsePage() < totalPage) {
                Utils.setUsePage(totalPage);
            }
        }
        // Pictured before currentIdx moves, so the snapshot is of the page being left.
        savePicture(currentIdx);
        int from = currentIdx;
        currentIdx = to;
        // Drawing stays blocked until the host calls endLoadLocal.
        pageLoading = true;
        redo.clear();
        fragment.onPageChanged(from, to, totalPage, now(), isNew);
    }

    private void savePicture(int index) {
        Bitmap picture = sketch.getSnapshot();
        if (picture != null && context != null) {
            String path = ABCFileUtils.getSaveDirectory(context, Constants.TEMP_WB_PNG_DIR, false)
                    + index + Constants.SNAPSHOT_SUFFIX;
            new ScreenShotTask(picture, index, path, null).execute();
        }
    }

    /** The page load has ended: drawing is accepted again. */
    public void endLoadLocal() {
        pageLoading = false;
    }

    /** Shows a page, reading it from its file first when it is not in memory. */
    public void doChangeScreen(int index) {
        // Does not clear pageLoading; endLoadLocal does that.
        currentIdx = index;
        if (index >= totalPage) {
            totalPage = index + 1;
        }
        if (pages.get(index) == null) {
            loadPage(index);
        }
        redraw();
        notifyUndoRedo();
    }

    private void loadPage(final int index) {
        // Creating the model first means the page counts as in memory afterwards, so it is never
        // read twice, even when the context is missing.
        page20(index, Constants.SENDER);
        if (context == null) {
            return;
        }
        List<String> cmds = fragment.readFile(ABCFileUtils.getSaveDirectory(context, Constants.TEMP_WB_DIR, false), index);
        if (cmds != null && !cmds.isEmpty()) {
            // The file's commands are replayed into the local layer.
            fragment.parsePageData(cmds, Constants.SENDER, index);
        }
        String picture = ABCFileUtils.getSaveDirectory(context, Constants.TEMP_WB_PNG_DIR, false)
                + index + Constants.SNAPSHOT_SUFFIX;
        // The saved picture is read in the background and repaints only if its page is still
        // shown.
        new LoadPNGTask(index, picture, new LoadPNGTask.OnLoadPNGTaskListener() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                savedPictures.put(index, bitmap);
                if (index == currentIdx) {
                    redraw();
                }
            }

            @Override
            public void onLoadError() {
                ALog.d("WBController", "no saved picture of page " + index);
            }
        }).execute();
    }

    /** Back to one empty page (a reset board or a newly opened PDF). */
    public void resetPDF() {
        // Every page, image cache and redo entry is dropped together.
        pages.clear();
        pdfImages.clear();
        savedPictures.clear();
        decoded.clear();
        redo.clear();
        stroke = null;
        currentIdx = 0;
        totalPage = 1;
        Utils.setUsePage(1);
        // Drawing is accepted at once, without waiting for a page load.
        pageLoading = false;
        // Page 0 gets a model so doChangeScreen never reads it from file.
        page20(0, Constants.SENDER);
        redraw();
        notifyUndoRedo();
    }

    /** Removes the PDF page image of the shown page. */
    public void clearPDF() {
        pdfImages.remove(currentIdx);
        redraw();
    }

    public void addPDFImage(WBImageModel image, int page) {
        // Any page may receive its image; only the shown page repaints.
        pdfImages.put(page, new BitmapTexture(image));
        if (page == currentIdx) {
            redraw();
        }
    }

    /** Adds a picture to the shown page, under its ink, and records it. */
    public void addPhotoImage(WBImageModel image) {
        // Kept apart from the elements, so undo never removes it and it paints under that layer's
        // ink; the redo history is kept.
        page20(currentIdx, Constants.SENDER).addBitmapStroke(new BitmapTexture(image));
        WLImage wlImage = WLImage.newBuilder().setUri(image.local_url)
                .setRect(WLRect.newBuilder().setX(image.x).setY(image.y).setW(image.width).setH(image.height))
                .build();
        // The rectangle stays in the image model's own units; drawImage multiplies it by scale.
        sendElement(WLCreateElement.Type.IMAGE, wlImage.toByteString());
        sketch.setEdited();
        redraw();
    }

    /** Removes the pictures added to the pages (not the PDF pages). */
    public void clearBgPics() {
        // Covers every sender layer of the pages in memory; nothing is recorded.
        for (int i = 0; i < pages.size(); i++) {
            ArrayList<Page20> list = pages.valueAt(i).getPages();
            if (list != null) {
                for (Page20 p : list) {
                    p.clearBitmaps();
                }
            }
        }
        redraw();
    }

    public boolean undo() {
        ArrayList<Object> elements = page20(currentIdx, Constants.SENDER).getElements();
        // Searches back for the last stroke, skipping recognised text, which undo never removes.
        for (int i = elements.size() - 1; i >= 0; i--) {
            if (elements.get(i) instanceof LineStroke20) {
                redo.add(elements.remove(i));
                sendElement(WLCreateElement.Type.UNDO, ByteString.EMPTY);
                redraw();
                notifyUndoRedo();
                return true;
            }
        }
        return false;
    }

    public boolean redo() {
        if (redo.isEmpty()) {
            return false;
        }
        // The undone element goes back on top of the local layer.
        page20(currentIdx, Constants.SENDER).addElement(redo.remove(redo.size() - 1));
        sendElement(WLCreateElement.Type.REDO, ByteString.EMPTY);
        redraw();
        notifyUndoRedo();
        return true;
    }

    private void notifyUndoRedo() {
        boolean canUndo = false;
        for (Object o : page20(currentIdx, Constants.SENDER).getElements()) {
            // Undo is possible when the local layer holds any stroke.
            canUndo |= o instanceof LineStroke20;
        }
        fragment.isCanUndo(canUndo);
        fragment.isCanRedo(!redo.isEmpty());
    }

    public void handWritingRecognize(boolean on) {
        recognizing = on;
    }

    /** Writes a recognition result at (x, y) (paper units); ignored once recognition is off. */
    public void drawRecoResult(String res, int x, int y) {
        if (!recognizing || res == null) {
            return;
        }
        // Kept as a page element and drawn black at 40 paper units, but not recorded as a command.
        page20(currentIdx, Constants.SENDER).addElement(new RecoText(res, x, y));
        sketch.setEdited();
        redraw();
    }

    /** Fits the page to the board again. */
    public void resetScale() {
        setSize(SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    /** Saves a picture of the shown page to path and tells listener when it is written. */
    public void getScreenShot(final String path, final WBInterface listener) {
        if (shotTask != null) {
            // A pending shot is cancelled so only the newest is kept running.
            shotTask.cancel(true);
        }
        // The picture is taken now, on the calling thread; writing it happens in the task.
        shotTask = new ScreenShotTask(sketch.getSnapshot(), currentIdx, path, new ScreenShotTask.OnScreenShotLinstener() {
            @Override
            public void onScreenShotComplete() {
                if (listener != null) {
                    listener.onScreenShot(path);
                }
            }

            @Override
            public void onScreenShotError() {
                ALog.e("WBController", "screenshot failed: " + path);
            }
        });
        shotTask.execute();
    }

    // ---- painting ----

    private void redraw() {
        // Paint order: saved picture over the whole view, PDF image, then per sender layer its
        // pictures and then its ink and text; later layers cover earlier ones.
        sketch.clearPage();
        Bitmap saved = savedPictures.get(currentIdx);
        if (saved != null) {
            sketch.drawBitmap(saved, new RectF(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
        }
        BitmapTexture pdf = pdfImages.get(currentIdx);
        if (pdf != null) {
            drawImage(pdf.getImage());
        }
        UserPage page = pages.get(currentIdx);
        // Without a page model only the backgrounds are shown.
        if (page == null || page.getPages() == null) {
            return;
        }
        for (Page20 p : page.getPages()) {
            for (BitmapTexture t : p.getBitmapStrokes()) {
                drawImage(t.getImage());
            }
            for (Object o : p.getElements()) {
                if (o instanceof LineStroke20) {
                    for (WLBezierSegment seg : ((LineStroke20) o).getSegments()) {
                        drawSegment(seg);
                    }
                } else if (o instanceof RecoText) {
                    RecoText t = (RecoText) o;
                    sketch.drawText(t.text, t.x * scale, t.y * scale, Color.BLACK, 40 * scale);
                }
            }
        }
    }

    private void drawImage(WBImageModel m) {
        if (m == null || m.local_url == null) {
            return;
        }
        Bitmap b = decoded.get(m.local_url);
        if (b == null) {
            // A camera photo is sampled down to about the screen's size before it is decoded.
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(m.local_url, o);
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            int side = Math.max(SCREEN_WIDTH, SCREEN_HEIGHT);
            // Doubles the sample size while the long side would still be at least the screen's
            // long side, e.g. a 4000-pixel photo on a 1920 screen: 4000/2 = 2000 goes on, 4000/4 =
            // 1000 stops, so sample 2. Before setSize the side is 0 and the full size is decoded.
            while (side > 0 && Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= side) {
                o.inSampleSize *= 2;
            }
            try {
                b = BitmapFactory.decodeFile(m.local_url, o);
            } catch (OutOfMemoryError e) {
                b = null;
            }
            // An undecodable or too large file is skipped and not cached, so each redraw tries
            // again.
            if (b == null) {
                return;
            }
            decoded.put(m.local_url, b);
        }
        sketch.drawBitmap(b, new RectF(m.x * scale, m.y * scale, (m.x + m.width) * scale, (m.y + m.height) * scale));
    }

    private void drawSegment(WLBezierSegment s) {
        // All eight coordinates and the width are paper units scaled here to pixels.
        float[] p = {s.getStart().getX(), s.getStart().getY(), s.getOutHandle().getX(), s.getOutHandle().getY(),
                s.getInHandle().getX(), s.getInHandle().getY(), s.getEnd().getX(), s.getEnd().getY()};
        for (int i = 0; i < p.length; i++) {
            p[i] *= scale;
        }
        sketch.drawSegment(p, s.getColor(), s.getSize() * scale,
                s.getPenType() == WLBezierSegment.PenType.MARKER);
    }
}
