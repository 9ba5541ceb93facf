/*
 * Signs in before each test as a seeded account, opens the hub and reaches the replay grid either
 * from a classroom or from Mine. Expected content comes from GetPlayBacks, for one room's roomID
 * or with an empty roomID for all rooms, and is compared with the grid's adapter count and its
 * children's texts. Tapping hands the Url to the video player activity, editing saves title,
 * abstract and an optional cover, and deleting removes the item. The last test drives KTHGActivity
 * instead of the fragment.
 */
package com.nordato.teacher.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.activity.CaseVideoPlayerActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import static com.nordato.teacher.TestSupport.visibleTexts;
import static com.nordato.teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Class replays, as the institution teacher of the seeded rooms 300001 and 300002 sees them: from a
 * classroom and from Mine, played, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplaysTest {

    /**
     * The login reply supplies the uid and Token used by the server calls behind the assertions.
     */
    private JSONObject login;
    private TeaClassroomActivity hub;

    @Before
    public void signIn() {
        Map<String, String> m = new HashMap<>();
        m.put("phone", "13900139000");
        m.put("pwd", TestSupport.PASSWORD);
        login = TestSupport.call("login", m);
        TestSupport.storeSession(RuntimeEnvironment.getApplication(), login);
        hub = Robolectric.buildActivity(TeaClassroomActivity.class).setup().get();
        waitFor("the classroom list", () -> shown() instanceof ClassroomListFragment && shown().getView() != null);
    }

    @Test
    public void aClassroomListsItsReplaysAndATapPlaysOne() throws Exception {
        GridView grid = openFromRoom("300001");
        // Server order is taken as grid order: item i of Lists is compared with child i.
        JSONArray replays = replays(roomID("300001")).getJSONArray("Lists");
        for (int i = 0; i < replays.length(); i++) {
            JSONObject r = replays.getJSONObject(i);
            assertTrue(visibleTexts(grid.getChildAt(i)).containsAll(
                    java.util.Arrays.asList(r.getString("Title"), r.getString("Duration"))));
        }
        // performItemClick runs the grid's item listener for position 0, as a tap would.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(CaseVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        String url = replays.getJSONObject(0).getString("Url");
        // The player gets the replay address in the Vurl extra.
        assertEquals(url, next.getStringExtra("Vurl"));

        CaseVideoPlayerActivity player = Robolectric.buildActivity(CaseVideoPlayerActivity.class, next).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vv_case_video));
        assertEquals(url, video.getVideoURIString());
        // The video view got the same address and was told to start.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The first 8 bytes of the served file are read; in an MP4 file, bytes 4 to 7 hold the box
        // type ftyp, and ISO-8859-1 maps each byte to one character.
        try (InputStream in = new java.net.URL(url).openStream()) {
            assertEquals("ftyp", new String(in.readNBytes(8), "ISO-8859-1").substring(4));
        }
    }

    @Test
    public void mineListsTheReplaysOfAllRooms() {
        // An empty roomID asks for the replays of all rooms, which must outnumber room 300001's
        // own.
        int all = Integer.parseInt(replays("").optString("Count"));
        assertTrue(all > Integer.parseInt(replays(roomID("300001")).optString("Count")));
        TestSupport.click(hub.findViewById(R.id.rl_mine));
        waitFor("Mine", () -> shown() instanceof MineFragment && shown().getView() != null);
        TestSupport.click(shown().getView().findViewById(R.id.rl_kthg));
        waitFor("all replays", () -> shown() instanceof KTHGFragment && shown().getView() != null
                && grid().getAdapter().getCount() == all);
    }

    @Test
    public void editingSavesTitleAbstractAndCoverAndAnEmptyTitleIsRefused() throws Exception {
        GridView grid = openFromRoom("300001");
        String before = replays(roomID("300001")).getJSONArray("Lists").getJSONObject(0).getString("Title");
        // The item's icon opens a popup whose entries lead to editing or deleting.
        TestSupport.click(grid.getChildAt(0).findViewById(R.id.iv_delete_video));
        TestSupport.click(popup().getContentView().findViewById(R.id.rl_xgbt));
        PopupWindow edit = popup();
        View e = edit.getContentView();
        // A title of a single space is refused like an empty one, and afterwards the server's
        // title is unchanged.
        type(e, R.id.et_wkbt, " ");
        TestSupport.click(e.findViewById(R.id.bt_change));
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        TestSupport.settle(300);
        assertEquals(before, replays(roomID("300001")).getJSONArray("Lists").getJSONObject(0).getString("Title"));

        // A cover picture from the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Read permission and mounted storage are set before the picker is opened from the cover.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageView cover = (ImageView) e.findViewById(R.id.iv_scfm);
        // The drawable before picking is kept, so a different drawable afterwards shows the picked
        // image was loaded.
        Drawable placeholder = cover.getDrawable();
        TestSupport.click(cover);
        TestSupport.click(popup().getContentView().findViewById(R.id.rl_xc));
        // The gallery request was started for a result; the PNG's file URI is handed back as the
        // picked image.
        ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
        shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        waitFor("the cover shown", () -> cover.getDrawable() != placeholder);

        type(e, R.id.et_wkbt, "分数复习课");
        type(e, R.id.et_wksm, "复习分数的意义和大小比较");
        TestSupport.click(e.findViewById(R.id.bt_change));
        waitFor("the new title", () -> visibleTexts(grid()).contains("分数复习课"));
        JSONObject saved = replays(roomID("300001")).getJSONArray("Lists").getJSONObject(0);
        assertEquals("分数复习课", saved.getString("Title"));
        assertEquals("复习分数的意义和大小比较", saved.getString("Abstract"));
        // The saved Logo address starts with the test server's base address, so the picture went
        // to the server.
        assertTrue(saved.getString("Logo"), saved.getString("Logo").startsWith(TestSupport.url("/").toString()));

        // The next replay's edit picks no picture, so its cover stays its own.
        String otherLogo = replays(roomID("300001")).getJSONArray("Lists").getJSONObject(1).optString("Logo");
        // The second replay is edited without picking an image; its Logo is compared before and
        // after.
        TestSupport.click(grid().getChildAt(1).findViewById(R.id.iv_delete_video));
        TestSupport.click(popup().getContentView().findViewById(R.id.rl_xgbt));
        type(popup().getContentView(), R.id.et_wkbt, "小数复习课");
        TestSupport.click(popup().getContentView().findViewById(R.id.bt_change));
        waitFor("the second title", () -> visibleTexts(grid()).contains("小数复习课"));
        assertEquals(otherLogo, replays(roomID("300001")).getJSONArray("Lists").getJSONObject(1).optString("Logo"));
    }

    @Test
    public void deletingAReplayRemovesItFromTheListAndTheServer() throws Exception {
        GridView grid = openFromRoom("300002");
        JSONObject replay = replays(roomID("300002")).getJSONArray("Lists").getJSONObject(0);
        // Counted before deleting; the wait then expects exactly one fewer.
        int count = grid.getAdapter().getCount();
        TestSupport.click(grid.getChildAt(0).findViewById(R.id.iv_delete_video));
        TestSupport.click(popup().getContentView().findViewById(R.id.rl_del));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor("the replay gone", () -> grid().getAdapter().getCount() == count - 1);
        // The id is searched with the comma after it, so an id such as 12 does not match inside
        // 123.
        assertTrue(!replays(roomID("300002")).toString().contains("\"ID\":" + replay.getInt("ID") + ","));
    }

    @Test
    public void theOlderReplayScreenRenamesAReplayAndKeepsItsAbstract() throws Exception {
        // An empty stored roomID is set before the screen is built, and the screen is then
        // expected to show the count for all rooms.
        com.nordato.teacher.utils.Utils.putValue(hub, "roomID", "");
        com.nordato.teacher.activity.KTHGActivity screen =
                Robolectric.buildActivity(com.nordato.teacher.activity.KTHGActivity.class).setup().get();
        GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.gv_kthg)).getRefreshableView();
        int all = Integer.parseInt(replays("").optString("Count"));
        // Waiting for both the adapter count and the laid-out children makes sure child 0 exists
        // before it is used.
        waitFor("all replays", () -> grid.getAdapter().getCount() == all && grid.getChildCount() == all);
        JSONObject replay = replays("").getJSONArray("Lists").getJSONObject(0);
        TestSupport.click(grid.getChildAt(0).findViewById(R.id.iv_delete_video));
        TestSupport.click(popup().getContentView().findViewById(R.id.rl_xgbt));
        type(popup().getContentView(), R.id.et_title, "期中复习");
        TestSupport.click(popup().getContentView().findViewById(R.id.bt_change));
        waitFor("the new title", () -> visibleTexts(grid).contains("期中复习"));
        JSONObject saved = replays("").getJSONArray("Lists").getJSONObject(0);
        assertEquals(replay.getInt("ID"), saved.getInt("ID"));
        // The same ID with the old Abstract shows that renaming on this screen left the abstract
        // as it was.
        assertEquals(replay.getString("Abstract"), saved.getString("Abstract"));
    }

    // ---- helpers ----

    private Fragment shown() {
        return hub.getFragmentManager().findFragmentById(R.id.fl_tea_classroom);
    }

    private GridView grid() {
        return ((PullToRefreshGridView) shown().getView().findViewById(R.id.gv_kthg)).getRefreshableView();
    }

    /** Enters the room from the list and opens its replays; returns the grid once it is filled. */
    private GridView openFromRoom(String no) {
        View list = shown().getView().findViewById(R.id.rv_classroom_list);
        waitFor("the room " + no, () -> visibleTexts(list).contains(no));
        View[] row = new View[1];
        // The loop keeps the last child whose texts contain the number; the wait above makes sure
        // at least one does.
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) list).getChildAt(i);
            if (visibleTexts(child).contains(no)) {
                row[0] = child;
            }
        }
        TestSupport.click(row[0]);
        waitFor("the room", () -> shown() instanceof ClassRoomDetailFragment && shown().getView() != null);
        TestSupport.click(shown().getView().findViewById(R.id.rl_replay));
        // The expected count is fetched from the server after the click, and the wait matches both
        // the adapter and the laid-out children to it.
        int count = Integer.parseInt(replays(roomID(no)).optString("Count"));
        waitFor("the replays", () -> shown() instanceof KTHGFragment && shown().getView() != null
                && grid().getAdapter().getCount() == count && grid().getChildCount() == count);
        return grid();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private Map<String, String> session() {
        Map<String, String> m = new HashMap<>();
        m.put("uid", login.optString("UID"));
        m.put("Token", login.optString("Token"));
        return m;
    }

    private String roomID(String no) {
        // Maps a room number shown on screen (roomIDDF) to the server's roomID; an unknown number
        // fails the test.
        JSONArray rooms = TestSupport.call("GetMyClassrooms", session()).optJSONArray("Lists");
        for (int i = 0; i < rooms.length(); i++) {
            if (no.equals(rooms.optJSONObject(i).optString("roomIDDF"))) {
                return rooms.optJSONObject(i).optString("roomID");
            }
        }
        throw new AssertionError("no room " + no);
    }

    private JSONObject replays(String roomID) {
        Map<String, String> m = session();
        m.put("roomID", roomID);
        // Only the first page of replays is requested.
        m.put("p", "1");
        return TestSupport.call("GetPlayBacks", m);
    }

    /** A photo in the device's storage, as the gallery hands it over. */
    private static File picture() throws Exception {
        // Writes a 64 by 36 PNG filled with one colour into the cache directory; its file URI is
        // what the picker result carries.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Bitmap b = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
