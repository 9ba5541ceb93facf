/*
 * Drives the teacher app under Robolectric from a fresh teacher account through the hub's room
 * list into the live activity, then checks the shared whiteboard from outside. Checks go three
 * ways: a second socket.io client joined to the same board, a second activity acting as a viewer,
 * and the stub server's log file read by count. enterOwnRoom fills hub, roomNo, abcRoom and userId
 * and must run first, because every other helper reads them. liveScreen stores the activity
 * controller in live so that leave can tear down whatever a test left running.
 */
package com.nordato.teacher.live;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.live.ABCLiveUIHelp;
import com.calsazo.livemeeting.sdk.biz.core.ABCElement;
import com.calsazo.livemeeting.sdk.biz.core.ABCLineStroke;
import com.calsazo.livemeeting.sdk.biz.core.ABCWhiteboardFragment;
import com.nordato.teacher.HubTestSupport;
import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.activity.PlayActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.activity.XHBTeaLiveActivity;
import com.nordato.teacher.bean.YunFileDownloadBean;
import com.nordato.teacher.fragment.ClassRoomDetailFragment;
import com.nordato.teacher.fragment.KTHGFragment;
import com.nordato.teacher.network.ServerAddress;
import com.nordato.teacher.utils.Utils;
import com.norletia.open.api.model.RoomMo;
import com.wbkit.proto.WbProto3;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

import static com.nordato.teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A live class, from the hub after a login and entering one's own room: the shared
 * whiteboard through the whiteboard server, cloud-drive files on it, the class's end and replay,
 * and the refusals on the way in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveClassTest {

    /**
     * Set by enterOwnRoom; shown, openRecordPopup and liveScreen read it, so none of them work
     * before a room has been entered.
     */
    private TeaClassroomActivity hub;
    /**
     * The number handed out by GetNewRoomID; it is what the hub's list shows and what the live
     * screen's room label begins with.
     */
    private String roomNo;
    /**
     * Taken from the hub's stored value "ABCRoomID" once the room is open; it is the whiteboard id
     * in the socket query, in the built command and in count's log pattern.
     */
    private String abcRoom;
    /**
     * The teacher's UserID from GetMyInfo; strokes drawn on the teacher's board are expected to
     * carry it as their uid.
     */
    private String userId;
    /**
     * Controller of the latest live screen built by liveScreen; the recorded-class test destroys
     * it itself, which the isDestroyed check in leave then respects.
     */
    private ActivityController<XHBTeaLiveActivity> live;

    /**
     * The teacher leaves a class still running (its end reaches the server, which sends the room's
     * clients away); downloads for the whiteboard land under the working directory ("/" on a device).
     */
    @After
    public void leave() {
        // Skipped when no live screen was built or when a test already destroyed it, so destroy is
        // never driven twice on one controller.
        if (live != null && !live.get().isDestroyed()) {
            live.pause().stop().destroy();
            TestSupport.settle(200);
        }
        File dir = new File("sdcard/.xbbjykj");
        // listFiles gives null when the folder does not exist, which is why the loop substitutes
        // an empty array.
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        dir.delete();
        // File.delete only removes empty directories, so the parent goes only if nothing else was
        // written beside the download folder.
        dir.getParentFile().delete();
    }

    /** A new teacher with a room "直播" signs in and enters the room from the hub's list. */
    private void enterOwnRoom() throws Exception {
        String phone = TestSupport.newPhone();
        JSONObject t = TestSupport.newTeacher(phone);
        Map<String, String> s = HubTestSupport.params("uid", t.getString("UID"), "Token", t.getString("Token"));
        // The first call carries only uid and Token; the same map is then extended with the new
        // room's number and name and reused for CreateRoom.
        roomNo = TestSupport.call("GetNewRoomID", s).getString("newRoomID");
        s.put("newRoomID", roomNo);
        s.put("roomName", "直播");
        TestSupport.call("CreateRoom", s);
        hub = HubTestSupport.openHub(phone, "");
        userId = HubTestSupport.callAsMe("GetMyInfo", "t", "0").getString("UserID");
        ViewGroup list = hub.findViewById(R.id.rv_trial_classroom_list);
        // Waits until the list has rows and one of them shows roomNo; the click then takes the
        // first row, which works because this fresh teacher owns only the room just created.
        waitFor("the room in the list", () -> list.getChildCount() > 0 && TestSupport.visibleTexts(list).contains(roomNo));
        TestSupport.click(list.getChildAt(0));
        waitFor("the room", () -> shown() instanceof ClassRoomDetailFragment && shown().getView() != null);
        TestSupport.settle(200); // the room's own GetMyInfo, whose UserID the live screen is started with
        // Read from the hub's stored values only after the room has opened and the settle above
        // has passed.
        abcRoom = Utils.getValue(hub, "ABCRoomID");
    }

    /**
     * The fragment the hub currently shows, as HubTestSupport reports it; the room detail must be
     * shown before the popup or the replay button can be found in its view.
     */
    private Fragment shown() {
        return HubTestSupport.shown(hub);
    }

    /** 开始上课 → the record popup (recording turned on if asked) → the live screen the hub starts. */
    private XHBTeaLiveActivity startClass(boolean record) {
        // With record set, rl_bulz is tapped and rl_lz must become visible before bt_change starts
        // the class; without it, the class starts unrecorded.
        View popup = openRecordPopup();
        if (record) {
            TestSupport.click(popup.findViewById(R.id.rl_bulz));
            waitFor("recording on", () -> popup.findViewById(R.id.rl_lz).getVisibility() == View.VISIBLE);
        }
        TestSupport.click(popup.findViewById(R.id.bt_change));
        return liveScreen();
    }

    private View openRecordPopup() {
        TestSupport.click(shown().getView().findViewById(R.id.rl_live));
        // Robolectric's application shadow returns the most recent popup, which is the one rl_live
        // just opened; the assertion fails if the tap opened nothing.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** The activity the hub was asked to start, created and shown as the host would. */
    private XHBTeaLiveActivity liveScreen() {
        // A one-slot array so the lambda can keep the intent it found; getNextStartedActivity
        // takes the intent off the queue, so it is read only once.
        Intent[] started = new Intent[1];
        waitFor("the live screen started", () -> (started[0] = shadowOf(hub).getNextStartedActivity()) != null);
        // setup runs the activity through creation, start and resume, as the host would, and the
        // controller is kept in live for the teardown.
        live = Robolectric.buildActivity(XHBTeaLiveActivity.class, started[0]).setup();
        return live.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForBoard(Activity a) {
        // A page label such as "1/1" only appears after the board's pages have arrived, so this
        // waits for the server's state rather than just for the layout.
        waitFor("the board from the server", () -> text(a, com.norletia.live.wb.R.id.abc_tv_page).startsWith("1/"));
    }

    private static boolean hasStrokeOf(Activity a, String uid) {
        // The board fragment is looked up by its tag "abc_whiteboard"; only elements on the
        // current page count.
        ABCWhiteboardFragment f = (ABCWhiteboardFragment) a.getFragmentManager().findFragmentByTag("abc_whiteboard");
        for (ABCElement e : f.getCurPageElements()) {
            // Only line strokes with this uid and at least one segment count, so an empty stroke
            // or one from another user does not match.
            if (e instanceof ABCLineStroke && uid.equals(e.uid) && !((ABCLineStroke) e).getSegments().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** One finger drawn slowly across the board. */
    private static void draw(Activity a) {
        View board = a.findViewById(com.norletia.live.wb.R.id.control_view);
        // All events share the down time t0 but carry later event times, so the gesture reads as
        // 1.1 s long even though it is dispatched at once.
        long t0 = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            // Each of the ten moves steps 10 right and 5 down, so move 10 lands at (200,150) at
            // t0+1000, the same point where the up event follows 100 ms later.
            board.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 100, MotionEvent.ACTION_MOVE, 100 + i * 10, 100 + i * 5, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 1100, MotionEvent.ACTION_UP, 200, 150, 0));
    }

    @Test
    public void aClassStartedInTheRoomSharesStrokesBothWays() throws Exception {
        enterOwnRoom();
        XHBTeaLiveActivity teacher = startClass(false);
        assertTrue(text(teacher, com.norletia.live.wb.R.id.abc_tv_room).startsWith(roomNo));
        waitFor("connected", () -> "白板已连接".equals(text(teacher, com.norletia.live.wb.R.id.abc_tv_status)));
        waitForBoard(teacher);

        IO.Options o = new IO.Options();
        o.transports = new String[]{"websocket"};
        // The query reuses the teacher's ABCToken but gives uid 200001 and the room's whiteboard
        // id, so this client joins the same board as a different user.
        o.query = "token=" + HubTestSupport.callAsMe("GetMyInfo", "t", "0").getString("ABCToken") + "&uid=200001&rid=" + abcRoom;
        Socket other = IO.socket(URI.create(ServerAddress.of("https://wb.sdk-vendor.example/")), o);
        List<WbProto3.WLNewCommand> received = new CopyOnWriteArrayList<>();
        // Runs on the socket's thread while the test thread polls the list, hence the
        // CopyOnWriteArrayList; a payload that fails to parse is rethrown unchecked.
        other.on("WB_MULTI_COWORKERLIST_SYNC", args -> {
            try {
                received.addAll(WbProto3.WLNewCommandList.parseFrom((byte[]) args[0]).getInfoList());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        other.connect();
        waitFor("the other client", other::connected);

        draw(teacher);
        // Only the first command received is checked; it must name the teacher's UserID and this
        // room's whiteboard.
        waitFor("the teacher's stroke at the other client", () -> !received.isEmpty()
                && received.get(0).getUserid().equals(userId) && received.get(0).getWhiteboardid().equals(abcRoom));

        WbProto3.WLTouchPoint a = WbProto3.WLTouchPoint.newBuilder().setX(300).setY(300).build();
        WbProto3.WLTouchPoint b = WbProto3.WLTouchPoint.newBuilder().setX(600).setY(500).build();
        // A single segment from (300,300) to (600,500) with each handle on its own end point,
        // nested as segment bytes inside a WLCreateElement inside a CREATE_ELEMENT command from
        // user 200001.
        WbProto3.WLBezierSegment seg = WbProto3.WLBezierSegment.newBuilder().setStart(a).setOutHandle(a).setInHandle(b).setEnd(b)
                .setColor(0xFFFF0000).setSize(6).setPosition(WbProto3.WLBezierSegment.Type.BOTH).build();
        WbProto3.WLNewCommand cmd = WbProto3.WLNewCommand.newBuilder().setType(WbProto3.WLNewCommand.Type.CREATE_ELEMENT)
                .setCommandData(WbProto3.WLCreateElement.newBuilder().setType(WbProto3.WLCreateElement.Type.BEZIER_SGEMENT)
                        .setElementData(seg.toByteString()).build().toByteString())
                .setWhiteboardid(abcRoom).setUserid("200001").build();
        other.emit("WB_MULTI_COWORKERLIST_REQUEST", (Object) WbProto3.WLNewCommandList.newBuilder().addInfo(cmd).build().toByteArray());
        waitFor("the other client's stroke on the teacher's board", () -> hasStrokeOf(teacher, "200001"));
        other.close();
    }

    @Test
    public void aLateViewerGetsThePageAndFollowsTheTeacher() throws Exception {
        enterOwnRoom();
        XHBTeaLiveActivity teacher = startClass(false);
        waitForBoard(teacher);
        draw(teacher);
        // The server's log must show at least one segment on page 0 by the teacher before the
        // viewer joins, so the viewer has to receive it from the server.
        waitFor("the stroke kept by the server", () -> count("page 0: segment by " + userId) > 0);

        // A viewer joins as the live SDK's viewer host starts its screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The room as the live SDK's viewer entry expects it: the whiteboard id as room_id and the
        // room number as its name.
        RoomMo room = new RoomMo();
        room.room_id = abcRoom;
        room.name = roomNo;
        room.live_type = 1;
        ABCLiveUIHelp help = ABCLiveUIHelp.init().setUserID("200002");
        help.setRoleType(1);
        help.startPlayLivingActivity(host, room, PlayActivity.class);
        // The plain host activity records the intent startPlayLivingActivity sent, and that intent
        // builds the viewer screen.
        Activity viewer = Robolectric.buildActivity(PlayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor("page 1 from the server", () -> hasStrokeOf(viewer, userId));
        TestSupport.click(teacher.findViewById(com.norletia.live.wb.R.id.abc_bt_add));
        // Adding a page moves the viewer to "2/2" with the stroke gone; the prev tap must bring
        // back "1/2" with the stroke, and the clear tap must remove it.
        waitFor("the viewer on the new page", () -> text(viewer, com.norletia.live.wb.R.id.abc_tv_page).equals("2/2") && !hasStrokeOf(viewer, userId));
        TestSupport.click(teacher.findViewById(com.norletia.live.wb.R.id.abc_bt_prev));
        waitFor("the viewer back on page 1", () -> text(viewer, com.norletia.live.wb.R.id.abc_tv_page).equals("1/2") && hasStrokeOf(viewer, userId));
        TestSupport.click(teacher.findViewById(com.norletia.live.wb.R.id.abc_bt_clear));
        waitFor("the page cleared for the viewer", () -> !hasStrokeOf(viewer, userId));
    }

    @Test
    public void cloudPictureAndPdfGoOnTheBoardDownloadedOnce() throws Exception {
        enterOwnRoom();
        // Only the picture's id is kept, for the download-record check at the end.
        String picID = HubTestSupport.uploadToYun("0", "黑板.png", HubTestSupport.png());
        HubTestSupport.uploadToYun("0", "讲义.pdf", HubTestSupport.pdf());
        XHBTeaLiveActivity teacher = startClass(false);
        waitForBoard(teacher);

        insert(teacher, "黑板.png");
        // Each pattern is a regex checked against the log on every poll; the second picture insert
        // must raise the image count on page 0 from 1 to 2.
        waitFor("the picture on the server's board", () -> count("page 0: image \\S+ by " + userId) == 1);
        insert(teacher, "讲义.pdf");
        waitFor("the PDF on the server's board", () -> count("page \\d+: document \\S+ of 1 pages by " + userId) == 1);
        insert(teacher, "黑板.png");
        waitFor("the picture again", () -> count("page 0: image \\S+ by " + userId) == 2);
        // The picture went on the board twice, but only one download record exists for its fileID,
        // so the second insert did not fetch the file again.
        assertEquals(1, DataSupport.where("fileID = ?", picID).find(YunFileDownloadBean.class).size());
    }

    /** 云盘 → the file's row → 确认: the file goes on the board and the cloud dialog closes. */
    private void insert(XHBTeaLiveActivity teacher, String name) {
        TestSupport.click(teacher.findViewById(com.norletia.live.wb.R.id.abc_bt_yunpan));
        Dialog yun = dialogWith(R.id.lv_yun_file);
        ListView files = yun.findViewById(R.id.lv_yun_file);
        // A one-slot array so the polling lambda can hand back the row it found.
        View[] row = new View[1];
        waitFor(name + " in the cloud dialog", () -> {
            // Only rows currently laid out as children of the list are searched, and the first
            // whose visible texts include the name is taken.
            for (int i = 0; i < files.getChildCount(); i++) {
                if (TestSupport.visibleTexts(files.getChildAt(i)).contains(name)) {
                    row[0] = files.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        TestSupport.click(row[0].findViewById(R.id.ll_all_item));
        Dialog confirm = dialogWith(R.id.tv_confirm);
        assertEquals("是否确认插入文件到白板", ((TextView) confirm.findViewById(R.id.tv_body)).getText().toString());
        TestSupport.click(confirm.findViewById(R.id.tv_confirm));
        // The insert only counts as finished once the cloud dialog has closed.
        waitFor("the cloud dialog closed", () -> !yun.isShowing());
    }

    /** The last dialog shown that holds the view. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back, so a newer dialog wins over an older one that
        // holds a view with the same id; an AssertionError is thrown when none holds it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog with the view");
    }

    /** How many lines of the server's console about this room's boards match. */
    private int count(String regex) {
        try {
            // The whole log is read again on every call, relative to the working directory, so
            // counts always cover everything logged so far.
            String log = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/stub-server.log")), "UTF-8");
            // The prefix keeps only this room's lines; for example, count("page 0: image \\S+ by
            // 42") matches "whiteboard R board b1 page 0: image f.png by 42" when abcRoom is R.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("whiteboard " + abcRoom + " board \\S+ " + regex).matcher(log);
            int n = 0;
            while (m.find()) {
                n++;
            }
            return n;
        } catch (Exception e) {
            // Any read failure becomes a test failure instead of a count of zero.
            throw new AssertionError(e);
        }
    }

    @Test
    public void endingARecordedClassLeavesAReplayOfTheRoom() throws Exception {
        enterOwnRoom();
        XHBTeaLiveActivity teacher = startClass(true);
        assertTrue(text(teacher, com.norletia.live.wb.R.id.abc_tv_room).contains("录制中"));
        waitForBoard(teacher);
        TestSupport.click(teacher.findViewById(com.norletia.live.wb.R.id.abc_bt_exit));
        // The exit tap only finishes the activity; destroying it here runs the end of class now,
        // and leave then skips it.
        assertTrue(teacher.isFinishing());
        live.pause().stop().destroy();
        waitFor("the server's answer", () -> "本次直播1分钟".equals(ShadowToast.getTextOfLatestToast()));
        // After this one recorded class, the teacher's SumTimes reads "1".
        assertEquals("1", HubTestSupport.callAsMe("GetMyInfo", "t", "0").getString("SumTimes"));

        TestSupport.click(shown().getView().findViewById(R.id.rl_replay));
        waitFor("the replay in the room's list", () -> shown() instanceof KTHGFragment && shown().getView() != null
                && TestSupport.visibleTexts(shown().getView()).contains("直播 直播课"));
    }

    @Test
    public void aFullStoreRefusesRecordingAndAnUnreachableBoardSaysSo() throws Exception {
        enterOwnRoom();
        // Submits at most 40 recordings and stops at the first reply whose Flag is not "0"; each
        // one claims 30 and its own video URL.
        for (int i = 0; i < 40 && "0".equals(HubTestSupport.callAsMe("submitRec", "roomID", "", "Title", "满" + i, "HeadPic", "",
                "VURL", TestSupport.url("/video/" + i + ".mp4").toString(), "Times", "30", "Abstract", "").optString("Flag")); i++) {
            // the teacher's own recordings fill the store
        }
        View popup = openRecordPopup();
        TestSupport.click(popup.findViewById(R.id.rl_bulz));
        waitFor("the server's reason", () -> "存储空间已满，请删除部分微课后再录制".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, rl_lz stays GONE, so the class that follows starts unrecorded.
        assertEquals(View.GONE, popup.findViewById(R.id.rl_lz).getVisibility());

        // The class starts unrecorded, but the whiteboard server cannot be reached. (The teacher
        // server's client fixed its address at first use, so only the whiteboard's moves.)
        String server = System.getProperty(ServerAddress.PROPERTY);
        int closed;
        // Port 0 lets the system pick a free port, and the socket is closed at once, so nothing is
        // listening there afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + closed);
        try {
            TestSupport.click(popup.findViewById(R.id.bt_change));
            XHBTeaLiveActivity teacher = liveScreen();
            waitFor("the board's own message", () -> "白板重连中…".equals(text(teacher, com.norletia.live.wb.R.id.abc_tv_status)));
        } finally {
            System.setProperty(ServerAddress.PROPERTY, server);
        }
    }
}
