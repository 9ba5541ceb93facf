/*
 * Checks the app's entry path. The splash screen hands over to the start screen after a delay.
 * That screen shows the login and register choices when no user is stored, and goes straight to
 * the classroom hub when a UID is already saved in preferences.
 */
package com.nordato.teacher.activity;

import android.content.Intent;

import com.nordato.teacher.TestSupport;
import com.nordato.teacher.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheStartScreenWithLoginAndRegister() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by one second runs the splash screen's delayed launch; without
        // it no next activity would have been started yet.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The intent the splash screen fired is reused, so the start screen is built as it was
        // actually launched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.awaitServer();
        TestSupport.settle(1500);
        assertTrue(TestSupport.visibleTexts(main.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("登录", "注册免费试用")));
        assertNull("no stored user: the start screen stays", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aStoredUserGoesStraightToTheHub() {
        // Saving a UID before the activity is built makes the start screen treat the user as
        // already signed in.
        Utils.putValue(RuntimeEnvironment.getApplication(), "UID", "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("the hub", () -> main.isFinishing());
        assertEquals(TeaClassroomActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
