/*
 * Base screen for recording a whiteboard lesson with a smart pen, a PDF background and audio, with
 * subclasses supplying the toolbar UI through the abstract methods. onCreate reads the WeikeMo
 * parcel, fixes the paper type and orientation and binds PenSDK. onPostCreate posts creation of a
 * RecordFragment into the content view and prepares temporary folders and time-stamped output
 * names. When the fragment reports back through onFragmentCreated, the storage permission gates
 * pen listeners and PDF loading, and saved page snapshots are copied into the temp folder.
 * Recording is toggled by doCapturing and capped at thirty minutes by onTimerTick; saving goes
 * through stopRecord, a screenshot, onScreenShot and then a VideoProcessTask that writes
 * finalVideoFileName. The fragment reference whiteboardlistener is assigned only inside the posted
 * runnable, so it stays null until that runnable has run.
 */
package com.norletia.livemeeting.sdk.wbrecord.wb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.norletia.livemeeting.sdk.wbrecord.R;
import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;
import com.norletia.livemeeting.sdk.wbrecord.sketch.OnPanelListener;
import com.norletia.livemeeting.sdk.wbrecord.sketch.WBInterface;
import com.norletia.livemeeting.sdk.wbrecord.sketch.WhiteboardListener;
import com.norletia.livemeeting.sdk.wbrecord.sketch.merge.VideoFileImpl;
import com.norletia.livemeeting.sdk.wbrecord.util.BitmapUtil;
import com.norletia.livemeeting.sdk.wbrecord.util.CommonUtil;
import com.norletia.livemeeting.sdk.wbrecord.util.CopySnapShotTask;
import com.norletia.livemeeting.sdk.wbrecord.util.MergeFileTask;
import com.norletia.livemeeting.sdk.wbrecord.util.Utils;
import com.norletia.livemeeting.sdk.wbrecord.util.VideoProcessTask;
import com.norletia.livemeeting.sdk.wbrecord.util.YPDownLoadUtils;
import com.norletia.livemeeting.sdk.wbrecord.viewutil.RecordFragment;
import com.norletia.livemeeting.sdk.wbrecord.widget.CommonDialog;
import com.norletia.sdk.abcpenutils.ABCBaseFileUtils;
import com.norletia.sdk.abcpenutils.ABCFileUtils;
import com.norletia.sdk.pen.PenSDK;
import com.norletia.sdk.pen.equil.CalibrationPointActivity;
import com.norletia.sdk.pen.equil.EquilSDK;
import com.norletia.sdk.pen.listener.IPenRegionListener;
import com.norletia.sdk.pen.listener.IPenStateChange;
import com.norletia.sdk.utils.PaperType;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.norletia.common.util.util.ALog;
import org.norletia.common.util.util.AToastUtils;
import org.norletia.common.util.util.ConvertUtils;
import org.apache.commons.io.FileUtils;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseWeikeActivity extends NorleTiaWeikeImageActivity
        implements WBInterface, VideoFileImpl.RecorderListener,
        MergeFileTask.MergeListener, YPDownLoadUtils.OnDownLoadCallBack {

    private static final int REC_REQUESTCODE = 0x00000089;
    private static final boolean IS_WEIKETANG = false;

    /**
     * Request code for the RECORD_AUDIO and CAMERA request made by isCanOpenRecordAudioAndCamera;
     * onPermissionsGranted and onPermissionsDenied branch on it.
     */
    private static final int AUDIO_PERMISSION_CODE = 2;

    /**
     * Request code for the storage request in isCanSDCardPer; a grant finishes the deferred pen
     * and PDF setup, and a denial closes the activity.
     */
    protected static final int WRITE_EXTERNAL_STORAGE_CODE = 8;

    /**
     * Request code for the fine-location request that changeBlePenState makes before showing the
     * pen connection window.
     */
    protected static final int ACCESS_FINE_LOCATION_CODE = 9;

    protected static final int CAMERA_CODE = 16;

    /**
     * Intent extra key under which onCreate expects the parcelable WeikeMo; without it the
     * activity finishes at once.
     */
    protected static final String WEIKE_DATA = "weike_data";

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, or thirty minutes; compared against the previously saved
     * duration (seconds times 1000) plus the time recorded in this session.
     */
    protected static final int MAX_RECODER_TIME = 30 * 60 * 1000;

    protected int mAppType = 0;

    /**
     * Remembers whether a pending audio/camera permission request came from doCapturing, so a
     * later grant starts capturing without another tap.
     */
    protected boolean isAudioClick = false;

    /**
     * Total recorded milliseconds last shown by onTimerTick, or -1 before the first tick;
     * doCapturing refuses to start once it reaches MAX_RECODER_TIME.
     */
    protected long timeInit = -1;

    protected boolean mergeMp4Success = false;

    /**
     * Timestamp set once by initTempPath and shared by the final video name, the saved screenshot
     * name and the merge task, so all outputs of one session carry the same suffix.
     */
    protected String timeSuffixFileName = "";

    /**
     * Page count last reported by onPageChanged; reset to 1 whenever the board or PDF is reset.
     */
    protected int totalPage = 1;

    public static final int PREVIEW_REQUEST_CODE = 107;

    protected static final int GPS_REQUEST_CODE = 108;

    /**
     * Pen colour, width and type indexes that doWrite restores when leaving eraser mode.
     */
    protected int mColorIndex = 0;
    protected int mWidthIndex = 0;
    protected int mPenType = 0;

    protected WeikeMo mWeikeMo;

    /**
     * Set while the eraser is active so doWrite knows it must switch back to draw mode 0 and
     * reapply the saved pen tool.
     */
    protected boolean isLastEraser = false;

    protected int blePenLastState = -1;

    /**
     * Path of the final MP4 under the Video directory, built in initTempPath and used by the save
     * paths and the isFileExist, isNameEquals and setPath helpers.
     */
    private String finalVideoFileName = null;

    private HashMap<Long, String> videoIdToPath = new HashMap<>();

    public static final String IS_PUBLISH = "IS_PUBLISH";



    /**
     * Temporary folders for the stroke data and the per-page PNG snapshots; doReset and loadPDF
     * create them again, and startMergeWhiteboard merges them with the saved folders.
     */
    protected String tempWBFile = null;
    protected String tempWBPNGFile = null;

    /**
     * Fixed path of the preview MP4 under tempRoot, deleted in initTempPath so each session starts
     * without a stale preview.
     */
    protected String previewFileName = null;

    /**
     * Fixed PNG path that saveWhiteBoard hands to the fragment as the screenshot target.
     */
    protected String screenShotFileName = null;


    protected Dialog saveLoadingDialog;

    protected WhiteboardListener whiteboardlistener;

    /**
     * Selects the branch of onScreenShot: true only shows the captured image and clears itself,
     * false runs the save or publish path.
     */
    protected boolean isDoScreenShot = false;

    /**
     * Set by saveWhiteBoard and read in onScreenShot to choose between showPrivateView and writing
     * the final video.
     */
    protected boolean isPublish = false;
    /**
     * Set to true by every start or stop that doCapturing issues, and never cleared in this class.
     */
    protected boolean isRecoder = false;

    /**
     * Passed to the fragment in initFragment; media start and stop go to the overridable hooks,
     * while the progress callbacks are posted to the UI thread so they can be called from any
     * thread.
     */
    private OnPanelListener panelListener = new OnPanelListener() {
        @Override
        public void onPanelMediaStart() {
            onRecorderStart();
        }

        @Override
        public void onPanelMediaStop() {
            onRecorderStop();
        }

        @Override
        public void onShowProgress() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });

        }

        @Override
        public void onDissmissProgress() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelDialog();
                }
            });
        }
    };

    /**
     * Builds fullscreen flags that hide the status and navigation bars; KitKat and later add
     * sticky immersive mode so swiped-in bars hide again, and older releases only dim them. It
     * also keeps the screen on while the activity is shown.
     */
    public void setHideVirtualKey(Window window) {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    @Nullable
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        setHideVirtualKey(window);

        // Binding to the pen SDK here is paired with unBind in onDestroy.
        PenSDK.getInstance().bind(this);
        // Whenever the system bars come back, the same flags are applied again so the board stays
        // fullscreen.
        window.getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        setHideVirtualKey(window);
                    }
                });
        // A missing WeikeMo ends the activity, and none of the paper setup below runs.
        mWeikeMo = getIntent().getParcelableExtra(WEIKE_DATA);
        if (mWeikeMo == null) {
            finish();
        } else {
            mPaperType = PaperType.valueOf(mWeikeMo.paper_type);
            // A custom paper type is rejected with a toast and the activity is finished.
            if (mPaperType == PaperType.CUSTOM_PAPER) {
                Toast.makeText(this, "纸张类型设置错误", Toast.LENGTH_SHORT).show();
                finish();
            }
            // Registers the chosen paper type with 0, 0 as its extra size arguments.
            PaperType.setPaperType(this, mPaperType, 0, 0);
            // Only the four fixed landscape and portrait types lock the orientation; any other
            // type leaves the orientation unchanged.
            if (mPaperType == PaperType.LANDSCAPE_16_9
                    || mPaperType == PaperType.LANDSCAPE_A_5) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (mPaperType == PaperType.PORTRAIT_16_9
                    || mPaperType == PaperType.PORTRAIT_A_5) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mAppType = mWeikeMo.getAppType();
        }
    }

    /**
     * Shown instead of a new request when storage permission was denied before, so the user is
     * sent to the app settings screen.
     */
    protected void showReadSDCardSettingDialog() {
        new AppSettingsDialog.Builder(this).setTitle(R.string.abc_dialog_hint)
                .setPositiveButton(R.string.abc_go_setting)
                .setRationale(R.string.abc_external_storage_granted)
                .setNegativeButton(R.string.abc_cancel)
                .build().show();
    }

    /**
     * Returns true only when both storage permissions are already held. Otherwise it shows the
     * settings dialog or starts a request with WRITE_EXTERNAL_STORAGE_CODE, and returns false; the
     * answer arrives later through onPermissionsGranted or onPermissionsDenied.
     */
    public boolean isCanSDCardPer() {
        String[] pres = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, pres)) {
            if (EasyPermissions.somePermissionDenied(BaseWeikeActivity.this, pres)) {
                showReadSDCardSettingDialog();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.abc_permission_storage_code),
                        R.string.abc_allow, R.string.abc_deny, WRITE_EXTERNAL_STORAGE_CODE, pres);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * The saved duration is in seconds; 125 gives minute 2 and second 5, shown as "02:05". Preview
     * is enabled only when something was recorded before.
     */
    private void initTimer() {
        if (mWeikeMo.duration > 0) {
            int minute = (int) (mWeikeMo.duration / 60);
            long second = mWeikeMo.duration % 60;
            String timer = String.format("%02d:%02d", minute, second);
            setRecordTime(timer);
            updatePreviewButton(true);
        }else {
            updatePreviewButton(false);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // initFragment only posts its work, so initTempPath below still runs first and the temp
        // paths are set before onFragmentCreated uses them.
        initFragment();
        // 隐藏下方虚拟按键
        hideBottomUIMenu();
        initTempPath();
    }


    /**
     * Creates the temp stroke, PNG and video folders and a first empty stroke file for page 0. It
     * then removes the preview and screenshot files left from an earlier session and derives the
     * session timestamp and final video path.
     */
    protected void initTempPath() {


        tempWBFile = ABCFileUtils.getSaveDirectory(BaseWeikeActivity.this, "tempWB", true);
        tempWBPNGFile = ABCFileUtils.getSaveDirectory(BaseWeikeActivity.this, "tempWBPNG", true);
        ABCFileUtils.getSaveDirectory(BaseWeikeActivity.this, "tempVideo", true);

        ABCFileUtils.createWbfFile(BaseWeikeActivity.this, "tempWB", 0);
        previewFileName =
                ABCFileUtils.getSaveDirectory(this, "tempRoot", true) + File.separator + "bisheng" + ".mp4";
        screenShotFileName = ABCFileUtils.getSaveDirectory(this, "tempRoot", true) +
                File.separator + "screenshot" + ".png";

        ABCBaseFileUtils.delete(previewFileName);
        ABCBaseFileUtils.delete(screenShotFileName);
        // The yyyy_MM_dd_HH_mm_ss pattern uses only underscores, so the suffix can be used
        // directly in file names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        timeSuffixFileName = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        finalVideoFileName =
                ABCFileUtils.getSaveDirectory(this, "Video", false) +
                        File.separator + "bisheng_" + timeSuffixFileName + ".mp4";


    }

    /**
     * Defers the fragment setup with post so it runs after the content view is attached; the
     * fragment gets the paper size in pixels and the app type, and is marked vertical when the
     * width is smaller than the height.
     */
    protected void initFragment() {
        whiteboardlistener = new RecordFragment();
        View content = findViewById(getFragmentRes());
        content.post(new Runnable() {
            @Override
            public void run() {
                Bundle b = new Bundle();
                int width = PaperType.valOfWidth(BaseWeikeActivity.this, mPaperType);
                int height = PaperType.valOfHeight(BaseWeikeActivity.this, mPaperType);
                b.putInt("paper_width", width);
                b.putInt("paper_height", height);
                b.putInt("appType", mAppType);
                whiteboardlistener.setArguments(b);
                whiteboardlistener.setIsVertical((width < height));
                whiteboardlistener.setOnPanelListener(BaseWeikeActivity.this.panelListener);
                whiteboardlistener.attachWhiteBoard(BaseWeikeActivity.this);
                // The pen-handling superclass routes pen input through this same fragment
                // reference.
                penWhiteboardListener = whiteboardlistener;
                // commitAllowingStateLoss lets the transaction go through even if the activity
                // state has already been saved, instead of throwing.
                getFragmentManager().beginTransaction().replace(getFragmentRes(),
                        (RecordFragment) whiteboardlistener).commitAllowingStateLoss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before the window goes away, and pen listeners are removed before
        // the SDK is unbound.
        disMissSaveLoading();
        dismissDownloadProgress();
        destoryPen();
        PenSDK.getInstance().unBind(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Empty hooks that subclasses override; the panel listener calls the start and stop hooks from
     * the fragment's media events.
     */
    protected void onRecorderStart() {

    }

    protected void onRecorderStop() {

    }


    protected void onRecorderError() {

    }


    /**
     * With unsaved edits, "save" stops recording and writes the final video with this activity as
     * the recorder listener, while "don't save" returns RESULT_CANCELED, releases the pen and
     * finishes. Without edits the activity finishes without setting a result.
     */
    protected void showCloseDialog() {
        if (whiteboardlistener.getIsEdit()) {
            CommonDialog mDialog = new CommonDialog(BaseWeikeActivity.this,
                    1, "现在保存？", "不保存", "保存",
                    new CommonDialog.DialogListner() {
                        @Override
                        public void onConfirm() {
                            stopRecord();
                            VideoProcessTask task = new VideoProcessTask
                                    (whiteboardlistener, mWeikeMo.local_path,
                                            BaseWeikeActivity.this, finalVideoFileName, false);
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        @Override
                        public void onCancel() {
                            if (!isFinishing()) {
                                setResult(Activity.RESULT_CANCELED);
                                relesePen();
                                finish();
                            }

                        }
                    });
            mDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: with edits it opens the save prompt, otherwise it ends the
        // screen with RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (whiteboardlistener.getIsEdit()) {
                showCloseDialog();
            } else {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Same permission pattern as isCanSDCardPer for microphone and camera; isClick is stored only
     * when a request or settings dialog is needed, so onPermissionsGranted can retry doCapturing.
     */
    public boolean isCanOpenRecordAudioAndCamera(boolean isClick) {
        String[] pres = new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, pres)) {
            isAudioClick = isClick;
            if (EasyPermissions.somePermissionDenied(BaseWeikeActivity.this, pres)) {
                showAudioSettingDialog();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.abc_permission_audio_recoding),
                        R.string.abc_allow, R.string.abc_deny, AUDIO_PERMISSION_CODE, pres);
            }
            return false;
        } else {
            return true;
        }
    }

    private void showAudioSettingDialog() {
        new AppSettingsDialog.Builder(this).setTitle(R.string.abc_dialog_hint)
                .setPositiveButton(R.string.abc_go_setting)
                .setRationale(R.string.abc_permission_audio_recoding)
                .setNegativeButton(R.string.abc_cancel)
                .build().show();
    }

    private void showLocationSettingDialog() {
        new AppSettingsDialog.Builder(this).setTitle(R.string.abc_dialog_hint)
                .setPositiveButton(R.string.abc_go_setting)
                .setRationale(R.string.abc_permission_location)
                .setNegativeButton(R.string.abc_cancel)
                .build().show();
    }

    public void doCapturing() {
        if (isCanOpenRecordAudioAndCamera(true)) {

            // From Android M on, the runtime permission check above is enough; on older releases
            // an active recording also passes, and otherwise the recorder probe in CommonUtil must
            // succeed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ||
                    whiteboardlistener.isRecording() == true ||
                    CommonUtil.checkRecordAudio("没有录音权限")) {
                // Taps are ignored while finishing and when CommonUtil reports them as too fast a
                // repeat.
                if (!isFinishing() && !CommonUtil.isFastDoubleClick()) {
                    // Once the limit is reached only stopping is allowed; for example, a saved
                    // duration of 1800 s gives 1,800,000 ms, equal to the maximum, so a tap while
                    // idle starts nothing.
                    if (mWeikeMo.duration * 1000 >= MAX_RECODER_TIME || timeInit >= MAX_RECODER_TIME) {
                        if (whiteboardlistener.isRecording()) {
                            whiteboardlistener.stopRecord();
                        }
                    } else {
                        if (whiteboardlistener.isRecording()) {
                            whiteboardlistener.stopRecord();
                        } else {
                            whiteboardlistener.startRecord();
                        }
                    }
                    isRecoder = true;
                }

            }
        }
    }

    /**
     * Makes a uniquely named JPEG in the app's external Pictures folder; it returns null if the
     * file cannot be created, so callers must check the result.
     */
    protected File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  // prefix
                    ".jpg",         // suffix
                    storageDir      // directory
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Does nothing unless the eraser was last in use; then it sets draw mode 0 and reapplies the
     * saved colour, width and pen type.
     */
    protected void doWrite() {
        if (isLastEraser) {
            whiteboardlistener.setDrawMode(0);
            whiteboardlistener.setToolType(mColorIndex, mWidthIndex, mPenType);
            isLastEraser = false;
        }
    }

    protected void showSelectEraser() {
        // The custom layout is set after show(), replacing the content the dialog builds when it
        // is shown; the two options close this chooser and then open their own confirmation
        // dialogs.
        final AlertDialog show = new AlertDialog.Builder(BaseWeikeActivity.this).show();
        View inflate = getLayoutInflater().inflate(R.layout.wb_recorder_view_select_eraser, null);
        show.setContentView(inflate);

        inflate.findViewById(R.id.tv_reset_page)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show.dismiss();
                        showResetPageDialog();
                    }
                });
        inflate.findViewById(R.id.tv_clean_page)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show.dismiss();
                        showCleanCurrentPageDialog();
                    }
                });
    }

    /**
     * Every exit path, including confirm, cancel and a plain dismiss, hides the system bars again,
     * since they can reappear while a dialog is up.
     */
    protected void showResetPageDialog() {
        CommonDialog commonDialog = new CommonDialog(BaseWeikeActivity.this,
                1, getString(R.string.reset_page),
                getString(R.string.reset_page_content), getString(R.string.abc_cancel),
                getString(R.string.abc_confirm), new CommonDialog.DialogListner() {
            @Override
            public void onConfirm() {
                hideBottomUIMenu();
                doReset();
            }

            @Override
            public void onCancel() {
                hideBottomUIMenu();
            }
        });

        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideBottomUIMenu();
            }
        });

        commonDialog.show();
    }

    /**
     * Starts over from an empty board. The temp folders and page-0 stroke file are made again, the
     * saved stroke and PNG folders are deleted, and their paths are emptied so later merges take
     * nothing from them. The page count drops to one and the fragment's PDF state is reset.
     */
    public void doReset() {
        tempWBFile =
                ABCFileUtils.getSaveDirectory(BaseWeikeActivity.this, "tempWB", true);
        ABCFileUtils.createWbfFile(BaseWeikeActivity.this, "tempWB", 0);

        tempWBPNGFile =
                ABCFileUtils.getSaveDirectory(BaseWeikeActivity.this, "tempWBPNG", true);

        if (ABCBaseFileUtils.isExist(mWeikeMo.local_wb_path)) {
            ABCBaseFileUtils.deleteDir(mWeikeMo.local_wb_path);
        }
        if (ABCBaseFileUtils.isExist(mWeikeMo.local_wb_png_path)) {
            ABCBaseFileUtils.deleteDir(mWeikeMo.local_wb_png_path);
        }
        mWeikeMo.local_wb_path = "";
        mWeikeMo.local_wb_png_path = "";
        totalPage = 1;
        onPageText(0, 1);
        whiteboardlistener.resetPDF();

    }

    protected void showCleanCurrentPageDialog() {
        CommonDialog commonDialog = new CommonDialog(BaseWeikeActivity.this,
                1, getString(R.string.clear_page_str),
                getString(R.string.clear_page_content), getString(R.string.abc_cancel),
                getString(R.string.abc_confirm), new CommonDialog.DialogListner() {
            @Override
            public void onConfirm() {
                hideBottomUIMenu();
                whiteboardlistener.clearCurrentScreen();
            }

            @Override
            public void onCancel() {
                hideBottomUIMenu();
            }
        });
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideBottomUIMenu();
            }
        });

        commonDialog.show();
    }

    protected abstract void updatePreviewButton(boolean is);

    protected abstract void showPenBleWindow();

    protected abstract void setRecordTime(String time);

    protected abstract void onPenStateChange(int state);

    protected abstract void setPageText(String text);

    protected abstract void canDoChangePage(boolean canDo);

    protected abstract void showPrivateView();

    protected abstract void showScreenShotPage(String path);

    @IdRes
    public abstract int getFragmentRes();

    @Override
    public void loadImage(String uri, String imgPath) {


    }

    @Override
    public void loadPDF(String uri, String pdfPath) {
        // An empty URI only shows a "file not found" toast and changes nothing.
        if (TextUtils.isEmpty(uri)) {
            Utils.showToast(BaseWeikeActivity.this, getString(R.string.no_find_file));
            return;
        }
        // The same reset as doReset runs first, so a new PDF always starts on a fresh board with
        // one page.
        tempWBFile =
                ABCFileUtils.getSaveDirectory(BaseWeikeActivity.this, "tempWB", true);
        ABCFileUtils.createWbfFile(BaseWeikeActivity.this, "tempWB", 0);

        tempWBPNGFile =
                ABCFileUtils.getSaveDirectory(BaseWeikeActivity.this, "tempWBPNG", true);
        if (ABCBaseFileUtils.isExist(mWeikeMo.local_wb_path)) {
            ABCBaseFileUtils.deleteDir(mWeikeMo.local_wb_path);
        }
        if (ABCBaseFileUtils.isExist(mWeikeMo.local_wb_png_path)) {
            ABCBaseFileUtils.deleteDir(mWeikeMo.local_wb_png_path);
        }
        mWeikeMo.local_wb_path = "";
        mWeikeMo.local_wb_png_path = "";
        totalPage = 1;
        onPageText(0, 1);
        // 打开pdf
        if (whiteboardlistener != null) {
            whiteboardlistener.resetPDF();
            // The PDF is shown only when the fragment can switch to PDF mode; otherwise the board
            // stays reset with no background.
            boolean exist = whiteboardlistener.setPdfModeIfSdcardExists();
            if (exist) {
                cleanWhitePage();
                // 设置路径，这个路径是pdf保存的路径
                whiteboardlistener.setPdfPath(uri);
                mWeikeMo.pdf_url = uri;
                // 缓存路径
                whiteboardlistener.setCachePath(Utils.getCacheDirFromPath(uri));
                // 显示pdf的第一页
                showPDFImage(pdfPath, whiteboardlistener.getCachePath(), 0);
                // 通知对端，加载pdf文件
                whiteboardlistener.sendAddPDF(uri);
                // Background pictures are cleared again after the first page is requested, and
                // localPdfPath keeps the local file for later page loads.
                whiteboardlistener.clearBgPics();
                localPdfPath = pdfPath;
            }
        }
    }

    protected void cleanWhitePage() {
        if (whiteboardlistener != null) {
            whiteboardlistener.clearBgPics();
        }

    }


    @Override
    public void onEnabledStateChanged(boolean enable) {

    }

    /**
     * Pen listeners and a saved PDF are only set up when storage access is granted. If not,
     * onPermissionsGranted sets them up later. The snapshot copy runs in either case.
     */
    @Override
    public void onFragmentCreated() {

        Log.e("onFragmentCreated", "onFragmentCreated");
        // Fills the record timer and preview button from the saved duration before any permission
        // prompt appears.
        initTimer();
        if (isCanSDCardPer()) {
            initPen();
            if (!TextUtils.isEmpty(mWeikeMo.getPdf_url())) {
                // PDF mode is switched on before the download or cache lookup, so the first page
                // can be drawn as soon as it is available.
                whiteboardlistener.setPdfModeIfSdcardExists();
                loadPdfForUri(mWeikeMo.getPdf_url());
            }
        }
        copySnapShot();
    }

    /**
     * Removes the three listeners that initPen adds, including this activity itself.
     */
    private void destoryPen(){
        PenSDK.getInstance().removeListener(penRegionListener);

        PenSDK.getInstance().removeListener(mPenStateChangeListener);
        PenSDK.getInstance().removeListener(this);
    }

    /**
     * Registers the region listener, the state listener and this activity with the pen SDK, then
     * lets the subclass set its pen UI. On the permission-granted path onPermissionsGranted calls
     * initPenUIState again, so the hook runs twice there.
     */
    private void initPen(){
        PenSDK.getInstance().addOnPenListener(penRegionListener);

        PenSDK.getInstance().addOnPenListener(mPenStateChangeListener);
        PenSDK.getInstance().addOnPenListener(this);
        initPenUIState();
    }

    /**
     * The downloader is created lazily and reused. A non-empty cache path means the PDF is already
     * stored locally, so page 0 and the guide are shown at once; otherwise a download starts
     * behind a cancellable progress HUD and onDownLoadSuccess finishes the setup.
     */
    protected void loadPdfForUri(String url) {
        mWeikeMo.pdf_url = url;
        if(mDownLoadUtils == null){
            mDownLoadUtils = new YPDownLoadUtils(this,this);
        }
        String cacheDis = mDownLoadUtils.getCacheDis(url);

        if (!TextUtils.isEmpty(cacheDis)) {
            updateLoadPdf(url);
            localPdfPath = cacheDis;
            showPDFImage(cacheDis, whiteboardlistener.getCachePath(), 0);
            showGuide();
        }else {
            mDownLoadUtils.downLoadNet(url);
            showProgressLoading(true);
        }
    }


    /**
     * Copies the saved page PNGs from local_wb_png_path into the temp PNG folder; both success and
     * error call doAfterLoading, so the board always leaves its loading state.
     */
    private void copySnapShot(){
        //复制截图
        CopySnapShotTask copySnapShotTask = new CopySnapShotTask(mWeikeMo.local_wb_png_path, tempWBPNGFile, new CopySnapShotTask.OnCopySnapShotListener() {
            @Override
            public void onCopySnapShotError() {
                doAfterLoading();
            }

            @Override
            public void onCopySnapShotSuccess(String name) {
                doAfterLoading();
            }
        });
        copySnapShotTask.execute();
    }

    /**
     * Ends loading on page 0, enables paging and sets a watermark margin of 46, 12, 12 and 12 dp
     * converted to pixels.
     */
    private void doAfterLoading(){
        whiteboardlistener.setLoading(false);
        whiteboardlistener.endPageData(0);
        canDoChangePage(true);
        whiteboardlistener.setWaterMargin(ConvertUtils.dp2px(46),
                ConvertUtils.dp2px(12), ConvertUtils.dp2px(12), ConvertUtils.dp2px(12));

    }

    protected abstract void showGuide();

    protected void initPenUIState() {

    }

    /**
     * Messages from the whiteboard are only logged; nothing is sent from this class.
     */
    @Override
    public void sendMsg(String msg, int fromType) {
        ALog.d(TAG, "sendMsg: ");
    }

    @Override
    public void onPDFLoad(String uri, final int index) {
        // A null URI is ignored; otherwise the page at index is drawn from the cached file, or a
        // download is started when no cached copy exists.
        if (uri != null) {
            if (mDownLoadUtils == null) {
                mDownLoadUtils = new YPDownLoadUtils(this, this);
            }
            String cacheDis = mDownLoadUtils.getCacheDis(uri);
            if (!TextUtils.isEmpty(cacheDis)) {
                localPdfPath = cacheDis;
                showPDFImage(cacheDis, whiteboardlistener.getCachePath(), index);
            }else{
                mDownLoadUtils.downLoadNet(uri);
                showProgressLoading(true);
            }
        }
    }

    @Override
    public void onPageChanged(int oldPage, int newPage, int sumPage, int totalTime, boolean isAdd) {
        // The counter is 1-based, so newPage 2 of sumPage 5 shows "3/5". Both branches end the new
        // page and enable paging the same way.
        totalPage = sumPage;
        if (whiteboardlistener != null) {
            setPageText(String.valueOf(newPage + 1) + "/" + totalPage);
            if(isAdd){
                whiteboardlistener.endPageData(newPage);
                canDoChangePage(true);
            }else{
                whiteboardlistener.endPageData(newPage);
                canDoChangePage(true);
            }
        }


    }


    @Override
    public void onScreenShot(String path) {
        // With the preview flag the capture is only displayed and the flag cleared; the save path
        // below runs otherwise.
        if(isDoScreenShot){
            showScreenShotPage(path);
            isDoScreenShot = false;
        }else{
            cancelDialog();
            // The saved screenshot shares the session timestamp with the final video, so both
            // outputs of one session can be matched.
            String screenShot = ABCFileUtils.getSaveDirectory(BaseWeikeActivity.this, "ScreenShots", false)
                    + File.separator + "screenshot_" + timeSuffixFileName + ".png";

            // The capture replaces the current page's PNG in the temp folder, named by page index;
            // a copy failure is only printed and the save continues.
            String currentPath = ABCFileUtils.getSaveDirectory(BaseWeikeActivity.this,
                    "tempWBPNG", false) + File.separator + whiteboardlistener.getCurrentPage() + ".png";
            ABCBaseFileUtils.delete(currentPath);
            try {
                FileUtils.copyFile(new File(path), new File(currentPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A resized copy goes into ScreenShots and becomes the lesson's background image.
            BitmapUtil.getResizeBitmap(path, screenShot);
            mWeikeMo.background_img_url = screenShot;

            // Publishing hands off to the subclass's privacy view; a plain save writes the final
            // video on the thread pool and reports to this activity's recorder callbacks.
            if (isPublish) {
                showPrivateView();
            } else {
                VideoProcessTask task = new VideoProcessTask
                        (whiteboardlistener, mWeikeMo.local_path, BaseWeikeActivity.this,
                                finalVideoFileName, false);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }

    @Override
    public void onTimerTick(long currentTime, long totalTime) {
        // Adds this session's milliseconds to the saved seconds; with a saved 90 s and currentTime
        // 45,000 ms the total is 135,000 ms, shown as "02:15".
        long widkeMoTime = currentTime + mWeikeMo.duration * 1000;
        if (widkeMoTime <= MAX_RECODER_TIME) {
            long minute = (widkeMoTime / 1000) / 60;
            long second = (widkeMoTime / 1000) % 60;
            timeInit = widkeMoTime;
            String timer = String.format("%02d:%02d", minute, second);
            setRecordTime(timer);
        } else {
            if (whiteboardlistener.isRecording()) {
                whiteboardlistener.stopRecord();
            }
            AToastUtils.showShort(this.getString(R.string.recording_max_limit));
        }
    }

    /**
     * Between Honeycomb and KitKat the decor view gets a plain visibility value; from KitKat on it
     * gets sticky immersive fullscreen with the navigation bar hidden. Honeycomb and earlier are
     * left unchanged.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * Works as a single pen button. Below API 18 or without a Bluetooth adapter it does nothing
     * more. A disabled adapter opens the system prompt, an Equil pen goes to calibration, and
     * otherwise the PenSDK state picks the action.
     */
    protected void changeBlePenState(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        BluetoothAdapter checkPreBle = checkPreBle();
        if (checkPreBle == null) {
            return;
        }
        if (!checkPreBle.isEnabled()) {
            openBluetooth();
            return;
        }
        if (PenSDK.getInstance().getPenImpl() == EquilSDK.getInstance()) {
            startEquilPen();
            return;
        }

        // State 0 needs fine location before the pen window opens, asking for it or pointing to
        // settings when it is missing; state 1 offers disconnection, and state 2 only shows a
        // toast.
        if (PenSDK.getInstance().getState() == 0) {
            String[] pres = new String[] {Manifest.permission.ACCESS_FINE_LOCATION,};
            if (EasyPermissions.hasPermissions(BaseWeikeActivity.this, pres)) {
                showPenBleWindow();
            }
            else if (EasyPermissions.somePermissionDenied(BaseWeikeActivity.this, pres)) {
                showLocationSettingDialog();
            }else{
                EasyPermissions.requestPermissions(this, getString(R.string.abc_permission_location),
                        R.string.abc_allow, R.string.abc_deny, ACCESS_FINE_LOCATION_CODE, pres);
            }
        } else if (PenSDK.getInstance().getState() == 1) {
            disconnectPen();
        } else if (PenSDK.getInstance().getState() == 2) {
            AToastUtils.showShort(getResources().getString(R.string.connecting));
        }
    }

    /**
     * Returns null after a toast when either the Bluetooth service or its adapter is missing,
     * which makes changeBlePenState stop.
     */
    @Nullable
    private BluetoothAdapter checkPreBle() {
        final android.bluetooth.BluetoothManager bluetoothManager =
                (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            AToastUtils.showShort(R.string.permission_ble_defind);
            return null;
        }

        // BluetoothAdapter用于判断或打开蓝牙功能
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            AToastUtils.showShort(R.string.permission_ble_defind);
            return null;
        }
        return bluetoothAdapter;
    }

    /**
     * Disconnects only when confirmed; cancelling leaves the connection as it is.
     */
    protected void disconnectPen() {
        CommonDialog yesNoDialog = new CommonDialog(this, 1,
                getString(R.string.disconnect_device), getString(R.string.abc_cancel),
                getString(R.string.COMMON_OK),
                new CommonDialog.DialogListner() {
                    @Override
                    public void onConfirm() {
                        PenSDK.getInstance().disconnectDevice();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        yesNoDialog.show();
    }


    /**
     * 开启蓝牙
     */
    protected void openBluetooth() {
        // setAction replaces the enable action, so the intent that is started asks for
        // discoverability.
        Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        i.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        startActivity(i);
    }

    /**
     * Empty callbacks from the recorder and merge interfaces; subclasses override them to react
     * when the final video or the merged whiteboard files are done.
     */
    @Override
    public void onRecordComplete(String path) {

    }

    @Override
    public void onRecordFailed() {

    }

    @Override
    public void onMergeComplete(String[] paths) {

    }

    @Override
    public void onMergeFailed() {

    }

    /**
     * A new HUD is built only when none is showing, so repeated calls during one download do not
     * stack; progress runs from 0 to 100 to match onDownLoadProgress.
     */
    public void showProgressLoading(boolean cancel) {
        if (downLoadProgress == null || !downLoadProgress.isShowing()) {
            downLoadProgress = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                    .setMaxProgress(100).setCancellable(cancel)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
            downLoadProgress.show();
        }
    }

    private YPDownLoadUtils mDownLoadUtils;

    protected KProgressHUD downLoadProgress;

    public void dismissDownloadProgress() {
        if (downLoadProgress != null) {
            downLoadProgress.dismiss();
        }
    }

    /**
     * Points the fragment at the PDF URL and at a cache folder derived from that same URL.
     */
    private void updateLoadPdf(String url) {
        whiteboardlistener.setPdfPath(url);
        // 缓存路径
        whiteboardlistener.setCachePath(Utils.getCacheDirFromPath(url));

    }


    @Override
    public void onDownLoadSuccess(String url, String desPath) {
        // After a download the fragment gets the PDF path, the HUD closes and the guide is shown
        // before the superclass handles the downloaded file.
        updateLoadPdf(url);
        dismissDownloadProgress();
        showGuide();
        super.onDownLoadSuccess(url, desPath);
    }

    @Override
    public void onDownLoadProgress(long currentSize, long totalSize) {
        super.onDownLoadProgress(currentSize, totalSize);
        // Percent by float division; 3,000 of 12,000 bytes gives 25. A totalSize of 0 makes the
        // float Infinity or NaN, which cast to int gives Integer.MAX_VALUE or 0.
        int pro = (int) (((float) currentSize / totalSize) * 100);
        if (downLoadProgress != null) {
            ALog.d(TAG, "onDownLoadProgress: " + pro);
            downLoadProgress.setProgress(pro);
        }
    }

    @Override
    public void onDownLoadFail() {
        super.onDownLoadFail();
        // The HUD and toast are touched only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDownloadProgress();
                AToastUtils.showShort(R.string.weike_down_load_error);
            }
        });

    }

    IPenRegionListener penRegionListener = new IPenRegionListener() {
        @Override
        public void setPenRegion(float left, float top, float right, float bottom) {
            if (penWhiteboardListener != null) {
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    /**
     * Forwards every pen state change to the subclass through onPenStateChange.
     */
    protected IPenStateChange mPenStateChangeListener = new IPenStateChange() {
        @Override
        public void onStateChange(int state) {
            onPenStateChange(state);
        }
    };

    /**
     * Kept so a second call can dismiss the previous give-up prompt before creating a new one.
     */
    CommonDialog giveUpDialog = null;

    protected void showGiveUpDialog() {
        if(giveUpDialog!=null){
            giveUpDialog.dismiss();
        }
        giveUpDialog = new CommonDialog(this, 1,
                getString(R.string.abc_dialog_hint), getString(R.string.give_up_weike),
                getString(R.string.abc_cancel), getString(R.string.abc_confirm),
                new CommonDialog.DialogListner() {
                    @Override
                    public void onConfirm() {
                        giveUp();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        giveUpDialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     *
     * 点击保存微课
     */
    protected void saveWhiteBoard(boolean isPublish) {
        // Order matters here: the loading dialog and isPublish are set, recording stops, and only
        // then is the screenshot requested. The rest of the save continues in onScreenShot, which
        // takes the save path only while isDoScreenShot is false.
        if (isPublish) {
            showSaveLoading(getString(R.string.publishing));
        } else {
            showSaveLoading(getString(R.string.saving));
        }
        this.isPublish = isPublish;

        stopRecord();
        whiteboardlistener.getScreenShot(screenShotFileName, this);
    }

    protected void stopRecord() {
        // Safe to call when idle, since it only stops an active recording.
        if (whiteboardlistener.isRecording()) {
            whiteboardlistener.stopRecord();
        }
    }

    /**
     * desc: 预览视频
     */
    protected void previewVideo() {
        // Builds the preview MP4 at previewFileName with the preview flag set, using its own
        // listener that closes the loading dialog and then opens the file or shows an error toast.
        showSaveLoading(getString(R.string.whiteboard_merge_video));
        VideoProcessTask task = new VideoProcessTask(whiteboardlistener,
                mWeikeMo.local_path, new VideoFileImpl.RecorderListener() {
            @Override
            public void onRecordComplete(String path) {
                disMissSaveLoading();
                openSystemVideo(path);
            }

            @Override
            public void onRecordFailed() {
                disMissSaveLoading();
                AToastUtils.showShort(R.string.file_error);
            }
        }, previewFileName, true);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void openSystemVideo(String localPath) {
        // Nothing happens when the file is missing; a failure to start a player is caught and
        // shown as a toast.
        if (ABCBaseFileUtils.isExist(localPath)) {
            Uri uri = Uri.parse("file://" + localPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/mp4");
            try {
                startActivity(intent);
            } catch (Exception e) {
                AToastUtils.showShort("没有找到播放器");
            }
        }
    }

    protected abstract void onVideoPreview(String path);



    /**
     * Each call makes a new non-cancellable dialog and overwrites the field, so disMissSaveLoading
     * can only close the latest one.
     */
    protected void showSaveLoading(String msg) {
        saveLoadingDialog = new Dialog(BaseWeikeActivity.this);
        saveLoadingDialog.setTitle(msg);
        saveLoadingDialog.setCancelable(false);
        saveLoadingDialog.show();
    }

   protected void disMissSaveLoading() {
        if (saveLoadingDialog != null) {
            saveLoadingDialog.dismiss();
        }
    }

    protected void giveUp() {
        // Recording is stopped even when the activity is already finishing; the result, surface
        // hook, pen release and finish happen only once.
        stopRecord();
        if (!isFinishing()) {
            setResult(Activity.RESULT_CANCELED);
            destroySurface();
            relesePen();
            finish();
        }
    }

    protected void destroySurface(){

    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Capture is retried only when the request came from doCapturing with isClick set.
        if (AUDIO_PERMISSION_CODE == requestCode && isAudioClick) {
            doCapturing();
        }
        // Completes the setup that onFragmentCreated skipped for lack of storage access: pen
        // listeners, the pen UI and the saved PDF.
        if(WRITE_EXTERNAL_STORAGE_CODE == requestCode){
            initPen();
            initPenUIState();
            if (!TextUtils.isEmpty(mWeikeMo.getPdf_url())) {
                whiteboardlistener.setPdfModeIfSdcardExists();
                loadPdfForUri(mWeikeMo.getPdf_url());
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // An audio denial sends the user to settings, a storage denial closes the activity, and a
        // location denial points to settings.
        if (AUDIO_PERMISSION_CODE == requestCode) {
            showAudioSettingDialog();
            AToastUtils.showShort(getString(R.string.abc_permission_audio_recoding_granted));
        } else if(WRITE_EXTERNAL_STORAGE_CODE == requestCode){
            AToastUtils.showShort(getString(R.string.abc_permission_storage_code_denied));
            relesePen();
            finish();
        }else if(ACCESS_FINE_LOCATION_CODE == requestCode){
            showLocationSettingDialog();
            AToastUtils.showShort(getString(R.string.abc_permission_location_granted));
        }
    }

    protected boolean isFileExist() {
        return ABCBaseFileUtils.isExist(finalVideoFileName);
    }

    protected void deleteWeike() {
        ABCBaseFileUtils.delete(mWeikeMo.local_path);
    }

    /**
     * True only when the lesson's stored path is this session's final video path; a null model or
     * path gives false.
     */
    protected boolean isNameEquals() {
        if (mWeikeMo != null && mWeikeMo.local_path != null) {
            return mWeikeMo.local_path.equals(finalVideoFileName);
        }
        return false;
    }

    /**
     * Makes the lesson point at this session's final video file.
     */
    protected void setPath() {
        mWeikeMo.local_path = finalVideoFileName;
    }



    /**
     *
     * 整合 wave和png文件
     */
    protected void startMergeWhiteboard(MergeFileTask.MergeListener listener) {
        // Pairs the saved stroke and PNG folders with their temp folders and the session
        // timestamp, runs the merge on the thread pool and reports to the given listener.
        MergeFileTask task = new MergeFileTask(BaseWeikeActivity.this,
                mWeikeMo.local_wb_path, tempWBFile,
                mWeikeMo.local_wb_png_path, tempWBPNGFile, timeSuffixFileName, listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Calibration opens only when PenSDK state is not 0. The result comes back under request code
     * REQUEST_CODE_BLE.
     */
    protected void startEquilPen() {
        if (PenSDK.getInstance().getState() == 0) {
            Utils.showToast(this, getString(R.string.equil_ble));
        } else {
            Intent intent = new Intent(this, CalibrationPointActivity.class);
            // The calibration screen is told the board orientation from getIsVertical.
            intent.putExtra("orientation", getIsVertical());
            startActivityForResult(intent, REQUEST_CODE_BLE);
        }
    }

    /**
     * Returns null in this class; the session's video path is reached through isFileExist,
     * isNameEquals and setPath instead.
     */
    protected String getFinalVideoPath() {
        return null;
    }

}
