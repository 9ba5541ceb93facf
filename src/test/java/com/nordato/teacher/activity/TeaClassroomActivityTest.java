/*
 * Exercises the classroom hub activity: switching its bottom tabs, filling the Mine card from the
 * server's GetMyInfo reply, signing out when the stored token is rejected, and reacting to push
 * broadcasts. Push scenarios first set the ActivityManager's task list or process list. They then
 * send broadcasts aimed at the app's own package and wait for the visible result. Hubs are opened
 * and server calls made through the HubTestSupport helpers. Expected counts are read back from the
 * server at test time instead of being written into the test.
 */
package com.nordato.teacher.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.fragment.MessageFragment;
import com.nordato.teacher.fragment.MineFragment;
import com.nordato.teacher.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.nordato.teacher.HubTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeaClassroomActivityTest {

    @Test
    public void tabsSwitchAndMineCardShowsTheServersCounts() throws Exception {
        TeaClassroomActivity hub = openHub(TestSupport.PHONE, "");
        click(hub, R.id.rl_xx);
        TestSupport.waitFor("messages tab", () -> shown(hub) instanceof MessageFragment);
        click(hub, R.id.rl_mine);
        TestSupport.waitFor("mine tab", () -> shown(hub) instanceof MineFragment);
        waitForText(hub, "王老师");
        // The counts come from the server when the test runs, so the assertions follow whatever
        // the account holds; the card joins rooms and students into one line.
        JSONObject me = callAsMe("GetMyInfo", "t", "0");
        assertTrue(texts(hub).contains("ID:" + me.getString("UserID")));
        assertTrue(texts(hub).contains("教室" + me.getString("Rooms") + "间——学员" + me.getString("Students") + "人"));
        assertTrue(texts(hub).contains("学分" + me.getString("Account")));
        assertEquals("王老师", ((TextView) hub.findViewById(R.id.tv_user_nickname)).getText().toString());
    }

    @Test
    public void anExpiredSessionGoesBackToTheStartScreen() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A first hub opened with a valid session is closed before the token is overwritten, so
        // the second hub starts with the rejected value in preferences.
        openHub(TestSupport.PHONE, "").finish();
        Utils.putValue(ctx, "TOKEN", "expired");
        TeaClassroomActivity hub = Robolectric.buildActivity(TeaClassroomActivity.class).setup().get();
        // Finishing marks that the hub acted on the rejected token; by then the stored UID must be
        // cleared and the start screen launched.
        TestSupport.waitFor("signed out", hub::isFinishing);
        assertEquals("", Utils.getValue(ctx, "UID"));
        assertEquals(MainActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushNotificationShowsTheBadgeWhileTheHubIsOnTop() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The registration broadcast is sent before any hub exists, and the id it carries is
        // expected under RegistrationID in preferences.
        ctx.sendBroadcast(jpush("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-42"));
        TestSupport.waitFor("registration id stored", () -> "reg-42".equals(Utils.getValue(ctx, "RegistrationID")));

        TeaClassroomActivity hub = openHub(TestSupport.PHONE, "");
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(ctx, TeaClassroomActivity.class);
        // The hub is set as top of the only running task before any notification is sent, because
        // the badge is expected to change only while the hub is on top.
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        TextView badge = hub.findViewById(R.id.tv_xxnum);
        TextView name = hub.findViewById(R.id.tv_user_nickname);
        // Waiting for the nickname makes sure the hub's startup requests have come back before the
        // badge is checked.
        TestSupport.waitFor("header filled", () -> name.getText().length() > 0);

        // The extra is a JSON object; with newMsg at 2 the badge shows 2.
        ctx.sendBroadcast(notification("{\"newMsg\":\"2\",\"passed\":\"0\"}"));
        TestSupport.waitFor("badge 2", () -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
        // With no new message the passed count is shown instead.
        ctx.sendBroadcast(notification("{\"newMsg\":\"0\",\"passed\":\"3\"}"));
        TestSupport.waitFor("badge 3", () -> "3".equals(badge.getText().toString()));
    }

    @Test
    public void openingANotificationFromTheBackgroundRestartsAtSplash() {
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                ctx.getPackageName(), 1, new String[]{ctx.getPackageName()});
        // The only process entry is the app's own package, marked as background importance.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));

        ctx.sendBroadcast(jpush("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{}"));
        // The condition is already true, so the call only serves as a wait before the started
        // activity is read.
        TestSupport.waitFor("idle", () -> true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Masking to the two flags checks that both are set while ignoring any other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Setting the package limits the broadcast to this app's receivers.
     */
    private static Intent jpush(String action) {
        return new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Builds a received-notification broadcast whose extra is the given JSON payload.
     */
    private static Intent notification(String extra) {
        return jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.EXTRA", extra);
    }
}
