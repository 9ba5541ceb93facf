/*
 * Runs the recorder SDK against the test server. The licence check is refused for an unissued key
 * and for an old expiry, and recording then stays locked. A cover image is uploaded through
 * ABCRecordSDK, and a video is uploaded through UploadWeiKeService, whose result arrives as an
 * EventBus UploadEvent. Both returned URLs are then fetched and compared byte for byte with the
 * files written.
 */
package com.norletia.livemeeting.sdk.wbrecord.viewutil;

import android.app.Application;
import android.content.Intent;

import com.nordato.teacher.R;
import com.norletia.livemeeting.sdk.wbrecord.mo.UploadEvent;
import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;
import com.norletia.livemeeting.sdk.wbrecord.service.UploadWeiKeService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import static com.nordato.teacher.TestSupport.awaitServer;
import static com.nordato.teacher.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recorder SDK against the vendor's stand-in: the refused licence and the uploads. */
@RunWith(RobolectricTestRunner.class)
public class RecorderVendorTest {

    /**
     * Keeps the last UploadEvent; the field is volatile because the test thread polls it while
     * another thread may set it.
     */
    public static class Events {
        volatile UploadEvent event;

        @Subscribe
        public void onUpload(UploadEvent e) {
            event = e;
        }
    }

    @Test
    public void licenceIsRefusedAndRecordingStaysLocked() {
        awaitServer();
        Application app = RuntimeEnvironment.getApplication();
        final String[] result = new String[1];
        ABCRecordSDK.ABCRecordSDKInitListener listener = new ABCRecordSDK.ABCRecordSDKInitListener() {
            @Override
            public void initSuccess() {
                result[0] = "granted";
            }

            @Override
            public void initFailed(String err) {
                result[0] = err;
            }
        };
        // Expiry in seconds one hour ahead; for example, a clock at 1,700,000,000,000 ms gives
        // "1700003600". The unissued key is still refused with 该应用未获得SDK授权.
        String expire = String.valueOf(System.currentTimeMillis() / 1000 + 3600);
        ABCRecordSDK.getInstance().init(app, "com.nordato.teacher", "not-issued", expire, app.getPackageName(), listener);
        waitFor("licence reply", () -> result[0] != null);
        assertEquals("该应用未获得SDK授权", result[0]);

        result[0] = null;
        // The same key with the expiry "1000000000" is answered with token已过期 instead.
        ABCRecordSDK.getInstance().init(app, "com.nordato.teacher", "not-issued", "1000000000", app.getPackageName(), listener);
        waitFor("licence reply", () -> result[0] != null);
        assertEquals("token已过期", result[0]);

        // After both refusals, access stays false and startRecord refuses to begin.
        assertFalse(WBBoolean.getAccess());
        assertFalse(new RecordFragment().startRecord());
    }

    @Test
    public void coverAndVideoAreStoredAndComeBackAsUrls() throws Exception {
        awaitServer();
        Application app = RuntimeEnvironment.getApplication();
        // A fixed seed gives the same 3000 cover bytes and 200000 video bytes on every run.
        Random random = new Random(7);
        byte[] coverBytes = new byte[3000];
        byte[] videoBytes = new byte[200000];
        random.nextBytes(coverBytes);
        random.nextBytes(videoBytes);
        File cover = new File(app.getFilesDir(), "screenshot_1.png");
        File video = new File(app.getFilesDir(), "bisheng_1.mp4");
        Files.write(cover.toPath(), coverBytes);
        Files.write(video.toPath(), videoBytes);
        WeikeMo mo = new WeikeMo();
        mo.id = 1700000001L;
        mo.background_img_url = cover.getAbsolutePath();
        mo.local_path = video.getAbsolutePath();

        final String[] coverUrl = new String[1];
        ABCRecordSDK.getInstance().uploadWeikeImage(mo, new ABCRecordSDK.UploadResultListener() {
            @Override
            public void onUploadResultSuccess(long id, String uri) {
                coverUrl[0] = uri;
            }

            @Override
            public void onUploadResultFailed(long id, String error) {
                // A failure also fills the slot, so the wait ends and the assertion message shows
                // the error.
                coverUrl[0] = "failed: " + error;
            }
        });
        waitFor("cover upload", () -> coverUrl[0] != null);
        assertTrue(coverUrl[0], coverUrl[0].startsWith("http") && coverUrl[0].endsWith(".png"));
        assertArrayEquals(coverBytes, fetch(coverUrl[0]));

        Events events = new Events();
        // Registered before the service starts so its event cannot be missed, and unregistered in
        // finally even when the wait fails.
        EventBus.getDefault().register(events);
        try {
            UploadWeiKeService.startUploadService(app, mo, R.mipmap.tealogo, "正在后台上传微课");
            // Under Robolectric, startUploadService only records the intent; the service is then
            // built from it and its create and startCommand are run directly.
            Intent started = shadowOf(app).getNextStartedService();
            Robolectric.buildService(UploadWeiKeService.class, started).create().startCommand(0, 1);
            waitFor("video upload", () -> events.event != null);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The event must name the uploaded item's id and a .mp4 URL whose content equals the video
        // file.
        assertEquals(mo.id, events.event.weikeId);
        assertTrue(events.event.url, events.event.url.endsWith(".mp4"));
        assertArrayEquals(videoBytes, fetch(events.event.url));
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes reads the whole response into memory, which is fine for the small files
            // here.
            return in.readAllBytes();
        }
    }
}
