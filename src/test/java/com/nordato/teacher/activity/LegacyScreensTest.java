/*
 * Exercises the older classroom screens under Robolectric, with data created through the same
 * endpoints the app uses. The @Before method logs in the seeded teacher and stores the session;
 * tests that need someone else replace the session field and store it again. The call helper signs
 * every request with that field's UID and Token. The other helpers move between screens: next
 * checks and builds the started activity, rowWith finds a list row by its visible text, and tap
 * clicks it the way a touch would. addMember and roomIdOf prepare rooms and students without the
 * UI.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.nordato.teacher.App;
import com.nordato.teacher.HubTestSupport;
import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.utils.Utils;
import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older activity screens (ClassRoomListActivity and the screens it leads to). */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

    /**
     * The current login reply; call reads its UID and Token, so reassigning it switches which
     * teacher later calls act as.
     */
    private JSONObject session;

    /** Logs the seeded teacher in and stores the session as LoginActivity does. */
    @Before
    public void logIn() {
        Map<String, String> p = new HashMap<>();
        p.put("t", "0");
        p.put("phone", TestSupport.PHONE);
        p.put("pwd", TestSupport.PASSWORD);
        session = TestSupport.call("login", p);
        TestSupport.storeSession(RuntimeEnvironment.getApplication(), session);
    }

    @Test
    public void createAndEnterARoomThenItsScreensShowTheServersData() {
        ClassRoomListActivity home = Robolectric.buildActivity(ClassRoomListActivity.class).setup().get();
        // Waits for the seeded teacher's name, loaded asynchronously, before using the screen.
        TestSupport.waitFor("the teacher", () -> text(home).contains("王老师"));
        TestSupport.click(home.findViewById(R.id.rl_add3));
        CreateClassRoomActivity create = next(home, CreateClassRoomActivity.class);
        TextView number = create.findViewById(R.id.tv_jsbh);
        // The create screen fills in the room number asynchronously, so its length is polled.
        TestSupport.waitFor("a new room number", () -> number.length() > 0);
        String roomNo = number.getText().toString();
        // Adds a suffix from nanoTime modulo 100000 (for example, 9876543210 gives 43210) so that
        // rows left from earlier runs are unlikely to match this note.
        String note = "旧版" + System.nanoTime() % 100000;
        ((EditText) create.findViewById(R.id.et_jsbz)).setText(note);
        TestSupport.click(create.findViewById(R.id.bt_qrcj));
        TestSupport.waitFor("the list again", create::isFinishing);

        ClassRoomListActivity list = next(create, ClassRoomListActivity.class);
        RecyclerView rooms = list.findViewById(R.id.rv_classroom_list);
        // The row is tapped through touch events sent to the list, which is where the list's item
        // clicks are detected.
        tap(rooms, rowWith(rooms, note));
        TestSupport.waitFor("the room", list::isFinishing);
        ClassRoomActivity room = next(list, ClassRoomActivity.class);
        assertEquals(roomNo, ((TextView) room.findViewById(R.id.tv_classroom_num)).getText().toString());
        // The room name is shown wrapped in full-width parentheses around the note.
        assertEquals("（" + note + "）", ((TextView) room.findViewById(R.id.tv_classroom_name)).getText().toString());

        // Reads the stored roomID, which the submit calls below need in place of the displayed
        // number.
        String roomID = Utils.getValue(room, "roomID");
        addMember(roomNo, "200004");
        call("submitBBC", "roomID", roomID, "mContent", "周五带尺子" + note);
        call("submitQuestion", "roomID", roomID, "mContent", "第三题怎么做" + note, "pics", "");
        call("submitRec", "roomID", roomID, "Title", "分数入门" + note, "HeadPic", "", "VURL",
                TestSupport.url("/v.mp4").toString(), "Times", "60", "Abstract", "");
        // A lesson recorded from the case screen earlier and still kept on the device.
        WeikeMo held = new WeikeMo();
        // Uses epoch seconds as the id; insertOrReplace overwrites an earlier row that has the
        // same second rather than failing.
        held.id = System.currentTimeMillis() / 1000;
        App.getApp().getDaoSession().getWeikeMoDao().insertOrReplace(held);
        // Points UniqueId at the inserted lesson so the case screen has one to find.
        Utils.putValue(room, "UniqueId", String.valueOf(held.id));
        // Each entry holds the view to click in the room, the screen it must open and a text that
        // screen must show.
        Object[][] entries = {{R.id.rl_classroom_stu, StudentsActivity.class, "赵小丽"},
                {R.id.rl_bbc, BBCActivity.class, "周五带尺子" + note},
                {R.id.rl_talk, QAActivity.class, "第三题怎么做" + note},
                {R.id.rl_aljx, CaseStudyActivity.class, "分数入门" + note}};
        for (Object[] e : entries) {
            // A fresh room activity for each entry gives each click a clean queue of started
            // activities.
            room = Robolectric.buildActivity(ClassRoomActivity.class).setup().get();
            TestSupport.click(room.findViewById((Integer) e[0]));
            @SuppressWarnings("unchecked")
            Activity screen = next(room, (Class<? extends Activity>) e[1]);
            TestSupport.waitFor(e[2] + " on " + screen, () -> text(screen).contains((String) e[2]));
        }
    }

    @Test
    public void applyActivityApprovesAnApplication() {
        Map<String, String> p = new HashMap<>();
        p.put("t", "0");
        p.put("phone", "13900139000");
        p.put("pwd", TestSupport.PASSWORD);
        // Switches to a second seeded teacher, replacing the session stored by @Before.
        session = TestSupport.call("login", p);
        TestSupport.storeSession(RuntimeEnvironment.getApplication(), session);
        ApplyActivity a = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        // Waits for the loaded totals before touching the inbox, so its rows are present.
        TestSupport.waitFor("25 and a half hours taught", () -> text(a).contains("累计上课时长25小时30分"));
        RecyclerView inbox = a.findViewById(R.id.ycl);
        TestSupport.click(rowWith(inbox, "王小刚").findViewById(R.id.bt_applyitem_agree));
        TestSupport.waitFor("the joined mark", () -> rowWith(inbox, "王小刚")
                .findViewById(R.id.tv_applyitem_yjr).getVisibility() == View.VISIBLE);
        // Confirms the approval on the server: the room's member list must now contain student
        // 200003.
        JSONObject members = call("GetStudLists", "roomID", roomIdOf("300001"), "p", "1");
        assertTrue(members.toString().contains("\"studID\":\"200003\""));
    }

    @Test
    public void twoStudentsDeletedOneAfterTheOtherBothLeaveTheList() {
        // A brand-new teacher and room, so the list holds only the two students added below.
        session = TestSupport.newTeacher(TestSupport.newPhone());
        TestSupport.storeSession(RuntimeEnvironment.getApplication(), session);
        String roomNo = call("GetNewRoomID").optString("newRoomID");
        call("CreateRoom", "newRoomID", roomNo, "roomName", "删人");
        addMember(roomNo, "200004");
        addMember(roomNo, "200005");
        // Stores the internal roomID so that StudentsActivity opens on this room.
        Utils.putValue(RuntimeEnvironment.getApplication(), "roomID", roomIdOf(roomNo));
        StudentsActivity a = Robolectric.buildActivity(StudentsActivity.class).setup().get();
        SwipeMenuRecyclerView list = a.findViewById(R.id.ycl);
        // Both menu items are looked up before either is clicked, while both rows are still
        // listed.
        View first = HubTestSupport.swipeMenuItem(list, rowWith(list, "赵小丽"), "删除");
        View second = HubTestSupport.swipeMenuItem(list, rowWith(list, "陈小华"), "删除");
        // Both deletes are sent before either reply comes back.
        first.performClick();
        second.performClick();
        TestSupport.waitFor("both students gone", () -> !text(a).contains("赵小丽") && !text(a).contains("陈小华"));
    }

    @Test
    public void userCentreReturnsToItsOriginAndOpensMemberPayAndAbout() {
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        TestSupport.click(apply.findViewById(R.id.rl_more));
        UserDataActivity user = next(apply, UserDataActivity.class);
        TestSupport.waitFor("the teacher", () -> text(user).contains("王老师"));
        TestSupport.click(user.findViewById(R.id.rl_userdata_back));
        next(user, ApplyActivity.class);

        UserDataActivity centre = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        TestSupport.click(centre.findViewById(R.id.rl_member_pay));
        MemberPayActivity pay = next(centre, MemberPayActivity.class);
        // Only the part before '?' is compared, so query parameters may differ. For example,
        // "/pay?x=1" becomes "/pay".
        String page = call("GetRechPageURL").optString("PageURL");
        WebView web = pay.findViewById(R.id.wv_member);
        // String.valueOf turns a not-yet-loaded null into "null", which fails the prefix check
        // instead of throwing.
        TestSupport.waitFor("the recharge page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .startsWith(page.split("\\?")[0]));
        TestSupport.click(pay.findViewById(R.id.iv_member_back));
        UserDataActivity back = next(pay, UserDataActivity.class);

        TestSupport.click(back.findViewById(R.id.rl_about));
        AboutXHBActivity about = next(back, AboutXHBActivity.class);
        assertTrue(text(about).contains("关于小白板"));
        TestSupport.click(about.findViewById(R.id.iv_about_xhb_back));
        next(about, UserDataActivity.class);
    }

    @Test
    public void anExpiredSessionGoesBackToTheStartScreen() {
        // Only TOKEN is replaced; the UID saved by @Before stays, so the final assertion shows
        // that the app cleared it.
        Utils.putValue(RuntimeEnvironment.getApplication(), "TOKEN", "expired");
        ClassRoomListActivity list = Robolectric.buildActivity(ClassRoomListActivity.class).setup().get();
        TestSupport.waitFor("the start screen", list::isFinishing);
        next(list, MainActivity.class);
        assertEquals("", Utils.getValue(list, "UID"));
    }

    /** Adds the student to the room; an invitation it makes instead is accepted, as the student would. */
    private void addMember(String roomNo, String studID) {
        call("AddedStudToRoom", "StudID", studID, "roomIDDF", roomNo, "t", "0");
        for (int p = 1, pages = 1; p <= pages; p++) {
            JSONObject page = call("GetApplyLists", "p", "" + p);
            pages = Integer.parseInt(page.optString("Count")) / 15 + 1;
            JSONArray inbox = page.optJSONArray("Lists");
            for (int i = 0; i < inbox.length(); i++) {
                JSONObject item = inbox.optJSONObject(i);
                if (roomNo.equals(item.optString("roomIDDF")) && "0".equals(item.optString("Flag"))) {
                    call("SetFlagForAddedStud", "ID", item.optString("ID"), "t", "1", "n", item.optString("n"));
                }
            }
        }
    }

    /**
     * Maps a displayed room number (roomIDDF) to the internal roomID, using the first list
     * GetMyClassrooms returns. An unknown number fails the test with AssertionError.
     */
    private String roomIdOf(String roomNo) {
        JSONArray rooms = call("GetMyClassrooms").optJSONArray("Lists");
        for (int i = 0; i < rooms.length(); i++) {
            if (roomNo.equals(rooms.optJSONObject(i).optString("roomIDDF"))) {
                return rooms.optJSONObject(i).optString("roomID");
            }
        }
        throw new AssertionError("no room " + roomNo);
    }

    /** Calls an endpoint with the session's uid and Token, and asserts Flag "0". */
    private JSONObject call(String endpoint, String... keysAndValues) {
        Map<String, String> p = new HashMap<>();
        p.put("uid", session.optString("UID"));
        p.put("Token", session.optString("Token"));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        JSONObject reply = TestSupport.call(endpoint, p);
        assertEquals(endpoint + ": " + reply, "0", reply.optString("Flag"));
        return reply;
    }

    /**
     * Asserts the started class first, so a missing intent fails here rather than in
     * buildActivity, then builds and sets up the screen from that same intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Joins the window's visible texts with "|", so a search can match within any single text.
     */
    private static String text(Activity a) {
        return String.join("|", TestSupport.visibleTexts(a.getWindow().getDecorView()));
    }

    /** The row showing the text, scrolled into view; waits for it to be listed. */
    private static View rowWith(RecyclerView rv, String text) {
        View[] row = new View[1];
        TestSupport.waitFor("a row with " + text, () -> {
            int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            for (int i = 0; i < n && row[0] == null; i++) {
                rv.scrollToPosition(i);
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                if (h != null && String.join("|", TestSupport.visibleTexts(h.itemView)).contains(text)) {
                    row[0] = h.itemView;
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** A finger's tap on the row, as the list sees it. */
    private static void tap(RecyclerView rv, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
