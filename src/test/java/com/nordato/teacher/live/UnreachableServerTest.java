/*
 * Checks the teacher app with no server to reach. Login and room values are written straight into
 * the app's stored values, then the hub activity is built. The failed room-list load must show the
 * network message, and so must pressing start in the room's popup, and after that no activity is
 * launched.
 */
package com.nordato.teacher.live;

import android.view.View;
import android.widget.PopupWindow;

import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.fragment.ClassRoomDetailFragment;
import com.nordato.teacher.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs in its own JVM (a surefire execution of its own in the pom) where the one setting points
 * every address at a closed port, as when the server can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachableServerTest {

    /**
     * The same message is expected twice, first from the room-list load and then from the start
     * button.
     */
    private static final String UNREACHABLE = "网络连接失败，请检查网络";

    @Test
    public void startingAClassWithoutTheServerShowsTheCodesMessage() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // These values make the hub start as a signed-in teacher with a room chosen, without any
        // login call to the unreachable server.
        String[][] prefs = {{"UID", "1001"}, {"TOKEN", "t"}, {"UFlag", "2"}, {"roomID", "1"},
                {"roomIDDF", "300009"}, {"roomName", "直播"}, {"ABCRoomID", "abc-room-1"}};
        for (String[] p : prefs) {
            Utils.putValue(c, p[0], p[1]);
        }
        TeaClassroomActivity hub = Robolectric.buildActivity(TeaClassroomActivity.class).setup().get();
        TestSupport.waitFor("the room list's failure", () -> UNREACHABLE.equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so the second wait is met only by a new toast, not by the one from the room
        // list.
        ShadowToast.reset();
        // Opens the room detail directly, since the room list never loaded and has no row to tap.
        hub.setClassroomDetailFragment();
        TestSupport.waitFor("the room", () -> hub.findViewById(R.id.rl_live) != null);
        TestSupport.click(hub.findViewById(R.id.rl_live));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View start = popup.getContentView().findViewById(R.id.bt_change);
        TestSupport.click(start);
        TestSupport.waitFor("the code's message", () -> UNREACHABLE.equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity being null shows the failed start launched nothing.
        assertNull("no live screen", shadowOf(hub).getNextStartedActivity());
    }
}
