/*
 * Checks VideoFileImpl.stopAndMerge against the "tempVideo" folder. With no clips, the earlier
 * path comes back. With one real clip and one empty clip, the result is the destination path,
 * holding the real clip's bytes.
 */
package com.norletia.livemeeting.sdk.wbrecord.sketch.merge;

import android.app.Activity;

import com.norletia.sdk.abcpenutils.ABCFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Joining the recorded clips of the temp video folder into the lesson's video. */
@RunWith(RobolectricTestRunner.class)
public class VideoClipsTest {

    @Test
    public void clipsAreJoinedAndEmptyClipsDropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoFileImpl videos = new VideoFileImpl(activity);
        String dest = ABCFileUtils.getSaveDirectory(activity, "Video", false) + "bisheng_1.mp4";
        File clips = new File(ABCFileUtils.getSaveDirectory(activity, "tempVideo", true));
        // No clip has been written yet, so the earlier path passed in is what stopAndMerge
        // returns.
        assertEquals("/earlier/bisheng.mp4", videos.stopAndMerge("/earlier/bisheng.mp4", dest, false));

        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        // One clip with content and one empty one, named 0.mp4 and 1.mp4 in the clips folder.
        Files.write(new File(clips, "0.mp4").toPath(), clip);
        Files.write(new File(clips, "1.mp4").toPath(), new byte[0]);
        assertEquals(dest, videos.stopAndMerge(null, dest, false));
        // With a single non-empty clip, the joined file equals that clip byte for byte; the empty
        // clip is deleted and video.txt is left in the folder.
        assertArrayEquals(clip, Files.readAllBytes(new File(dest).toPath()));
        assertFalse(new File(clips, "1.mp4").exists());
        assertTrue(new File(clips, "video.txt").exists());
    }
}
