package com.nordato.teacher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;


import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;
import com.norletia.livemeeting.sdk.wbrecord.service.UploadWeiKeService;
import com.nordato.teacher.activity.CaseVideoPlayerActivity;
import com.nordato.teacher.activity.DeleteCaseVideoActivity;
import com.nordato.teacher.activity.LoginActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.LeftSwipeMenuRecyclerView;
import com.nordato.teacher.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.nordato.teacher.TestSupport.call;
import static com.nordato.teacher.TestSupport.visibleTexts;
import static com.nordato.teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Micro-lectures: record, upload, the online list, send to a room, share, legacy delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class WeikeTest {

    /** The institution teacher, who owns the seeded room 三年级二班. */
    private static final String SCHOOL_PHONE = "13900139000";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void recordAsksForSpaceThenStopsAtTheLicenceGate() {
        TeaClassroomActivity hub = openMyWeiKe(login(TestSupport.PHONE));
        TestSupport.click(hub.findViewById(R.id.rl_case_add));
        waitFor("the licence refusal", () -> "无法通过验证，请联系笔声技术服务！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Utils.getValue(app, "UniqueId"));
    }

    @Test
    public void recordWhenTheStoreIsFullShowsTheServersReason() {
        TeaClassroomActivity hub = openMyWeiKe(login(SCHOOL_PHONE));
        List<String> added = new ArrayList<>();
        try {
            // The teacher's own recordings fill the quota until submitRec itself refuses.
            for (int i = 0; i < 40 && "0".equals(submitRec("满额" + i, "").optString("Flag")); i++) {
                added.add("满额" + i);
            }
            TestSupport.click(hub.findViewById(R.id.rl_case_add));
            waitFor("the server's reason", () -> "存储空间已满，请删除部分微课后再录制".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StringBuilder ids = new StringBuilder("|");
            for (JSONObject v : serverList("")) {
                if (added.contains(v.optString("Title"))) {
                    ids.append(v.optInt("ID")).append('|');
                }
            }
            call("DelRecVideos", auth("roomID", "", "IDs", ids.toString()));
        }
    }

    @Test
    public void localRecordingUploadsToStorageAndTheServer() throws Exception {
        TeaClassroomActivity hub = openMyWeiKe(login(TestSupport.PHONE));
        // What the recorder leaves behind: the WeikeMo with its files, and the prefs it sets.
        WeikeMo mo = localRecording();
        Utils.putValue(app, "UniqueId", String.valueOf(mo.id));
        Utils.putValue(app, "VideoTiTle", "勾股定理");
        Utils.putValue(app, "VideoSM", "八年级数学");

        TestSupport.click(hub.findViewById(R.id.tv_bdwk));
        waitFor("the local row", () -> texts(hub).contains("勾股定理"));
        ListView list = hub.findViewById(R.id.list_view);
        View row = list.getChildAt(0);
        assertTrue(visibleTexts(row).contains("未上传"));

        upload(row);
        waitFor("the uploaded mark", () -> visibleTexts(list.getChildAt(0)).contains("已上传"));

        JSONObject video = find(serverList(""), "勾股定理");
        assertTrue(video.optString("VURL").contains("mp4"));
        assertFalse(video.optString("HeadPic").isEmpty());
        assertEquals("42", video.optString("Times"));
    }

    @Test
    public void aRecordingWithoutItsDetailsFailsToUploadAndStaysUnsent() throws Exception {
        TeaClassroomActivity hub = openMyWeiKe(login(TestSupport.PHONE));
        WeikeMo mo = localRecording();
        Utils.putValue(app, "UniqueId", "");

        TestSupport.click(hub.findViewById(R.id.tv_bdwk));
        waitFor("the local row", () -> texts(hub).contains(String.valueOf(mo.id)));
        ListView list = hub.findViewById(R.id.list_view);
        upload(list.getChildAt(0));
        waitFor("the failure", () -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visibleTexts(list.getChildAt(0)).contains("未上传"));
    }

    @Test
    public void aRecordingWhoseVideoIsGoneIsStoredAsFailed() throws Exception {
        TeaClassroomActivity hub = openMyWeiKe(login(TestSupport.PHONE));
        WeikeMo mo = localRecording();
        assertTrue(new File(mo.local_path).delete());
        Utils.putValue(app, "UniqueId", "");

        TestSupport.click(hub.findViewById(R.id.tv_bdwk));
        waitFor("the local row", () -> texts(hub).contains(String.valueOf(mo.id)));
        upload(((ListView) hub.findViewById(R.id.list_view)).getChildAt(0));
        waitFor("the failure", () -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(WeikeMo.PUSH_FAIL, App.getWeikeMoById(mo.id).pushStatus);
    }

    @Test
    public void onlineListRenamesDeletesAndPlays() {
        TeaClassroomActivity hub = login(TestSupport.PHONE);
        seed("一次函数", "二次函数");
        openMyWeiKe(hub);
        waitFor("the list", () -> cell(hub, "二次函数") != null && cell(hub, "一次函数") != null);

        TestSupport.click(cell(hub, "一次函数").findViewById(R.id.tv_video_name));
        View pop = latestPopup().getContentView();
        ((EditText) pop.findViewById(R.id.et_title)).setText("一次函数复习");
        TestSupport.click(pop.findViewById(R.id.bt_change));
        waitFor("the new title", () -> cell(hub, "一次函数复习") != null);

        TestSupport.click(cell(hub, "二次函数").findViewById(R.id.iv_delete_video));
        TestSupport.click(latestPopup().getContentView().findViewById(R.id.tv_weike_delete));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor("the deleted one gone", () -> cell(hub, "二次函数") == null && cell(hub, "一次函数复习") != null);
        assertEquals(null, find(serverList(""), "二次函数"));

        GridView grid = grid(hub);
        View played = cell(hub, "一次函数复习");
        grid.performItemClick(played, grid.indexOfChild(played), 0);
        Intent player = nextStarted(CaseVideoPlayerActivity.class);
        assertEquals(find(serverList(""), "一次函数复习").optString("VURL"), player.getExtras().getString("Vurl"));
    }

    @Test
    public void sendsAMicroLectureToAnotherClassroom() {
        TeaClassroomActivity hub = login(SCHOOL_PHONE);
        seed("圆的面积");
        openMyWeiKe(hub);
        waitFor("the list", () -> cell(hub, "圆的面积") != null);

        TestSupport.click(cell(hub, "圆的面积").findViewById(R.id.iv_delete_video));
        TestSupport.click(latestPopup().getContentView().findViewById(R.id.tv_weike_send));
        waitFor("the rooms", () -> rowWith(hub.findViewById(R.id.rv_classroom_list), "三年级二班") != null);
        TestSupport.click(rowWith(hub.findViewById(R.id.rv_classroom_list), "三年级二班"));
        waitFor("the confirmation", () -> "已发送到三年级二班".equals(ShadowToast.getTextOfLatestToast()));

        assertNotNull(find(serverList(roomIdOf("三年级二班")), "圆的面积"));
    }

    @Test
    public void sharesToWeChatAndReportsTheShare() {
        TeaClassroomActivity hub = login(TestSupport.PHONE);
        seed("分数的加法");
        openMyWeiKe(hub);
        waitFor("the list", () -> cell(hub, "分数的加法") != null);
        List<BaseReq> sent = recordWeChatRequests();

        TestSupport.click(cell(hub, "分数的加法").findViewById(R.id.iv_delete_video));
        TestSupport.click(latestPopup().getContentView().findViewById(R.id.tv_weike_share));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals("分数的加法", req.message.title);
        assertTrue(((WXVideoObject) req.message.mediaObject).videoUrl.endsWith("分数的加法.mp4"));

        // WeChat answers through its own channel into WXEntryActivity.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted(WXEntryActivity.class)).setup();

        String id = String.valueOf(find(serverList(""), "分数的加法").optInt("ID"));
        waitFor("the share on the server", () -> TestSupport.fromServerConsole("micro-lecture " + id + " shared to WeChat \\(t=(0)\\)") != null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void legacyScreenDeletesTwoMicroLecturesAtOnce() {
        login(TestSupport.PHONE).finish();
        seed("旧甲", "旧乙", "旧丙");
        DeleteCaseVideoActivity screen = Robolectric.buildActivity(DeleteCaseVideoActivity.class).setup().get();
        PullToRefreshGridView grid = screen.findViewById(R.id.gv_casevideo);
        waitFor("the list", () -> cellIn(grid.getRefreshableView(), "旧丙") != null);

        TestSupport.click(cellIn(grid.getRefreshableView(), "旧甲").findViewById(R.id.iv_oncheck_video));
        TestSupport.click(cellIn(grid.getRefreshableView(), "旧乙").findViewById(R.id.iv_oncheck_video));
        TestSupport.click(screen.findViewById(R.id.rl_delete));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor("two gone", () -> cellIn(grid.getRefreshableView(), "旧甲") == null
                && cellIn(grid.getRefreshableView(), "旧乙") == null && cellIn(grid.getRefreshableView(), "旧丙") != null);
        List<JSONObject> left = serverList("");
        assertEquals(null, find(left, "旧甲"));
        assertEquals(null, find(left, "旧乙"));
    }

    // ---- helpers ----

    /** Logs in through the login screen and returns the hub it opens. */
    private TeaClassroomActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_pho_login)).setText(phone);
        ((EditText) login.findViewById(R.id.et_enter_key)).setText(TestSupport.PASSWORD);
        TestSupport.click(login.findViewById(R.id.bt_login));
        waitFor("the login", () -> login.isFinishing());
        return Robolectric.buildActivity(TeaClassroomActivity.class, nextStarted(TeaClassroomActivity.class)).setup().get();
    }

    /** Mine → 我的微课, as the user taps it. */
    private TeaClassroomActivity openMyWeiKe(TeaClassroomActivity hub) {
        TestSupport.click(hub.findViewById(R.id.rl_mine));
        waitFor("mine", () -> hub.findViewById(R.id.rl_wdwk) != null);
        TestSupport.click(hub.findViewById(R.id.rl_wdwk));
        waitFor("my micro-lectures", () -> hub.findViewById(R.id.gv_weike) != null);
        return hub;
    }

    /** Micro-lectures of the logged-in teacher already on the server. */
    private void seed(String... titles) {
        for (String title : titles) {
            assertEquals("0", submitRec(title, "").optString("Flag"));
        }
    }

    /** Registers an uploaded micro-lecture, as UploadVideoFragment does after an upload. */
    private JSONObject submitRec(String title, String roomID) {
        return call("submitRec", auth("roomID", roomID, "Title", title, "HeadPic", "",
                "VURL", "http://" + host() + "/video/" + title + ".mp4", "Times", "30", "Abstract", ""));
    }

    private Map<String, String> auth(String... kv) {
        Map<String, String> m = new HashMap<>();
        m.put("uid", Utils.getValue(app, "UID"));
        m.put("Token", Utils.getValue(app, "TOKEN"));
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String host() {
        return TestSupport.url("/").getHost();
    }

    /** Every micro-lecture GetRECVideos lists for the room ("" = the teacher's own). */
    private List<JSONObject> serverList(String roomID) {
        List<JSONObject> out = new ArrayList<>();
        for (int p = 1; ; p++) {
            JSONArray lists = call("GetRECVideos", auth("roomID", roomID, "p", String.valueOf(p))).optJSONArray("Lists");
            for (int i = 0; i < lists.length(); i++) {
                out.add(lists.optJSONObject(i));
            }
            if (lists.length() < 15) {
                return out;
            }
        }
    }

    private String roomIdOf(String name) {
        JSONArray rooms = call("GetMyClassrooms", auth()).optJSONArray("Lists");
        for (int i = 0; i < rooms.length(); i++) {
            if (name.equals(rooms.optJSONObject(i).optString("RoomName"))) {
                return rooms.optJSONObject(i).optString("roomID");
            }
        }
        throw new AssertionError("no room " + name);
    }

    private static JSONObject find(List<JSONObject> list, String title) {
        for (JSONObject v : list) {
            if (title.equals(v.optString("Title"))) {
                return v;
            }
        }
        return null;
    }

    /** A lesson the recorder has saved locally: its WeikeMo with a video and a cover. */
    private WeikeMo localRecording() throws Exception {
        WeikeMo mo = new WeikeMo();
        mo.id = System.currentTimeMillis() / 1000;
        mo.duration = 42;
        mo.local_path = file("lesson.mp4", 4096).getPath();
        mo.background_img_url = file("cover.png", 512).getPath();
        App.getApp().getDaoSession().getWeikeMoDao().insertOrReplace(mo);
        return mo;
    }

    /** Taps the local row's 未上传 and runs the upload service that it starts. */
    private void upload(View row) {
        TestSupport.click(row.findViewById(R.id.status));
        Intent[] started = new Intent[1];
        waitFor("the upload service", () -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        Robolectric.buildService(UploadWeiKeService.class, started[0]).create().startCommand(0, 1);
    }

    private File file(String name, int size) throws Exception {
        File f = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private List<BaseReq> recordWeChatRequests() {
        List<BaseReq> sent = new ArrayList<>();
        IWXAPI real = App.mWxApi;
        App.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, a) -> {
                    if ("sendReq".equals(method.getName())) {
                        sent.add((BaseReq) a[0]);
                    }
                    return method.invoke(real, a);
                });
        return sent;
    }

    /** The next activity started (by anyone) of that class. */
    private static Intent nextStarted(Class<?> type) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    private PopupWindow latestPopup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private static List<String> texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    private static GridView grid(Activity hub) {
        return ((PullToRefreshGridView) hub.findViewById(R.id.gv_weike)).getRefreshableView();
    }

    private static View cell(Activity hub, String title) {
        return hub.findViewById(R.id.gv_weike) == null ? null : cellIn(grid(hub), title);
    }

    private static View cellIn(GridView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (visibleTexts(grid.getChildAt(i)).contains(title)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static View rowWith(LeftSwipeMenuRecyclerView list, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
