/*
 * Drives the hub's classroom screens while preparing and checking data through direct server
 * calls. Most tests register a teacher with a new phone and create rooms through GetNewRoomID and
 * CreateRoom. They store that login as the session and open the hub, then act on the screens,
 * waiting each time until the fragment in fl_tea_classroom is of the expected type and has its
 * view. Popups, dialogs and toasts are read from Robolectric's latest-shown records, so each
 * lookup has to come right after the click that opens it.
 */
package com.nordato.teacher.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordato.teacher.HubTestSupport;
import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.activity.TeaClassroomActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.nordato.teacher.TestSupport.visibleTexts;
import static com.nordato.teacher.TestSupport.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Classrooms from the hub: list, create, enter, rename, delete, members and bulletin board. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomsTest {

    /**
     * Set by hub(); shown, view and text all read through this activity, so they need hub() to
     * have run first.
     */
    private TeaClassroomActivity hub;

    @Test
    public void createdClassroomsAppearInTheListWithTheirNumbers() {
        hub(TestSupport.newTeacher(TestSupport.newPhone()));
        // A new teacher has no rooms, so the list screen starts with its hint visible.
        waitFor("the empty hint", () -> visibleTexts(view(R.id.rl_ts)).contains("您还没创建教室，可以通过右上角加号创建教室！"));
        String first = create("数学兴趣班");
        // An empty remark is accepted; the list then shows the placeholder remark and a member
        // count of 0, which the wait below expects.
        String second = create("");
        waitFor("both rooms", () -> visibleTexts(view(R.id.rv_trial_classroom_list))
                .containsAll(asList(first, "数学兴趣班", second, "暂无备注", "0人")));
        // Once rooms exist, the hint view is hidden (GONE), not just covered.
        assertEquals(View.GONE, view(R.id.rl_ts).getVisibility());
    }

    @Test
    public void enteringAClassroomShowsItsNameAndEntries() {
        JSONObject teacher = TestSupport.newTeacher(TestSupport.newPhone());
        // The room is created on the server before the hub opens, so the first list load already
        // holds it.
        String no = room(teacher, "语文");
        hub(teacher);
        enter(R.id.rv_trial_classroom_list, no);
        assertEquals(no, text(R.id.tv_classroom_iddf));
        // The title wraps the room name in full-width parentheses.
        assertEquals("（语文）", text(R.id.tv_classroom_name));
        assertTrue(visibleTexts(shown().getView()).containsAll(asList("公告栏", "答疑", "课堂回顾", "微课", "班成员", "开始上课")));
    }

    @Test
    public void renameFromTheSwipeMenuAndFromTheRoomMenu() {
        JSONObject teacher = TestSupport.newTeacher(TestSupport.newPhone());
        String no = room(teacher, "旧名");
        hub(teacher);
        // The swipe reveals the row's menu, whose rename button is then clicked directly.
        View row = row(R.id.rv_trial_classroom_list, no);
        swipeLeft(row);
        TestSupport.click(row.findViewById(R.id.tv_xgbz));
        type(popup().getContentView(), R.id.et_class_name, "新名一");
        TestSupport.click(popup().getContentView().findViewById(R.id.bt_change));
        // The wait looks the row up again on each poll, so a list that was rebuilt after the
        // rename is still matched.
        waitFor("the new name in the list", () -> visibleTexts(row(R.id.rv_trial_classroom_list, no)).contains("新名一"));

        // The second rename goes through the room's own menu; the test then visits the board and
        // comes back, to check that both the title and the list kept the new name.
        enter(R.id.rv_trial_classroom_list, no);
        TestSupport.click(view(R.id.rl_xl11));
        TestSupport.click(popup().getContentView().findViewById(R.id.rl_xgbz11));
        type(popup().getContentView(), R.id.et_class_name, "新名二");
        TestSupport.click(popup().getContentView().findViewById(R.id.bt_change));
        waitFor("the new title", () -> "（新名二）".equals(text(R.id.tv_classroom_name)));
        TestSupport.click(view(R.id.rl_bbc));
        waitFor("the board", () -> shown() instanceof BBCFragment && shown().getView() != null);
        TestSupport.click(view(R.id.rl_bbc_back));
        waitFor("the room again", () -> shown() instanceof ClassRoomDetailFragment && shown().getView() != null);
        assertEquals("（新名二）", text(R.id.tv_classroom_name));
        TestSupport.click(view(R.id.rl_back6));
        waitFor("the list", () -> shown() instanceof ClassroomListFragment && shown().getView() != null);
        waitFor("the new name in the list", () -> visibleTexts(row(R.id.rv_trial_classroom_list, no)).contains("新名二"));
    }

    @Test
    public void deletedClassroomsLeaveTheListAndTheServer() {
        JSONObject teacher = TestSupport.newTeacher(TestSupport.newPhone());
        String first = room(teacher, "甲班");
        String second = room(teacher, "乙班");
        hub(teacher);
        View row = row(R.id.rv_trial_classroom_list, first);
        swipeLeft(row);
        TestSupport.click(row.findViewById(R.id.tv_scjs));
        // Deleting asks for confirmation first; confirm clicks the confirm button of that dialog.
        confirm();
        waitFor("the first room gone", () -> !visibleTexts(view(R.id.rv_trial_classroom_list)).contains(first));

        enter(R.id.rv_trial_classroom_list, second);
        TestSupport.click(view(R.id.rl_xl11));
        TestSupport.click(popup().getContentView().findViewById(R.id.rl_scjs11));
        confirm();
        // Deleting from inside the room returns to the list, and with both rooms gone the empty
        // hint is visible again.
        waitFor("the list, empty", () -> shown() instanceof ClassroomListFragment && shown().getView() != null
                && view(R.id.rl_ts).getVisibility() == View.VISIBLE);
        // The server's count shows that both deletions reached the server, not just the screen.
        assertEquals("0", TestSupport.call("GetMyClassrooms", session(teacher)).optString("Count"));
    }

    @Test
    public void studentsAreFoundByIdAddedAndRemoved() {
        JSONObject teacher = TestSupport.newTeacher(TestSupport.newPhone());
        String no = room(teacher, "三班");
        hub(teacher);
        enter(R.id.rv_trial_classroom_list, no);
        openMembers();
        waitFor("no members", () -> "班成员（0）".equals(text(R.id.tv_students)));

        TestSupport.click(view(R.id.rl_stu_add));
        PopupWindow search = popup();
        View p = search.getContentView();
        // An id with no matching student shows the tip and keeps the student card hidden.
        type(p, R.id.et_stuid, "999999");
        TestSupport.click(p.findViewById(R.id.bt_search));
        waitFor("the tip", () -> p.findViewById(R.id.tv_apply_ts).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, p.findViewById(R.id.rl_stu_data).getVisibility());
        // A seeded student id fills the card with that student's name and ID.
        type(p, R.id.et_stuid, "200002");
        TestSupport.click(p.findViewById(R.id.bt_search));
        waitFor("the student", () -> "李小红".equals(((TextView) p.findViewById(R.id.tv_stu_name)).getText().toString()));
        assertEquals("ID:200002", ((TextView) p.findViewById(R.id.tv_stu_id)).getText().toString());
        TestSupport.click(p.findViewById(R.id.rl_apply_add));
        // Adding closes the search popup and leaves the success toast as the latest one.
        waitFor("the popup closed", () -> !search.isShowing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // The member list is read when the screen opens.
        TestSupport.click(view(R.id.rl_create_back));
        waitFor("the room", () -> shown() instanceof ClassRoomDetailFragment && shown().getView() != null);
        openMembers();
        waitFor("one member", () -> "班成员（1）".equals(text(R.id.tv_students))
                && visibleTexts(view(R.id.ycl)).contains("李小红"));
        // Removal uses the member row's swipe menu; the local click climbs from the menu text to
        // the view that handles the click.
        swipeLeft(row(R.id.ycl, "李小红"));
        click(HubTestSupport.find(view(R.id.ycl), "删除"));
        waitFor("the member removed", () -> !visibleTexts(view(R.id.ycl)).contains("李小红"));
        Map<String, String> q = session(teacher);
        // The server's roomID is not the room number shown on screen; the first room of this
        // teacher is used, and the teacher has only the one room made above.
        q.put("roomID", TestSupport.call("GetMyClassrooms", session(teacher)).optJSONArray("Lists").optJSONObject(0).optString("roomID"));
        q.put("p", "1");
        assertEquals("0", TestSupport.call("GetStudLists", q).optString("Count"));
    }

    @Test
    public void noticesArePostedNewestFirstAndAnEmptyOneIsNotSent() {
        JSONObject teacher = TestSupport.newTeacher(TestSupport.newPhone());
        String no = room(teacher, "公告班");
        hub(teacher);
        enter(R.id.rv_trial_classroom_list, no);
        TestSupport.click(view(R.id.rl_bbc));
        waitFor("the empty board", () -> shown() instanceof BBCFragment && shown().getView() != null
                && view(R.id.rl_ts).getVisibility() == View.VISIBLE);

        TestSupport.click(view(R.id.rl_bbc_add));
        PopupWindow add = popup();
        // Confirming with no text leaves the popup open and sends nothing, so the board keeps its
        // empty hint.
        TestSupport.click(add.getContentView().findViewById(R.id.rl_bbc_qrtj));
        TestSupport.settle(300);
        assertTrue(add.isShowing());
        assertEquals("请输入公告内容", ((EditText) add.getContentView().findViewById(R.id.et_bbc_text)).getHint().toString());
        assertEquals(View.VISIBLE, view(R.id.rl_ts).getVisibility());

        // Each post waits until its notice is first in the list, so after two posts the later
        // notice must come before the earlier one.
        post("明天带直尺");
        post("周五单元测验");
        List<String> board = visibleTexts(view(R.id.ycl));
        assertTrue(board.indexOf("周五单元测验") < board.indexOf("明天带直尺"));
    }

    @Test
    public void anInstitutionTeacherGetsNoCreateButtonAndNoRoomMenu() {
        // This account is signed in directly instead of being created; its rooms, such as 300001,
        // are listed in rv_classroom_list, not in the trial list.
        Map<String, String> login = new HashMap<>();
        login.put("phone", "13900139000");
        login.put("pwd", TestSupport.PASSWORD);
        hub(TestSupport.call("login", login));
        // Finding the row first also waits for the list to load before any visibility is checked.
        View row = row(R.id.rv_classroom_list, "300001");
        assertEquals(View.GONE, view(R.id.iv_add_classroom).getVisibility());
        assertEquals(View.GONE, view(R.id.rv_trial_classroom_list).getVisibility());
        swipeLeft(row);
        assertEquals(View.GONE, row.findViewById(R.id.tv_xgbz).getVisibility());
        enter(R.id.rv_classroom_list, "300001");
        assertEquals(View.GONE, view(R.id.rl_xl11).getVisibility());
    }

    // ---- helpers ----

    private void hub(JSONObject login) {
        // The session is stored before the activity is built, so the hub starts signed in as this
        // login.
        TestSupport.storeSession(RuntimeEnvironment.getApplication(), login);
        hub = Robolectric.buildActivity(TeaClassroomActivity.class).setup().get();
        // Every test starts on the classroom list; the view check rules out a fragment that has
        // been added but whose view is not created yet.
        waitFor("the classroom list", () -> shown() instanceof ClassroomListFragment && shown().getView() != null);
    }

    private Fragment shown() {
        return hub.getFragmentManager().findFragmentById(R.id.fl_tea_classroom);
    }

    private View view(int id) {
        // Looks only inside the fragment shown now, so an id from a screen that was replaced is
        // not found.
        return shown().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // Only the most recently shown popup is returned, so once a nested popup opens, this reads
        // the nested one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void confirm() {
        // The latest dialog is the confirmation opened by the click just before.
        Dialog d = ShadowDialog.getLatestDialog();
        TestSupport.click(d.findViewById(R.id.tv_confirm));
    }

    private static Map<String, String> session(JSONObject login) {
        // Builds the uid and Token parameters that the server calls here send; each call returns a
        // fresh map, so callers can add their own keys.
        Map<String, String> m = new HashMap<>();
        m.put("uid", login.optString("UID"));
        m.put("Token", login.optString("Token"));
        return m;
    }

    /** Creates a room on the server, as the create screen does, and returns its number. */
    private static String room(JSONObject teacher, String name) {
        // The server hands out the next room number first; CreateRoom then takes that number
        // together with the name, and a Flag of "0" is the success case asserted.
        String no = TestSupport.call("GetNewRoomID", session(teacher)).optString("newRoomID");
        Map<String, String> m = session(teacher);
        m.put("newRoomID", no);
        m.put("roomName", name);
        assertEquals("0", TestSupport.call("CreateRoom", m).optString("Flag"));
        return no;
    }

    /** Creates a room through the create screen and returns the number it showed. */
    private String create(String remark) {
        TestSupport.click(view(R.id.iv_add_classroom));
        // The create screen shows a room number, so the wait covers both the fragment and a
        // non-empty number.
        waitFor("the room number", () -> shown() instanceof CreateClassroomFragment && shown().getView() != null
                && text(R.id.tv_classroom_id).length() > 0);
        String no = text(R.id.tv_classroom_id);
        type(shown().getView(), R.id.et_jsbz, remark);
        TestSupport.click(view(R.id.bt_qrcj));
        waitFor("the list", () -> shown() instanceof ClassroomListFragment && shown().getView() != null);
        return no;
    }

    /** The list's row that shows the room number, once the list has it. */
    private View row(int listId, String no) {
        // A one-element array lets the lambda pass the matching row out, since a lambda cannot
        // assign a local variable.
        View[] found = new View[1];
        waitFor("the row of " + no, () -> {
            ViewGroup list = (ViewGroup) view(listId);
            for (int i = 0; i < list.getChildCount(); i++) {
                // A row matches when any of its visible texts equals the room number; the first
                // matching child is taken.
                if (visibleTexts(list.getChildAt(i)).contains(no)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        // Set once waitFor succeeds; until then the search is repeated, so a list that is still
        // loading is tried again.
        return found[0];
    }

    private void enter(int listId, String no) {
        TestSupport.click(row(listId, no));
        waitFor("the room", () -> shown() instanceof ClassRoomDetailFragment && shown().getView() != null);
    }

    private void openMembers() {
        TestSupport.click(view(R.id.rl_classroom_stu));
        waitFor("the members", () -> shown() instanceof StudentsFragment && shown().getView() != null);
    }

    private void post(String notice) {
        TestSupport.click(view(R.id.rl_bbc_add));
        type(popup().getContentView(), R.id.et_bbc_text, notice);
        TestSupport.click(popup().getContentView().findViewById(R.id.rl_bbc_qrtj));
        waitFor("the notice on top", () -> visibleTexts(view(R.id.ycl)).indexOf(notice) == 0);
    }

    /** A finger moving from the row's right part to its left. */
    private static void swipeLeft(View row) {
        // The gesture goes to the list, which handles the swipe, starting at 80% of its width at
        // the row's vertical middle.
        ViewGroup list = (ViewGroup) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 40 pixels, 10 ms apart, then a release 200 pixels left of the start: for a
        // list 1000 pixels wide, x runs 800, 760, 720, 680, 640, 600 and the release is at 600.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
        // A short pause lets the menu finish opening before the caller clicks into it.
        TestSupport.settle(50);
    }

    private static void click(View v) {
        // Climbs from the given view to the first ancestor with a click listener, since the view
        // holding the text may not handle clicks itself; reaching the top without one fails the
        // test.
        while (v != null && !v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        assertFalse(v == null);
        TestSupport.click(v);
    }
}
