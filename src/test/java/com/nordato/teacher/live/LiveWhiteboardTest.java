package com.nordato.teacher.live;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.abc.live.ABCLiveUIHelp;
import com.calsazo.livemeeting.sdk.biz.core.ABCElement;
import com.calsazo.livemeeting.sdk.biz.core.ABCLineStroke;
import com.calsazo.livemeeting.sdk.biz.core.ABCLiveSDK;
import com.calsazo.livemeeting.sdk.biz.core.ABCWhiteboardFragment;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.activity.PlayActivity;
import com.nordato.teacher.activity.XHBTeaLiveActivity;
import com.nordato.teacher.network.ServerAddress;
import com.nordato.teacher.utils.Utils;
import com.norletia.live.wb.R;
import com.norletia.open.api.model.RoomMo;
import com.wbkit.proto.WbProto3;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

import static org.robolectric.Shadows.shadowOf;

/**
 * The live classroom's shared whiteboard, opened as ClassRoomDetailFragment opens it after
 * ComingAVLive: strokes go through the whiteboard server to the others in the room and back, and
 * whoever joins later follows the teacher's pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LiveWhiteboardTest {

    /** The seeded institution teacher's room 三年级二班 (room 1003). */
    private static final String ROOM = "1003";
    private static final String ABC_ROOM = "abc-room-1003";

    private JSONObject teacherLogin;

    /** The class ends (ExitAVLive), so the room's boards start empty for the next test. */
    @After
    public void endClass() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("uid", teacherLogin.getString("UID"));
        p.put("Token", teacherLogin.getString("Token"));
        p.put("roomID", ROOM);
        TestSupport.call("ExitAVLive", p);
    }

    private Activity openAsTeacher() throws Exception {
        teacherLogin = login("13900139000");
        Map<String, String> p = new HashMap<>();
        p.put("uid", teacherLogin.getString("UID"));
        p.put("Token", teacherLogin.getString("Token"));
        p.put("roomID", ROOM);
        p.put("recFlag", "0");
        TestSupport.call("ComingAVLive", p);
        return open(teacherLogin, "100002", 2, XHBTeaLiveActivity.class);
    }

    private static JSONObject login(String phone) {
        Map<String, String> p = new HashMap<>();
        p.put("phone", phone);
        p.put("pwd", TestSupport.PASSWORD);
        return TestSupport.call("login", p);
    }

    /** Starts the live screen of the room the way ClassRoomDetailFragment does, as userId in role. */
    private static Activity open(JSONObject login, String userId, int role, Class<? extends Activity> screen) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.putValue(host, "UID", login.getString("UID"));
        Utils.putValue(host, "TOKEN", login.getString("Token"));
        Utils.putValue(host, "roomID", ROOM);
        ABCLiveSDK.getInstance(host).initToken(login.getString("ABCToken"));
        RoomMo room = new RoomMo();
        room.room_id = ABC_ROOM;
        room.name = "300001";
        room.live_type = role == 2 ? 2 : 1;
        ABCLiveUIHelp help = ABCLiveUIHelp.init().setUserID(userId).setDefaultOpenCamera(true).setDefaultOpenMic(true);
        help.setRoleType(role);
        if (role == 2) {
            help.startInteractiveLiveActivity(host, room, screen);
        } else {
            help.startPlayLivingActivity(host, room, screen);
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        final Activity live = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.waitFor("the board from the server", () -> page(live).startsWith("1/"));
        return live;
    }

    private static String page(Activity a) {
        return ((TextView) a.findViewById(R.id.abc_tv_page)).getText().toString();
    }

    private static boolean hasStrokeOf(Activity a, String uid) {
        ABCWhiteboardFragment f = (ABCWhiteboardFragment) a.getFragmentManager().findFragmentByTag("abc_whiteboard");
        for (ABCElement e : f.getCurPageElements()) {
            if (e instanceof ABCLineStroke && uid.equals(e.uid) && !((ABCLineStroke) e).getSegments().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** One finger drawn slowly across the board. */
    private static void draw(Activity a) {
        View board = a.findViewById(R.id.control_view);
        long t0 = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 100, MotionEvent.ACTION_MOVE, 100 + i * 10, 100 + i * 5, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 1100, MotionEvent.ACTION_UP, 200, 150, 0));
    }

    @Test
    public void strokesCrossTheServerBothWays() throws Exception {
        Activity teacher = openAsTeacher();
        TestSupport.waitFor("connected", () -> "白板已连接".equals(((TextView) teacher.findViewById(R.id.abc_tv_status)).getText().toString()));

        IO.Options o = new IO.Options();
        o.transports = new String[]{"websocket"};
        o.query = "token=" + login(TestSupport.PHONE).getString("ABCToken") + "&uid=200001&rid=" + ABC_ROOM;
        Socket other = IO.socket(URI.create(ServerAddress.of("https://wb.sdk-vendor.example/")), o);
        final List<WbProto3.WLNewCommand> received = new CopyOnWriteArrayList<>();
        other.on("WB_MULTI_COWORKERLIST_SYNC", args -> {
            try {
                received.addAll(WbProto3.WLNewCommandList.parseFrom((byte[]) args[0]).getInfoList());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        other.connect();
        TestSupport.waitFor("the other client", other::connected);

        draw(teacher);
        TestSupport.waitFor("the teacher's stroke at the other client", () -> !received.isEmpty()
                && received.get(0).getUserid().equals("100002") && received.get(0).getWhiteboardid().equals(ABC_ROOM));

        WbProto3.WLTouchPoint a = WbProto3.WLTouchPoint.newBuilder().setX(300).setY(300).build();
        WbProto3.WLTouchPoint b = WbProto3.WLTouchPoint.newBuilder().setX(600).setY(500).build();
        WbProto3.WLBezierSegment seg = WbProto3.WLBezierSegment.newBuilder().setStart(a).setOutHandle(a).setInHandle(b).setEnd(b)
                .setColor(0xFFFF0000).setSize(6).setPosition(WbProto3.WLBezierSegment.Type.BOTH).build();
        WbProto3.WLNewCommand cmd = WbProto3.WLNewCommand.newBuilder().setType(WbProto3.WLNewCommand.Type.CREATE_ELEMENT)
                .setCommandData(WbProto3.WLCreateElement.newBuilder().setType(WbProto3.WLCreateElement.Type.BEZIER_SGEMENT)
                        .setElementData(seg.toByteString()).build().toByteString())
                .setWhiteboardid(ABC_ROOM).setUserid("200001").build();
        other.emit("WB_MULTI_COWORKERLIST_REQUEST", (Object) WbProto3.WLNewCommandList.newBuilder().addInfo(cmd).build().toByteArray());
        TestSupport.waitFor("the other client's stroke on the teacher's board", () -> hasStrokeOf(teacher, "200001"));
        other.close();
    }

    @Test
    public void aLateViewerGetsThePageAndFollowsTheTeacher() throws Exception {
        Activity teacher = openAsTeacher();
        draw(teacher);
        TestSupport.waitFor("the stroke kept by the server", () -> TestSupport.fromServerConsole("page 0: segment by 100002 \\((\\d+) elements") != null);

        Activity viewer = open(login(TestSupport.PHONE), "200002", 1, PlayActivity.class);
        TestSupport.waitFor("page 1 from the server", () -> hasStrokeOf(viewer, "100002"));
        TestSupport.click(teacher.findViewById(R.id.abc_bt_add));
        TestSupport.waitFor("the viewer on the new page", () -> page(viewer).equals("2/2") && !hasStrokeOf(viewer, "100002"));
        TestSupport.click(teacher.findViewById(R.id.abc_bt_prev));
        TestSupport.waitFor("the viewer back on page 1", () -> page(viewer).equals("1/2") && hasStrokeOf(viewer, "100002"));
        TestSupport.click(teacher.findViewById(R.id.abc_bt_clear));
        TestSupport.waitFor("the page cleared for the viewer", () -> !hasStrokeOf(viewer, "100002"));
    }
}
