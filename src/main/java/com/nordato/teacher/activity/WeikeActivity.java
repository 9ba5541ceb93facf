/*
 * Builds the recorder screen on top of BaseWeikeActivity and its inherited whiteboardlistener.
 * onCreate fills the three expandable menus and routes fifteen toolbar views through onToolClick.
 * The base class then calls the overridden hooks here to update the record label, time, page text,
 * paging and undo/redo state. Saving runs through askTitle, which sets the shared title and
 * description fields. It then goes on to onRecordComplete, which fills mWeikeMo and calls
 * startMergeWhiteboard, and to onMergeComplete, which stores the row, may start the upload and
 * finishes with RESULT_OK. If the inherited mWeikeMo is null, onCreate returns before inflating
 * the layout, so none of the view fields are set.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordato.teacher.App;
import com.nordato.teacher.R;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.ui.WeiKeButtonEventListener;
import com.nordato.teacher.view.ui.WeiKeExpandableButton;
import com.nordato.teacher.view.ui.WeikeButtonData;
import com.norletia.livemeeting.sdk.WBImageModel;
import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;
import com.norletia.livemeeting.sdk.wbrecord.service.UploadWeiKeService;
import com.norletia.livemeeting.sdk.wbrecord.sketch.Constants;
import com.norletia.livemeeting.sdk.wbrecord.util.BitmapUtil;
import com.norletia.livemeeting.sdk.wbrecord.util.PrefAppStore;
import com.norletia.livemeeting.sdk.wbrecord.util.VideoProcessTask;
import com.norletia.livemeeting.sdk.wbrecord.util.WhiteBoardExitWindow;
import com.norletia.livemeeting.sdk.wbrecord.util.YPDownLoadUtils;
import com.norletia.livemeeting.sdk.wbrecord.wb.BaseWeikeActivity;
import com.norletia.sdk.abcpenutils.ABCFileUtils;
import com.norletia.sdk.pen.PenSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The micro-lecture recorder: a whiteboard with pages, pens, pictures and PDFs whose drawing is
 * recorded with the microphone. Saving merges the clips into the lesson's video, keeps a picture
 * of every page and stores the lesson; publishing also uploads it in the background.
 */
public class WeikeActivity extends BaseWeikeActivity implements WeiKeButtonEventListener {

    /**
     * Request code used by startWeikeForResult; the caller matches it in its own onActivityResult
     * to read the WEIKE_DATA extra that onMergeComplete puts in the result.
     */
    public static final int REQUEST_WEIKE = 0x301;

    private TextView tvRecord;
    private TextView tvTime;
    private TextView tvPage;
    private TextView tvPrev;
    private TextView tvNext;
    private TextView tvUndo;
    private TextView tvRedo;
    private TextView tvPreview;
    private TextView tvPen;
    private WeiKeExpandableButton ebColor;
    private WeiKeExpandableButton ebWidth;
    private WeiKeExpandableButton ebTool;

    /**
     * Seeded from mWeikeMo.name in onCreate and overwritten by askTitle; onRecordComplete copies
     * it back into mWeikeMo.name, so the stored row carries the last title entered. It starts as
     * "" and is never null.
     */
    private String title = "";
    /**
     * Filled only by askTitle and persisted only to preferences under "VideoSM" in
     * onMergeComplete; it is not written into mWeikeMo.
     */
    private String description = "";

    /**
     * The WeikeMo travels as the WEIKE_DATA extra, and the result comes back under REQUEST_WEIKE.
     */
    public static void startWeikeForResult(Activity activity, WeikeMo weikeMo) {
        Intent intent = new Intent(activity, WeikeActivity.class);
        intent.putExtra(WEIKE_DATA, weikeMo);
        activity.startActivityForResult(intent, REQUEST_WEIKE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no lesson there is nothing to record; returning here leaves the layout unset and
        // every view field null.
        if (mWeikeMo == null) {
            return;
        }
        setContentView(R.layout.activity_weike);
        // A new lesson may have no name; normalising to "" gives askTitle a non-null text to
        // prefill.
        title = mWeikeMo.name == null ? "" : mWeikeMo.name;
        tvRecord = (TextView) findViewById(R.id.tv_weike_record);
        tvTime = (TextView) findViewById(R.id.tv_weike_time);
        tvPage = (TextView) findViewById(R.id.tv_weike_page);
        tvPrev = (TextView) findViewById(R.id.tv_weike_prev);
        tvNext = (TextView) findViewById(R.id.tv_weike_next);
        tvUndo = (TextView) findViewById(R.id.tv_weike_undo);
        tvRedo = (TextView) findViewById(R.id.tv_weike_redo);
        tvPreview = (TextView) findViewById(R.id.tv_weike_preview);
        tvPen = (TextView) findViewById(R.id.tv_weike_pen);
        ebColor = (WeiKeExpandableButton) findViewById(R.id.eb_weike_color);
        ebWidth = (WeiKeExpandableButton) findViewById(R.id.eb_weike_width);
        ebTool = (WeiKeExpandableButton) findViewById(R.id.eb_weike_tool);

        // Each WeikeButtonData value is what onButtonClicked receives: a colour position here,
        // with POS_CLEAR marking the eraser entry.
        ebColor.setText("笔色");
        ebColor.setButtonDatas(Arrays.asList(
                new WeikeButtonData("黑", 0xFFFFFFFF, Constants.POS_BLACK),
                new WeikeButtonData("红", 0xFFFF6666, Constants.POS_RED),
                new WeikeButtonData("蓝", 0xFF66AAFF, Constants.POS_BLUE),
                new WeikeButtonData("绿", 0xFF66DD88, Constants.POS_GREEN),
                new WeikeButtonData("黄", 0xFFFFDD44, Constants.POS_YELLOW),
                new WeikeButtonData("橡皮", 0, Constants.POS_CLEAR)));
        ebWidth.setText("粗细");
        // Width entries carry only a width position; their colour argument is unused and left at
        // 0.
        ebWidth.setButtonDatas(Arrays.asList(
                new WeikeButtonData("细", 0, Constants.POS_THIN),
                new WeikeButtonData("中", 0, Constants.POS_MID),
                new WeikeButtonData("粗", 0, Constants.POS_THICK)));
        ebTool.setText("工具");
        // Pen entries carry a pen type, while the shape and laser entries carry a negated mode.
        // onButtonClicked treats any value of 0 or more as a pen type and any negative value as a
        // mode, which it negates back before setDrawMode.
        ebTool.setButtonDatas(Arrays.asList(
                new WeikeButtonData("钢笔", 0, Constants.INK_PEN),
                new WeikeButtonData("马克笔", 0, Constants.MARKER_PEN),
                new WeikeButtonData("矩形", 0, -Constants.DrawRectMode),
                new WeikeButtonData("三角形", 0, -Constants.DrawTriangleMode),
                new WeikeButtonData("箭头", 0, -Constants.DrawArrowMode),
                new WeikeButtonData("激光笔", 0, -Constants.LaserPenMode)));
        // All three menus report to this activity. onButtonClicked tells them apart only by which
        // one is expanded, so onExpand keeps at most one open.
        ebColor.setButtonEventListener(this);
        ebWidth.setButtonEventListener(this);
        ebTool.setButtonEventListener(this);

        // One shared listener sends every toolbar click, by view id, into onToolClick.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolClick(v.getId());
            }
        };
        // setOnClickListener is called directly on each lookup result, so every id listed must
        // exist in activity_weike. Each needs a matching case in onToolClick.
        for (int id : new int[]{R.id.tv_weike_back, R.id.tv_weike_record, R.id.tv_weike_prev, R.id.tv_weike_next,
                R.id.tv_weike_undo, R.id.tv_weike_redo, R.id.tv_weike_clear, R.id.tv_weike_album,
                R.id.tv_weike_camera, R.id.tv_weike_pdf, R.id.tv_weike_pen, R.id.tv_weike_shot,
                R.id.tv_weike_preview, R.id.tv_weike_save, R.id.tv_weike_publish}) {
            findViewById(id).setOnClickListener(click);
        }
        // Start state: paging, undo and redo are disabled until the board reports otherwise
        // through the overridden hooks. The pen label reflects the SDK state at the moment the
        // screen opens.
        canDoChangePage(false);
        isCanUndo(false);
        isCanRedo(false);
        onPenStateChange(PenSDK.getInstance().getState());
    }

    private void onToolClick(int id) {
        switch (id) {
            case R.id.tv_weike_back:
                // Unsaved edits get a confirmation dialog. A clean board leaves at once with
                // RESULT_CANCELED and no WEIKE_DATA.
                if (whiteboardlistener.getIsEdit()) {
                    showCloseDialog();
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
                break;
            case R.id.tv_weike_record:
                // The record label is not changed here; it follows the recorder through
                // onRecorderStart and onRecorderStop.
                doCapturing();
                break;
            case R.id.tv_weike_prev:
                whiteboardlistener.changeScreen(false);
                break;
            case R.id.tv_weike_next:
                whiteboardlistener.changeScreen(true);
                break;
            case R.id.tv_weike_undo:
                whiteboardlistener.undo();
                break;
            case R.id.tv_weike_redo:
                whiteboardlistener.redo();
                break;
            case R.id.tv_weike_clear:
                showSelectEraser();
                break;
            case R.id.tv_weike_album:
                pickPhoto();
                break;
            case R.id.tv_weike_camera:
                // Only the camera path goes through the permission check; the album pick does not.
                if (isCanOpenRecordAudioAndCamera(false)) {
                    takePhoto();
                }
                break;
            case R.id.tv_weike_pdf:
                onNetDiskClick();
                break;
            case R.id.tv_weike_pen:
                onBluetoothClick();
                break;
            case R.id.tv_weike_shot:
                // isDoScreenShot is raised before the request, so it is already set when the
                // screenshot comes back to this activity.
                isDoScreenShot = true;
                whiteboardlistener.getScreenShot(screenShotFileName, this);
                break;
            case R.id.tv_weike_preview:
                onVideoPreview(previewFileName);
                break;
            case R.id.tv_weike_save:
                // The popup is anchored under the save button. Its save choice asks the title
                // first and then calls saveWhiteBoard(false); its give-up choice only shows the
                // give-up dialog.
                WhiteBoardExitWindow.getPopupViewAndShow(this, false, new WhiteBoardExitWindow.OnPopupClickListener() {
                    @Override
                    public void onSaveClick() {
                        askTitle(new Runnable() {
                            @Override
                            public void run() {
                                saveWhiteBoard(false);
                            }
                        });
                    }

                    @Override
                    public void onGiveUpClick() {
                        showGiveUpDialog();
                    }
                }).showAsDropDown(findViewById(R.id.tv_weike_save));
                break;
            case R.id.tv_weike_publish:
                // Publishing skips the popup and the title dialog here and passes true where the
                // save path passes false.
                saveWhiteBoard(true);
                break;
            default:
                break;
        }
    }

    /** Asks the lesson's title and description, then goes on with next. */
    private void askTitle(final Runnable next) {
        // The dialog body is built in code: two EditTexts stacked vertically, prefilled with the
        // current title and description so a second save keeps earlier input.
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        final EditText etTitle = new EditText(this);
        etTitle.setHint("微课标题");
        etTitle.setText(title);
        final EditText etSm = new EditText(this);
        etSm.setHint("微课简介");
        etSm.setText(description);
        box.addView(etTitle);
        box.addView(etSm);
        new AlertDialog.Builder(this)
                .setTitle("微课信息")
                .setView(box)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only hides the save loading indicator: next never runs, and
                        // title and description keep their old values.
                        disMissSaveLoading();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both values are trimmed. An empty title is accepted and reaches
                        // mWeikeMo.name as "".
                        title = etTitle.getText().toString().trim();
                        description = etSm.getText().toString().trim();
                        next.run();
                    }
                })
                .show();
    }

    /** The merged video of this session (the base class keeps the same path to itself). */
    @Override
    protected String getFinalVideoPath() {
        // The result is the video save directory, a separator, then "bisheng_" plus
        // timeSuffixFileName plus ".mp4". A suffix of "123" ends the path in bisheng_123.mp4, and
        // the same suffix always gives the same path.
        return ABCFileUtils.getSaveDirectory(this, Constants.VIDEO_DIR, false)
                + File.separator + "bisheng_" + timeSuffixFileName + ".mp4";
    }

    /** Publishing: the picture of the board is taken; after the lesson's details the video is built. */
    @Override
    protected void showPrivateView() {
        askTitle(new Runnable() {
            @Override
            public void run() {
                // The task runs on AsyncTask's shared thread pool rather than the default serial
                // executor, so it does not wait behind other tasks. It gets the lesson's current
                // local_path and the final path built above.
                new VideoProcessTask(whiteboardlistener, mWeikeMo.local_path, WeikeActivity.this,
                        getFinalVideoPath(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /** The clips are merged into the lesson's video: now the page pictures are kept. */
    @Override
    public void onRecordComplete(String path) {
        // deleteWeike runs before setPath, while local_path still holds the previous video. It is
        // skipped when there was no previous path or when isNameEquals reports a match.
        if (isFileExist()) {
            if (!TextUtils.isEmpty(mWeikeMo.local_path) && !isNameEquals()) {
                deleteWeike();
            }
            setPath();
        }
        // Dividing by 1000 truncates: a timeInit of 61500 stores 61. A negative timeInit leaves
        // the stored duration unchanged.
        if (timeInit >= 0) {
            mWeikeMo.duration = timeInit / 1000;
        }
        // The page count never falls below the page in view. With totalPage 3 and current page
        // index 4 (zero-based), 5 is stored.
        mWeikeMo.totalPage = Math.max(totalPage, whiteboardlistener.getCurrentPage() + 1);
        mWeikeMo.local_time = System.currentTimeMillis();
        mWeikeMo.name = title;
        // Every field above is set before the merge starts, so the row written in onMergeComplete
        // carries them.
        startMergeWhiteboard(this);
    }

    @Override
    public void onRecordFailed() {
        // No merge is started, and the loading indicator is dismissed so the user can record and
        // save again.
        disMissSaveLoading();
        Toast.makeText(this, "还没有录制内容，请先录制", Toast.LENGTH_SHORT).show();
    }

    /** The page pictures are kept: the lesson is stored and, when publishing, uploaded. */
    @Override
    public void onMergeComplete(String[] result) {
        // Only result[1] is read. A null array or an empty second entry keeps the earlier
        // local_wb_png_path.
        if (result != null && !TextUtils.isEmpty(result[1])) {
            mWeikeMo.local_wb_png_path = result[1];
        }
        // insertOrReplace is used because the app sets the id itself, so saving an existing lesson
        // again replaces its row instead of adding one.
        App.getApp().getDaoSession().getWeikeMoDao().insertOrReplace(mWeikeMo);
        // Title and description are also kept in preferences under these keys.
        Utils.putValue(this, "VideoTiTle", title);
        Utils.putValue(this, "VideoSM", description);
        // Only when isPublish is set does the upload service start, with the app icon and a
        // background-upload notice. A plain save stops at the local row.
        if (isPublish) {
            UploadWeiKeService.startUploadService(this, mWeikeMo, R.mipmap.tealogo, "正在后台上传微课");
        }
        // The result holding the updated mWeikeMo is set before finish, so it reaches the caller.
        // The pen is released last, just before the screen closes.
        disMissSaveLoading();
        setResult(Activity.RESULT_OK, new Intent().putExtra(WEIKE_DATA, mWeikeMo));
        relesePen();
        finish();
    }

    @Override
    public void onMergeFailed() {
        disMissSaveLoading();
        // On this path the lesson row is not written and the activity stays open.
        Toast.makeText(this, "白板页面保存失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRecorderStart() {
        // The recorder may report from a worker thread, so the label change is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvRecord.setText("停止");
            }
        });
    }

    @Override
    protected void onRecorderStop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvRecord.setText("录制");
                // Once a recording stops there is something to play back, so the preview button is
                // enabled here.
                updatePreviewButton(true);
            }
        });
    }

    @Override
    public void loadImage(String uri, String imgPath) {
        // p holds x, y, width and height in that order. The values place the picture in the centre
        // of the board for the current orientation.
        float[] p = BitmapUtil.getBitmapCenterParams(this, imgPath, getIsVertical());
        WBImageModel image = new WBImageModel();
        image.x = p[0];
        image.y = p[1];
        image.width = p[2];
        image.height = p[3];
        image.local_url = imgPath;
        // The image model keeps both the remote uri and the local file path.
        image.remote_url = uri;
        whiteboardlistener.addPhotoImage(image);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the system file chooser that returns a data URI is handled
        // here; other requests are left to super.
        if (requestCode == REQUEST_CODE_FILE_SYSTEM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String uri = data.getData().toString();
            // Each pick gets a new file name from the current millisecond, so earlier copies are
            // not overwritten.
            File pdf = new File(ABCFileUtils.getSaveDirectory(this, "pdf", false), "pdf_" + System.currentTimeMillis() + ".pdf");
            // try-with-resources closes both streams even on failure. The loop copies 8192 bytes
            // at a time until read returns -1, and a null input stream leaves an empty file.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(pdf)) {
                byte[] buf = new byte[8192];
                int n;
                while (in != null && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                // On a read or write error the board is left unchanged and no PDF is opened.
                Toast.makeText(this, "文件读取失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // A picked file has no URL to download from: the copy is what the board opens for it.
            PrefAppStore.setDownLoadPath(this, new YPDownLoadUtils(this, this).hashKeyForDisk(uri), pdf.getAbsolutePath());
            // The path mapping is stored first, so it is already in place when loadPDF runs.
            loadPDF(uri, pdf.getAbsolutePath());
        }
    }

    // ---- the tool menus ----

    @Override
    public void onButtonClicked(WeikeButtonData holder, int leval) {
        // ebColor is checked first; only one menu can be expanded (see onExpand), so the order
        // does not pick between two.
        if (ebColor.isExpanded()) {
            // The eraser sets isLastEraser so a later width change keeps erasing, and it forces
            // freehand mode.
            if (holder.getValue() == Constants.POS_CLEAR) {
                isLastEraser = true;
                whiteboardlistener.setDrawMode(Constants.FreehandMode);
                whiteboardlistener.setToolType(Constants.POS_CLEAR, mWidthIndex, Constants.ERASER);
            } else {
                // Picking a colour ends eraser mode and reapplies the current width and pen type.
                mColorIndex = holder.getValue();
                isLastEraser = false;
                whiteboardlistener.setToolType(mColorIndex, mWidthIndex, mPenType);
            }
        } else if (ebWidth.isExpanded()) {
            // A width change keeps the current tool. After the eraser and then 粗, this calls
            // setToolType(POS_CLEAR, POS_THICK, ERASER); otherwise it uses mColorIndex and
            // mPenType.
            mWidthIndex = holder.getValue();
            whiteboardlistener.setToolType(isLastEraser ? Constants.POS_CLEAR : mColorIndex, mWidthIndex,
                    isLastEraser ? Constants.ERASER : mPenType);
        } else if (ebTool.isExpanded()) {
            // doWrite is called for every tool pick, before the mode is chosen.
            doWrite();
            // A pen type returns the board to freehand with the current colour and width.
            if (holder.getValue() >= 0) {
                mPenType = holder.getValue();
                whiteboardlistener.setDrawMode(Constants.FreehandMode);
                whiteboardlistener.setToolType(mColorIndex, mWidthIndex, mPenType);
            } else {
                // The mode is negated back to its positive form. mPenType and mColorIndex are
                // untouched, so a later pen pick restores them.
                whiteboardlistener.setDrawMode(-holder.getValue());
            }
        }
    }

    @Override
    public void onParentClicked(WeiKeExpandableButton button) {
        // Touching a menu hides the bottom system bar again.
        hideBottomUIMenu();
    }

    /** Only one menu is open at a time. */
    @Override
    public void onExpand(WeiKeExpandableButton button) {
        // Collapses every other expanded menu, so onButtonClicked's isExpanded checks always point
        // at the menu just used.
        for (WeiKeExpandableButton b : new WeiKeExpandableButton[]{ebColor, ebWidth, ebTool}) {
            if (b != button && b.isExpanded()) {
                b.collapse();
            }
        }
    }

    @Override
    public void onCollapse(WeiKeExpandableButton button) {
        // Collapsing also hides the bottom system bar again.
        hideBottomUIMenu();
    }

    // ---- what the whiteboard base asks of the screen ----

    @Override
    protected void updatePreviewButton(boolean is) {
        // A disabled control is also dimmed to 40% opacity, the same pattern used by isCanUndo and
        // isCanRedo.
        tvPreview.setEnabled(is);
        tvPreview.setAlpha(is ? 1f : 0.4f);
    }

    @Override
    protected void showPenBleWindow() {
        new AlertDialog.Builder(this)
                .setTitle("连接蓝牙笔")
                .setMessage(PenSDK.getInstance().getState() == 0 ? "未发现可连接的蓝牙笔" : "蓝牙笔已连接")
                .setPositiveButton("确定", null)
                .show();
    }

    @Override
    protected void setRecordTime(String time) {
        tvTime.setText(time);
    }

    @Override
    protected void onPenStateChange(int state) {
        // State 1 shows connected, 2 shows connecting, and any other value shows the default pen
        // label.
        tvPen.setText(state == 1 ? "笔已连接" : state == 2 ? "笔连接中" : "蓝牙笔");
    }

    @Override
    protected void setPageText(String text) {
        tvPage.setText(text);
    }

    @Override
    public void onPageText(int pageIndex, int usePage) {
        // The page is shown one-based, and the total is never below the current page: pageIndex 4
        // with usePage 3 shows "5/5".
        tvPage.setText((pageIndex + 1) + "/" + Math.max(usePage, pageIndex + 1));
    }

    @Override
    protected void canDoChangePage(boolean canDo) {
        // Both directions are switched together; there is no separate limit for the first or last
        // page here.
        tvPrev.setEnabled(canDo);
        tvNext.setEnabled(canDo);
    }

    @Override
    protected void showScreenShotPage(String path) {
        ImageView image = new ImageView(this);
        // decodeFile returns null for a file it cannot read, and the dialog then shows no image.
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        Dialog dialog = new AlertDialog.Builder(this).setTitle("截图已保存").setView(image)
                .setPositiveButton("确定", null).create();
        dialog.show();
    }

    @Override
    public int getFragmentRes() {
        // The board lives in the fl_weike_board container of activity_weike.
        return R.id.fl_weike_board;
    }

    /** A PDF is open: tells once how to page through it. */
    @Override
    protected void showGuide() {
        // An empty "WeikePdfGuide" value means the hint has not been shown yet. It is set to "1"
        // before the dialog opens, so the hint appears only once even if it is dismissed.
        if (TextUtils.isEmpty(Utils.getValue(this, "WeikePdfGuide"))) {
            Utils.putValue(this, "WeikePdfGuide", "1");
            TextView hint = new TextView(this);
            hint.setGravity(Gravity.CENTER);
            hint.setPadding(32, 32, 32, 32);
            hint.setText("用“上一页”“下一页”翻看PDF，每页都可以书写");
            new AlertDialog.Builder(this).setView(hint).setPositiveButton("知道了", null).show();
        }
    }

    @Override
    protected void onVideoPreview(String path) {
        // The path argument is ignored; previewVideo plays what the base chooses. The toolbar
        // passes previewFileName.
        previewVideo();
    }

    /** Notebook pages of a pen follow the board's pages: writing on another page turns to it. */
    @Override
    protected boolean onNotePageNoData(int pageNo) {
        // Pen writing on another notebook page turns the board to that page and returns false. It
        // returns true only when pageNo is already the current page.
        if (pageNo != whiteboardlistener.getCurrentPage()) {
            whiteboardlistener.changeScreen(pageNo);
            return false;
        }
        return true;
    }

    @Override
    public void onNetDiskClick() {
        // The PDF button opens the system file chooser; a file picked there comes back through
        // onActivityResult.
        OpenSystemFile();
    }

    @Override
    public void isCanUndo(boolean undo) {
        tvUndo.setEnabled(undo);
        tvUndo.setAlpha(undo ? 1f : 0.4f);
    }

    @Override
    public void isCanRedo(boolean redo) {
        tvRedo.setEnabled(redo);
        tvRedo.setAlpha(redo ? 1f : 0.4f);
    }

    @Override
    public void onBluetoothClick() {
        // The pen label is not changed here; it follows later state changes through
        // onPenStateChange.
        changeBlePenState();
    }
}
