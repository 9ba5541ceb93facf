/*
 * Robolectric tests of the cloud drive, driven through the hub's views against a live server.
 * Before each test, login stores the returned UID, Token and uFlag in preferences and empties the
 * root folder through the API; only then does it build the activity. After each test,
 * dropDownloads removes the preview cache. Tests seed files and folders with uploadToYun or
 * CreateFolder before opening the drive, act with tap, select and the popup helpers, and observe
 * results through row. row sees only rows currently laid out. waitForIdle separates the steps that
 * start server calls.
 */
package com.nordato.teacher.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.abc.live.pdf.PDFView;
import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.bean.YunFileDownloadBean;
import com.nordato.teacher.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import static com.nordato.teacher.HubTestSupport.pdf;
import static com.nordato.teacher.HubTestSupport.png;
import static com.nordato.teacher.HubTestSupport.uploadToYun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The cloud drive from the hub after a login: Mine → 我的云盘. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YunFragmentTest {

    /**
     * The hub under test, built in login after the credentials are stored; every helper finds its
     * views here.
     */
    private TeaClassroomActivity activity;
    /**
     * Credentials from the login call, reused for direct API calls that seed or clear the drive.
     */
    private String uid;
    private String token;

    @Before
    public void login() throws Exception {
        JSONObject r = TestSupport.call("login", params("phone", TestSupport.PHONE, "pwd", TestSupport.PASSWORD));
        uid = r.getString("UID");
        token = r.getString("Token");
        Utils.putValue(RuntimeEnvironment.getApplication(), "UID", uid);
        Utils.putValue(RuntimeEnvironment.getApplication(), "TOKEN", token);
        Utils.putValue(RuntimeEnvironment.getApplication(), "UFlag", r.getString("uFlag"));
        // Each test starts from an empty drive, so that its rows fit on the screen.
        JSONArray root = TestSupport.call("GetFolders", params("uid", uid, "Token", token, "foldID", "0",
                "t", "0", "key", "")).getJSONArray("Lists");
        // objIDs lists each root item as its ID and type t, each followed by a bar: IDs 5 (t 0)
        // and 9 (t 1) give "|5,0|9,1|", and an empty root gives "|".
        StringBuilder all = new StringBuilder("|");
        for (int i = 0; i < root.length(); i++) {
            all.append(root.getJSONObject(i).getInt("ID")).append(',').append(root.getJSONObject(i).getString("t")).append('|');
        }
        TestSupport.call("DelFolder", params("uid", uid, "Token", token, "objIDs", all.toString()));
        // Built last, so the activity starts after the credentials are stored and the root has
        // been emptied.
        activity = Robolectric.buildActivity(TeaClassroomActivity.class).setup().get();
    }

    /** The previews download under the working directory ("/" on a device). */
    @After
    public void dropDownloads() {
        // The path is relative and resolves against the working directory; listFiles returns null
        // when the folder is absent, hence the empty array.
        File dir = new File("sdcard/.xbbjykj");
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        dir.delete();
        // Then the sdcard folder itself; File.delete leaves a directory in place while anything is
        // still inside it.
        dir.getParentFile().delete();
    }

    @Test
    public void createOpenAndLeaveFolders() {
        openCloudDrive();
        newFolder("A");
        click(row("A"));
        // Inside A the list must reach zero rows before B is created, so B is made in A and not at
        // the root.
        waitForRows(0);
        newFolder("B");
        tap(R.id.rl_yun_back);
        waitForRow("A");
        assertNull(row("B"));
    }

    @Test
    public void uploadsPickedPdfAndPicture() throws Exception {
        openCloudDrive();
        pick(write("lesson.pdf", pdf()));
        waitForRow("lesson.pdf");
        pick(write("photo.png", png()));
        waitForRow("photo.png");
    }

    @Test
    public void refusesFileTypesOutsideTheList() throws Exception {
        openCloudDrive();
        // pick already waits for loading to end, so the refusal toast can be checked without
        // polling.
        pick(write("notes.txt", "x".getBytes()));
        assertEquals("只能上传后缀名为doc,docx,xls,xlsx,ppt,pptx,jpg,jpeg,gif,png,pdf的文件！",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renamesDeletesAndShares() throws Exception {
        // Seeded through the API before the drive opens, so its first listing shows them.
        uploadToYun("0", "r.pdf", pdf());
        uploadToYun("0", "s.pdf", pdf());
        TestSupport.call("CreateFolder", params("uid", uid, "Token", token, "foldID", "0", "foldName", "F"));
        openCloudDrive();

        select("r.pdf");
        tap(R.id.rb_rn);
        fillPopup("r2.pdf");
        waitForRow("r2.pdf");
        tap(R.id.tv_qx);

        select("r2.pdf");
        // A file and a folder selected together, so one delete with one confirmation must remove
        // both.
        select("F");
        tap(R.id.rb_del);
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        TestSupport.waitFor("the deleted rows to go", () -> row("r2.pdf") == null && row("F") == null);
        tap(R.id.tv_qx);

        select("s.pdf");
        tap(R.id.rb_sh);
        TestSupport.waitFor("the share", () -> "共享成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(R.id.tv_qx);
        // The shared view must then list s.pdf.
        tap(R.id.rl_share_yun);
        waitForRow("s.pdf");
    }

    @Test
    public void copiesAndMovesIntoAnotherFolder() throws Exception {
        uploadToYun("0", "c.pdf", pdf());
        TestSupport.call("CreateFolder", params("uid", uid, "Token", token, "foldID", "0", "foldName", "D"));
        openCloudDrive();

        select("c.pdf");
        tap(R.id.rb_cp);
        chooseTarget("D", "复制成功");
        // After a copy the file is still listed in the root; after the move below it is not, and D
        // holds two rows.
        waitForRow("c.pdf");

        select("c.pdf");
        tap(R.id.rb_mv);
        chooseTarget("D", "移动成功");
        waitForRow("D");
        assertNull(row("c.pdf"));
        click(row("D"));
        waitForRows(2);
    }

    @Test
    public void previewsPictureAndPdfFromTheDownloadCache() throws Exception {
        uploadToYun("0", "p.png", png());
        String pdfID = uploadToYun("0", "d.pdf", pdf());
        openCloudDrive();

        click(row("p.png"));
        Dialog preview = previewDialog();
        final ImageView picture = (ImageView) preview.findViewById(R.id.iv_yun_pic);
        TestSupport.waitFor("the picture", () -> picture.getDrawable() != null);
        TestSupport.click(preview.findViewById(R.id.rl_preview_back));

        // The PDF is opened twice, and each time the database must hold exactly one download
        // record for its file ID, so reopening reuses the cached download.
        for (int i = 0; i < 2; i++) {
            click(row("d.pdf"));
            preview = previewDialog();
            final PDFView pdfView = (PDFView) preview.findViewById(R.id.pd_pdf_view);
            // The first page counts as drawn once the view shows dark pixels; native graphics mode
            // makes the Canvas draw real pixels to sample.
            TestSupport.waitFor("the first page", () -> darkPixels(pdfView) > 0);
            assertEquals(1, DataSupport.where("fileID = ?", pdfID).find(YunFileDownloadBean.class).size());
            TestSupport.click(preview.findViewById(R.id.rl_preview_back));
        }
    }

    /** The preview dialog, the last one shown that holds the preview's views. */
    private static Dialog previewDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from the newest dialog back, since earlier previews stay in Robolectric's list
        // of shown dialogs.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(R.id.rl_preview_back) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no preview dialog");
    }

    @Test
    public void refusesWhatTheSelectionCannotDo() throws Exception {
        uploadToYun("0", "x.pdf", pdf());
        uploadToYun("0", "y.pdf", pdf());
        TestSupport.call("CreateFolder", params("uid", uid, "Token", token, "foldID", "0", "foldName", "G"));
        openCloudDrive();
        select("x.pdf");
        select("y.pdf");
        // With two files selected, rename is refused; once folder G is added, copy is refused.
        tap(R.id.rb_rn);
        assertEquals("重命名只能单选", ShadowToast.getTextOfLatestToast());
        select("G");
        tap(R.id.rb_cp);
        assertEquals("不能复制文件夹", ShadowToast.getTextOfLatestToast());
        tap(R.id.tv_qx);

        select("x.pdf");
        tap(R.id.rb_cp);
        TestSupport.waitFor("the folder chooser", () -> activity.findViewById(R.id.bt_cp_file) != null);
        // Confirming without opening another folder targets the current one, which must be
        // refused.
        tap(R.id.bt_cp_file);
        assertEquals("目标文件夹不能是当前文件夹", ShadowToast.getTextOfLatestToast());
    }

    // --- the user's steps ---

    private void openCloudDrive() {
        tap(R.id.rl_mine);
        TestSupport.waitFor("the Mine tab", () -> activity.findViewById(R.id.lv_menu) != null);
        ListView menu = (ListView) activity.findViewById(R.id.lv_menu);
        // Position 2 of the Mine menu opens the cloud drive, as the wait on yun_file shows.
        menu.performItemClick(null, 2, 0);
        TestSupport.waitFor("the cloud drive", () -> activity.findViewById(R.id.yun_file) != null);
        // Waits out the first listing's loading dialog so that later row lookups see the loaded
        // list.
        waitForIdle();
    }

    private void newFolder(String name) {
        tap(R.id.iv_yun_add);
        // The add button opens a popup; its new-folder item then opens the name popup that
        // fillPopup fills.
        TestSupport.click(latestPopup().getContentView().findViewById(R.id.rl_add_file));
        fillPopup(name);
        waitForRow(name);
    }

    /** Types into the open name popup (new folder or rename) and saves. */
    private void fillPopup(String text) {
        View popup = latestPopup().getContentView();
        ((EditText) popup.findViewById(R.id.et_file_name)).setText(text);
        TestSupport.click(popup.findViewById(R.id.rl_bc));
    }

    /** Picks the file in the system picker that 上传文件 opens. */
    private void pick(File file) {
        tap(R.id.iv_yun_add);
        TestSupport.click(latestPopup().getContentView().findViewById(R.id.rl_up_pic));
        // Upload starts an activity for result; the test answers it with a file Uri as the system
        // picker would, then waits for the upload's loading to end.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitForIdle();
    }

    private void select(String name) {
        // Selection uses each row's check icon; click uses the row's item view, which opens it
        // instead.
        TestSupport.click(row(name).findViewById(R.id.iv_onck_file));
    }

    /** In the folder chooser: opens the folder, confirms, and waits for the drive to come back. */
    private void chooseTarget(String folder, String done) {
        TestSupport.waitFor("the folder chooser", () -> row(R.id.yun_choose_file, folder) != null);
        click(row(R.id.yun_choose_file, folder));
        // The chooser's title shows the folder's name once it has opened; only then is the confirm
        // tapped.
        TestSupport.waitFor("the chosen folder", () -> ((TextView) activity.findViewById(R.id.tv_title)).getText().toString().equals(folder));
        tap(R.id.bt_cp_file);
        // Both the result toast and the drive's own list must be back before the step ends.
        TestSupport.waitFor(done, () -> done.equals(ShadowToast.getTextOfLatestToast())
                && activity.findViewById(R.id.yun_file) != null);
        waitForIdle();
    }

    /**
     * Clicks a view of the screen as a user would, frames apart: ButterKnife ignores a second click
     * until the main thread has run, and its flag outlives the test.
     */
    private void tap(int id) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestSupport.click(activity.findViewById(id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void click(View row) {
        TestSupport.click(row.findViewById(R.id.ll_all_item));
    }

    // --- what the screen shows ---

    private View row(String name) {
        // The main drive list; the folder chooser uses yun_choose_file instead.
        return row(R.id.yun_file, name);
    }

    /** The laid-out row of the list that shows the name, or null. */
    private View row(int listId, String name) {
        ListView list = (ListView) activity.findViewById(listId);
        if (list == null) {
            return null;
        }
        // Pending main-thread work runs first so the list has laid out its latest data; only
        // laid-out children are searched, so a row outside the screen reads as null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.tv_file_name);
            if (name.equals(label.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private void waitForRow(String name) {
        TestSupport.waitFor(name, () -> row(name) != null);
    }

    private void waitForRows(int count) {
        // getCount is the adapter's total, not the laid-out children, so zero holds for an empty
        // folder whatever the layout.
        TestSupport.waitFor(count + " rows", () -> ((ListView) activity.findViewById(R.id.yun_file)).getCount() == count);
        waitForIdle();
    }

    /** Waits until no loading indicator (a dialog with a ProgressBar) shows. */
    private static void waitForIdle() {
        TestSupport.waitFor("the loading to end", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // A showing dialog whose view tree holds a ProgressBar anywhere counts as loading.
                if (d.isShowing() && hasProgressBar(d.getWindow().getDecorView())) {
                    return false;
                }
            }
            return true;
        });
    }

    private static boolean hasProgressBar(View v) {
        if (v instanceof ProgressBar) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasProgressBar(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static PopupWindow latestPopup() {
        // The most recent popup window Robolectric recorded for the application, such as those the
        // add button and rename open.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int darkPixels(View view) {
        // A view not yet laid out has zero size, and Bitmap.createBitmap rejects a zero dimension,
        // so it counts as having no dark pixels.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return 0;
        }
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int dark = 0;
        // Every fourth pixel in both directions is sampled and counted as dark when its red
        // channel is below 64: a 400 by 300 view gives 100 by 75, or 7500, samples.
        for (int y = 0; y < shot.getHeight(); y += 4) {
            for (int x = 0; x < shot.getWidth(); x += 4) {
                if (Color.red(shot.getPixel(x, y)) < 64) {
                    dark++;
                }
            }
        }
        return dark;
    }

    // --- set-up ---

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Pairs consecutive arguments as key and value; an odd count throws on the missing value,
        // and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static File write(String name, byte[] bytes) throws Exception {
        // Written under the app's external files directory; its Uri is what pick returns to the
        // picker request.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
