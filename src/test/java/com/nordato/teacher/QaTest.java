package com.nordato.teacher;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.nordato.teacher.activity.AddQAActivity;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.LoginActivity;
import com.nordato.teacher.activity.QAActivity;
import com.nordato.teacher.activity.QADetailActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.utils.Utils;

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

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Questions and answers of a room, opened from the hub's room screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class QaTest {

    /** The seeded institution teacher, who holds the room 三年级二班. */
    private static final String PHONE = "13900139000";

    @Test
    public void roomQuestionsShowWithTheirPhotos() throws Exception {
        QAActivity qa = openQa();
        View row = waitRow(qa, "实验报告的两张图对吗？");
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_qaitem_pic2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_qaitem_pic3).getVisibility());
        waitRow(qa, "这道分数加法题怎么做？");
        String[] pics = question("实验报告的两张图对吗？").getString("pics").split("\\|");
        assertEquals(3, pics.length);
        assertPicture(pics[1]);
        assertPicture(pics[2]);
    }

    @Test
    public void answerWithPhotoShowsInTheDetail() throws Exception {
        QAActivity qa = openQa();
        TestSupport.click(waitRow(qa, "这道分数加法题怎么做？").findViewById(R.id.iv_reply));
        View reply = popup();
        ((EditText) reply.findViewById(R.id.et_bbc_text)).setText("先通分，再把分子相加。");
        clickAddTile(reply.findViewById(R.id.gv_reply_uppic));
        pickPhotos(qa, photo("a"));
        TestSupport.waitFor("the photo's upload", () -> field(qa, "upLoadPic").split("\\|").length == 2);
        TestSupport.click(reply.findViewById(R.id.bt_reply_hf));
        TestSupport.waitFor("the answer's count", () -> texts(waitRow(qa, "这道分数加法题怎么做？")).contains("共1条回答"));

        TestSupport.click(waitRow(qa, "这道分数加法题怎么做？"));
        QADetailActivity detail = Robolectric.buildActivity(QADetailActivity.class, started(qa, QADetailActivity.class)).setup().get();
        View answer = waitRow(detail, "先通分，再把分子相加。");
        assertEquals(View.VISIBLE, answer.findViewById(R.id.iv_qaitem_pic1).getVisibility());
        assertTrue(TestSupport.visibleTexts(detail.findViewById(R.id.ll_det_question)).contains("这道分数加法题怎么做？"));
        JSONObject a = list("GetALists", "qID", question("这道分数加法题怎么做？").getString("ID")).getJSONObject(0);
        assertPicture(a.getString("pics").split("\\|")[1]);
    }

    @Test
    public void aPhotoThatFailsToUploadLeavesTheAnswer() throws Exception {
        QAActivity qa = openQa();
        TestSupport.click(waitRow(qa, "这道分数加法题怎么做？").findViewById(R.id.iv_reply));
        GridView grid = popup().findViewById(R.id.gv_reply_uppic);
        clickAddTile(grid);
        File gone = photo("gone");
        pickPhotos(qa, gone);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(gone.delete());
        TestSupport.waitFor("the failure", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("|", field(qa, "upLoadPic"));
    }

    @Test
    public void aPhotoDeletedWhileUploadsRunLeavesOnlyTheOthersUrl() throws Exception {
        QAActivity qa = openQa();
        TestSupport.click(waitRow(qa, "这道分数加法题怎么做？").findViewById(R.id.iv_reply));
        GridView grid = popup().findViewById(R.id.gv_reply_uppic);
        clickAddTile(grid);
        pickPhotos(qa, photo("d"), photo("e"));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(2, grid.getAdapter().getCount());
        long settled = System.currentTimeMillis() + 3500;
        TestSupport.waitFor("every upload", () -> System.currentTimeMillis() > settled);
        assertEquals(2, field(qa, "upLoadPic").split("\\|").length);
    }

    @Test
    public void newQuestionWithTwoPhotosHeadsTheList() throws Exception {
        QAActivity qa = openQa();
        TestSupport.click(qa.findViewById(R.id.rl_qa_add));
        AddQAActivity add = Robolectric.buildActivity(AddQAActivity.class, started(qa, AddQAActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.et_bbc_text)).setText("这两张图哪张是正方体的展开图？");
        GridView grid = add.findViewById(R.id.gv_uppic);
        clickAddTile(grid);
        pickPhotos(add, photo("b"), photo("c"));
        assertEquals(3, grid.getAdapter().getCount());
        TestSupport.waitFor("both uploads", () -> field(add, "upLoadPic").split("\\|").length == 3);
        TestSupport.click(add.findViewById(R.id.bt_qrtj));

        QAActivity list = Robolectric.buildActivity(QAActivity.class, started(add, QAActivity.class)).setup().get();
        View first = waitRow(list, "这两张图哪张是正方体的展开图？");
        assertEquals(((ViewGroup) list.findViewById(R.id.ycl)).getChildAt(0), first);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_qaitem_pic2).getVisibility());
        String[] pics = question("这两张图哪张是正方体的展开图？").getString("pics").split("\\|");
        assertPicture(pics[1]);
        assertPicture(pics[2]);
    }

    @Test
    public void aQuestionPhotoThatCannotBeReadLeavesTheGrid() throws Exception {
        QAActivity qa = openQa();
        TestSupport.click(qa.findViewById(R.id.rl_qa_add));
        AddQAActivity add = Robolectric.buildActivity(AddQAActivity.class, started(qa, AddQAActivity.class)).setup().get();
        GridView grid = add.findViewById(R.id.gv_uppic);
        clickAddTile(grid);
        pickPhotos(add, new File(add.getCacheDir(), "missing.png"));
        TestSupport.waitFor("the failure", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("|", field(add, "upLoadPic"));
    }

    @Test
    public void emptyAnswerIsRefusedAndNothingIsStored() throws Exception {
        QAActivity qa = openQa();
        String before = question("明天的作业是第几页？").getString("ans");
        TestSupport.click(waitRow(qa, "明天的作业是第几页？").findViewById(R.id.iv_reply));
        View reply = popup();
        TestSupport.click(reply.findViewById(R.id.bt_reply_hf));
        TestSupport.waitFor("the hint", () -> "回答内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(before, question("明天的作业是第几页？").getString("ans"));
    }

    @Test
    public void expiredSessionInTheDetailReturnsToTheStart() throws Exception {
        QAActivity qa = openQa();
        Map<String, String> p = new HashMap<>();
        p.put("t", "0");
        p.put("phone", PHONE);
        p.put("pwd", TestSupport.PASSWORD);
        TestSupport.call("login", p);
        TestSupport.click(waitRow(qa, "明天的作业是第几页？"));
        QADetailActivity detail = Robolectric.buildActivity(QADetailActivity.class, started(qa, QADetailActivity.class)).setup().get();
        started(detail, MainActivity.class);
        assertEquals("", Utils.getValue(detail, "UID"));
    }

    /** Logs in, enters the room from the hub's list and taps its Q&A entry. */
    private QAActivity openQa() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_pho_login)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_enter_key)).setText(TestSupport.PASSWORD);
        TestSupport.click(login.findViewById(R.id.bt_login));
        TeaClassroomActivity hub = Robolectric.buildActivity(TeaClassroomActivity.class,
                started(login, TeaClassroomActivity.class)).setup().get();
        TestSupport.click(waitRow(hub, "三年级二班"));
        TestSupport.waitFor("the room", () -> hub.findViewById(R.id.rl_talk) != null);
        TestSupport.click(hub.findViewById(R.id.rl_talk));
        return Robolectric.buildActivity(QAActivity.class, started(hub, QAActivity.class)).setup().get();
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        TestSupport.waitFor(screen.getSimpleName(), () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The list row (a child of a RecyclerView) showing the text. */
    private static View waitRow(Activity a, String text) {
        View[] found = new View[1];
        TestSupport.waitFor("a row with " + text, () -> (found[0] = row(a.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static View row(View v, String text) {
        if (v.getParent() instanceof RecyclerView && texts(v).contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View v) {
        return TestSupport.visibleTexts(v);
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the grid's add tile, then 从相册选择 in the source popup. */
    private static void clickAddTile(GridView grid) {
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TestSupport.click(popup().findViewById(R.id.rl_xc));
    }

    /** Answers the image picker the screen opened with the files. */
    private static void pickPhotos(Activity a, File... files) {
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Intent result = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            result.setClipData(clip);
        }
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private static String field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(o);
    }

    /** The server's question with the text, from the current room's first page. */
    private static JSONObject question(String text) throws Exception {
        JSONArray l = list("GetQLists", "roomID", Utils.getValue(RuntimeEnvironment.getApplication(), "roomID"));
        for (int i = 0; i < l.length(); i++) {
            if (text.equals(l.getJSONObject(i).getString("mContent"))) {
                return l.getJSONObject(i);
            }
        }
        throw new AssertionError("no question " + text);
    }

    private static JSONArray list(String endpoint, String key, String value) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("uid", Utils.getValue(RuntimeEnvironment.getApplication(), "UID"));
        p.put("Token", Utils.getValue(RuntimeEnvironment.getApplication(), "TOKEN"));
        p.put(key, value);
        p.put("p", "1");
        JSONObject reply = TestSupport.call(endpoint, p);
        assertEquals("0", reply.getString("Flag"));
        return reply.getJSONArray("Lists");
    }

    /** The URL serves a picture. */
    private static void assertPicture(String url) throws Exception {
        assertFalse(url.isEmpty());
        try (InputStream in = new java.net.URL(url).openStream()) {
            BufferedImage img = ImageIO.read(in);
            assertTrue(url, img != null && img.getWidth() > 0);
        }
    }
}
