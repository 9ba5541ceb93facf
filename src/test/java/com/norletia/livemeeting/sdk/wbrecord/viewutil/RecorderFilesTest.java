/*
 * Drives the recorder's RecordFragment and WBController on a 1920×1080 paper, then reads back the
 * Base64 lines the fragment writes per page. The checks cover strokes, a page switch, a
 * single-point tap, undo and clear. Each page change follows the host's order:
 * requestChangeScreen, then endLoadLocal, then doChangeScreen. The second test checks that
 * YPDownLoadUtils reports a missing PDF as a failure and keeps no cache path for it.
 */
package com.norletia.livemeeting.sdk.wbrecord.viewutil;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLActivePage;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLBezierSegment;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLClearPage;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLCommand;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLCreateElement;
import com.norletia.livemeeting.sdk.wbrecord.R;
import com.norletia.livemeeting.sdk.wbrecord.util.Base64;
import com.norletia.livemeeting.sdk.wbrecord.util.Utils;
import com.norletia.livemeeting.sdk.wbrecord.util.YPDownLoadUtils;
import com.nordato.teacher.TestSupport;
import com.norletia.sdk.abcpenutils.ABCFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.nordato.teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the recorder writes to the page files of a landscape board. */
@RunWith(RobolectricTestRunner.class)
public class RecorderFilesTest {

    @Test
    public void strokesPageSwitchesUndoAndClearGoToThePageFiles() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putInt("paper_width", 1920);
        args.putInt("paper_height", 1080);
        fragment.setArguments(args);
        ABCFileUtils.getSaveDirectory(activity, "tempWB", true);
        // commitNow attaches the fragment synchronously; idling the main looper then runs its
        // posted setup, so controller is ready to read.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        WBController controller = fragment.controller;
        // what the host does when a page's data is loaded (BaseFragment.endPageData)
        controller.endLoadLocal();
        controller.doChangeScreen(0);
        ZenSketch sketch = (ZenSketch) activity.findViewById(R.id.sketch);
        // Converts paper units to screen pixels; for example, if SCREEN_WIDTH were 960, s is 0.5
        // and the paper point (192,108) is touched at (96,54).
        float s = WBController.SCREEN_WIDTH / 1920f;
        String dir = ABCFileUtils.getSaveDirectory(activity, "tempWB", false);

        // One stroke from (192,108) through (960,540) to (1728,972) in paper units; page 0's file
        // then holds exactly two lines, the HEAD segment and the TAIL segment.
        touch(sketch, MotionEvent.ACTION_DOWN, 192 * s, 108 * s);
        touch(sketch, MotionEvent.ACTION_MOVE, 960 * s, 540 * s);
        touch(sketch, MotionEvent.ACTION_UP, 1728 * s, 972 * s);
        List<String> page0 = fragment.readFile(dir, 0);
        assertEquals(2, page0.size());
        WLCreateElement first = element(page0.get(0));
        assertEquals(WLCreateElement.Type.BEZIER_SGEMENT, first.getType());
        assertEquals(0, first.getPageId());
        WLBezierSegment stored = WLBezierSegment.parseFrom(first.getElementData());
        assertEquals(WLBezierSegment.Type.HEAD, stored.getPosition());
        // files hold portrait paper coordinates; read back on a landscape board they are the drawn ones
        assertEquals(1080 - 108, stored.getStart().getX(), 1);
        WLBezierSegment board = Utils.getWhiteBoardSegment(stored, false);
        assertEquals(192, board.getStart().getX(), 1);
        assertEquals(108, board.getStart().getY(), 1);
        assertEquals(WLBezierSegment.Type.TAIL, WLBezierSegment.parseFrom(element(page0.get(1)).getElementData()).getPosition());
        assertTrue(sketch.getIsEdit());

        // Moving to a new page writes an ACTIVE_PAGE command for page 1 into page 0's file and
        // raises both page counts to 2.
        controller.requestChangeScreen(true);
        controller.endLoadLocal();
        controller.doChangeScreen(1);
        WLCommand switchCmd = command(last(fragment.readFile(dir, 0)));
        assertEquals(WLCommand.Type.ACTIVE_PAGE, switchCmd.getType());
        assertEquals(1, WLActivePage.parseFrom(switchCmd.getCommandData()).getPageId());
        assertEquals(2, controller.getTotalPage());
        assertEquals(2, Utils.getUsePage());
        final File picture0 = new File(ABCFileUtils.getSaveDirectory(activity, "tempWBPNG", false), "0.png");
        // The picture of page 0 is written asynchronously, so the test waits for a non-empty file.
        waitFor("picture of page 0", () -> picture0.length() > 0);

        touch(sketch, MotionEvent.ACTION_DOWN, 500 * s, 500 * s);
        // A tap with no movement produces a single segment marked BOTH on page 1.
        touch(sketch, MotionEvent.ACTION_UP, 500 * s, 500 * s);
        WLCreateElement dot = element(fragment.readFile(dir, 1).get(0));
        assertEquals(1, dot.getPageId());
        assertEquals(WLBezierSegment.Type.BOTH, WLBezierSegment.parseFrom(dot.getElementData()).getPosition());
        // The first undo removes the tap's element; the second has nothing left and returns false,
        // and the undo is written to page 1's file as an UNDO element.
        assertTrue(controller.undo());
        assertFalse(controller.undo());
        assertEquals(WLCreateElement.Type.UNDO, element(last(fragment.readFile(dir, 1))).getType());

        controller.requestChangeScreen(false);
        controller.endLoadLocal();
        controller.doChangeScreen(0);
        // Back on page 0, the earlier stroke is one element even though it was written as two
        // segment lines; clearing empties the page and appends CLEAR_PAGE for page 0.
        assertEquals(1, controller.getPage(0).getPage(0).getElements().size());
        fragment.clearCurrentScreen();
        assertTrue(controller.getPage(0).getPage(0).getElements().isEmpty());
        WLCommand clear = command(last(fragment.readFile(dir, 0)));
        assertEquals(WLCommand.Type.CLEAR_PAGE, clear.getType());
        assertEquals(0, WLClearPage.parseFrom(clear.getCommandData()).getPageId());
    }

    @Test
    public void aPdfTheServerDoesNotHaveIsReportedAsFailedAndNotCached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A path the test server does not serve, so the download fails.
        String url = TestSupport.url("/no/such.pdf").toString();
        AtomicBoolean failed = new AtomicBoolean();
        AtomicBoolean saved = new AtomicBoolean();
        YPDownLoadUtils loader = new YPDownLoadUtils(activity, new YPDownLoadUtils.OnDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(String netPath, String savedPath) {
                saved.set(true);
            }

            @Override
            public void onDownLoadFail() {
                failed.set(true);
            }

            @Override
            public void onDownLoadProgress(long bytesRead, long contentLength) {
            }
        });
        loader.downLoadNet(url);
        waitFor("the failure", failed::get);
        // The settle gives a late success callback time to arrive before asserting none came.
        TestSupport.settle(200);
        assertFalse(saved.get());
        // The cache lookup for the failed URL gives back an empty path.
        assertEquals("", loader.getCacheDis(url));
    }

    private static void touch(ZenSketch sketch, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and event time are the same instant, and the event is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        sketch.dispatchTouchEvent(e);
        e.recycle();
    }

    private static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    private static WLCommand command(String line) throws Exception {
        // Each page-file line is Base64 text that decodes to one serialized WLCommand.
        return Utils.unSerializeMsg20(Base64.decode(line));
    }

    private static WLCreateElement element(String line) throws Exception {
        WLCommand cmd = command(line);
        // Fails the test when the line is not a CREATE_ELEMENT command before its payload is
        // parsed.
        assertEquals(WLCommand.Type.CREATE_ELEMENT, cmd.getType());
        return WLCreateElement.parseFrom(cmd.getCommandData());
    }
}
