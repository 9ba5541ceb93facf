/*
 * Hosts the whiteboard sketch view inside a layout that gets recorded to video, fits that layout
 * to the paper's aspect ratio, and records it as numbered mp4 segments. onCreate reads the paper
 * size into Constants, prepares the file writer and picks a recorder: RecorderImplForL from
 * Lollipop on, otherwise RecoderClientImpl after native libraries are loaded with ReLinker.
 * onCreateView waits for the first global layout, then sets margins on the recorded layout and
 * sizes the sketch. The sketch's size callback lazily builds the WBController that most whiteboard
 * calls delegate to. startRecord and stopRecord flip the volatile recording flag and drive the
 * recorder. The recorder's callbacks start a background TimerRunnable that posts elapsed time to
 * timeHandler each second, and they forward start and stop to the panel listener.
 */
package com.norletia.livemeeting.sdk.wbrecord.viewutil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norletia.livemeeting.sdk.WbProto3Jksdk;
import com.norletia.livemeeting.sdk.wbrecord.R;
import com.norletia.livemeeting.sdk.wbrecord.sketch.Constants;
import com.norletia.livemeeting.sdk.wbrecord.sketch.OnPanelListener;
import com.norletia.livemeeting.sdk.wbrecord.sketch.WBInterface;
import com.norletia.livemeeting.sdk.wbrecord.util.Utils;
import com.norletia.livemeeting.sdk.wbrecord.util.WBWritingFile;
import com.norletia.livemeeting.sdk.wbrecord.viewutil.clip.RecoderClient;
import com.norletia.livemeeting.sdk.wbrecord.viewutil.clip.RecoderClientImpl;
import com.norletia.livemeeting.sdk.wbrecord.viewutil.clip.RecorderImplForL;
import com.norletia.sdk.abcpenutils.ABCBaseFileUtils;
import com.norletia.sdk.abcpenutils.ABCFileUtils;
import com.getkeepsafe.relinker.ReLinker;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;

public class RecordFragment extends BaseFragment implements ZenSketch.OnViewSizeChangedListener,
    RecoderClient.OnRecordListener {
  private static final String logTag = "RecordFragment";

  // View
  private RelativeLayout rootLayout; //root view of the Fragment
  /**
   * The layout given to the recorder as the recorded view; its margins are set once in the first
   * layout pass so the recorded area matches the paper's aspect ratio.
   */
  private RelativeLayout recordView;
  private ZenSketch sketch;
  private OnPanelListener panelListener;

  private KProgressHUD loadingDialog;

  /**
   * Paper size from the fragment arguments; used only through Constants, which readArguments sets
   * from these two values.
   */
  private int paperWidth;
  private int paperHeight;
  /**
   * Outputs of computeLayoutMargins, in landscape-normalized terms: verticalMargin pads the short
   * side and horizontalMargin pads the long side.
   */
  private float horizontalMargin;
  private float verticalMargin;
  private float scale;
  /**
   * Measured size of the recorded layout at its first global layout, before margins are applied.
   */
  private int viewWidth;
  private int viewHeight;

  private boolean isPortrait = true;

  // Recording
  private RecoderClient recorder; // records the view
  /**
   * File-name number of the current segment: 0 for a fresh recording, plus one for each appended
   * segment.
   */
  private int segmentIndex;
  private boolean isAppend = true;
  /**
   * True until the first startRecord; that first start deletes old segments, and later starts
   * append.
   */
  boolean isFirstRecord = true;
  /**
   * Volatile because TimerRunnable reads it on its own thread while the UI side writes it.
   */
  private volatile boolean recording =
      false; //true means it already started recording, false means not started or it already stopped.
  private static final boolean debugMode = false;
  /**
   * Null when no timer thread runs; set and cleared under the lock on this fragment so only a null
   * check decides whether to start a new thread.
   */
  public volatile TimerRunnable timeThread;
  /**
   * Advanced only by the timer thread, in 1000 ms steps; no method here resets it, so the count
   * carries over a stop and a later start.
   */
  private long elapsedMillis = 0;
  private boolean useNewRecorder = false;

  public boolean initLayout = true;

  private int appType = 0;

  /**
   * Bound to the looper of the thread that builds the fragment; msg.obj is the boxed
   * elapsedMillis, passed as both arguments of onTimerTick.
   */
  public Handler timeHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      onTimerTick((Long) msg.obj, (Long) msg.obj);
    }
  };

  /**
   * Any native library that fails to load finishes the host activity; success needs no action.
   */
  ReLinker.LoadListener loadListener = new ReLinker.LoadListener() {

    @Override
    public void success() {
    }

    @Override
    public void failure(Throwable t) {
      if (getActivity() != null) {
        getActivity().finish();
      }
    }
  };

  /**
   * Ticks once per second while recording is true. It sleeps first, so the first tick comes after
   * about one second.
   */
  public class TimerRunnable implements Runnable {

    @Override
    public void run() {
      boolean again;
      do {
        while (isRecording()) {
          try {
            Thread.sleep(1000);
            // Checked again after the sleep so a second that ends after stopRecord is not counted.
            if (isRecording()) {
              elapsedMillis += 1000;
              Message msg = Message.obtain(timeHandler, 0, elapsedMillis);
              msg.sendToTarget();
            }
          } catch (Exception e) {
            // An exception here clears the reference, but the loop continues for as long as
            // recording stays true.
            timeThread = null;
          }
        }
        // Clearing the reference lets the next onRecordStarted start a fresh timer thread. A
        // start that came in before the reference was cleared keeps this loop running.
        synchronized (RecordFragment.this) {
          again = isRecording();
          if (!again) {
            timeThread = null;
          }
        }
      } while (again);
    }
  }

  @Override
  public boolean setOnPanelListener(OnPanelListener panelListener) {
    // Returns false without any change when WBBoolean denies access; many methods below follow the
    // same pattern.
    if (!WBBoolean.getAccess()) {
      return false;
    }
    this.panelListener = panelListener;
    return true;
  }

  @Override
  public String getCachePath() {
    // mCachePath is a base-class field, assigned in this class only by setCachePath.
    return mCachePath;
  }

  @Override
  public boolean resetScale() {
    if (!WBBoolean.getAccess()) {
      return false;
    }
    controller.resetScale();
    return true;
  }

  @Override
  public void onRecordStarted() {
    // Same lock as the timer's exit check, so a start either finds the timer loop still running
    // (it then sees recording true and keeps going) or starts a new thread.
    synchronized (this) {
      if (timeThread == null) {
        timeThread = new TimerRunnable();
        new Thread(timeThread).start();
      }
    }
    // Panel callbacks run on the UI thread; this needs the fragment to still be attached, since
    // getActivity() is dereferenced directly.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (panelListener != null) {
          panelListener.onPanelMediaStart();
        }
      }
    });
  }

  @Override
  public void onRecordPaused() {
  }

  @Override
  public void onRecordResumed() {
  }

  @Override
  public void onRecordStopped(String currentOutputVideo, long time) {
    // Ends the stop sequence that switchRecording(false) began: the panel is told of the stop, its
    // progress is dismissed, and the loading dialog is hidden, but only when a panel listener is
    // set.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (panelListener != null) {
          panelListener.onPanelMediaStop();
          panelListener.onDissmissProgress();
          setLoading(false);
        }
      }
    });
  }

  @Override
  public void onRecordError() {
  }

  @Override
  public Bitmap onCreateVideoWatermark(Bitmap lastFrame) {
    return null;
  }

  /**
   * The first size report builds the controller with the orientation and app type read in
   * readArguments; later reports only resize it.
   */
  @Override
  public void onViewSizeChanged(int w, int h) {
    if (controller == null) {
      controller = new WBController(this, sketch, isPortrait);
      controller.setAppType(appType);
    }
    controller.setSize(w, h);
  }

  @Override
  public void onCreate(Bundle onSavedInstanceState) {
    super.onCreate(onSavedInstanceState);
    // readArguments must run before the view is laid out, because computeLayoutMargins reads the
    // Constants it sets.
    readArguments();
    initFileWriter();
    loadLibraries();
  }

  private void loadLibraries() {
    // From Lollipop on, RecorderImplForL is used and no native libraries are loaded.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      useNewRecorder = true;
    } else {
      Context context = getActivity();
      // Each library is loaded with its dependencies, and all five share loadListener, so any
      // single failure finishes the activity.
      ReLinker.recursively().loadLibrary(context, "avcodec", null, loadListener);
      ReLinker.recursively().loadLibrary(context, "avformat", null, loadListener);
      ReLinker.recursively().loadLibrary(context, "jniswresample", null, loadListener);
      ReLinker.recursively().loadLibrary(context, "avutil", null, loadListener);
      ReLinker.recursively().loadLibrary(context, "jniavutil", null, loadListener);

      useNewRecorder = false;
    }
  }

  /**
   * switch the status of recording,
   *
   * @param isOn true: turn on the recording, false: turn off the recording.
   */
  private void switchRecording(boolean isOn, String videoFileName) {
    // Each start builds a new recorder instance; a stop uses the one built by the last start, so
    // stop needs an earlier start.
    if (isOn) {
      if (useNewRecorder) {
        recorder = new RecorderImplForL(getActivity());
      } else {
        recorder = new RecoderClientImpl();
      }
      recorder.setOnRecordListener(this);
      recorder.setRecordedView(this.recordView);
      if (videoFileName != null) {
        // start recording into the given file
        recorder.startRecording(videoFileName);
      }
    } else {
      // The loading dialog and panel progress shown here are dismissed in onRecordStopped once the
      // recorder reports the stop.
      setLoading(true);
      if (panelListener != null) {
        panelListener.onShowProgress();
      }
      recorder.stopRecording();
    }
  }

  private void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      // Missing keys fall back to 1080 x 1920. With no arguments at all, the fields stay 0,
      // isPortrait stays true, and Constants keep their previous values.
      paperWidth = args.getInt("paper_width", 1080);
      paperHeight = args.getInt("paper_height", 1920);
      appType = args.getInt("appType", 0 );
      // STANDARD_WIDTH takes the short side and STANDARD_HEIGHT the long side. For example, paper
      // 1920 x 1080 gives 1080 and 1920 with isPortrait false; equal sides count as portrait.
      Constants.STANDARD_WIDTH = paperWidth < paperHeight ? paperWidth : paperHeight;
      Constants.STANDARD_HEIGHT = paperWidth < paperHeight ? paperHeight : paperWidth;
      if (paperWidth > paperHeight) {
        isPortrait = false;
      } else {
        isPortrait = true;
      }
    }
  }

  @Override
  public boolean getScreenShot(String path, WBInterface listener) {
    if (!WBBoolean.getAccess()) {
      return false;
    }
    controller.getScreenShot(path, listener);
    return true;
  }

  @Override
  public boolean redo() {
    return controller.redo();
  }

  @Override
  public boolean undo() {
    return controller.undo();
  }

  @Override
  public Point getSize() {
    Point point = new Point();
    // Reports the static screen size held by WBController, not this fragment's measured view.
    point.set(WBController.SCREEN_WIDTH, WBController.SCREEN_HEIGHT);
    return point;
  }

  @Override
  public Page20 getCurrentUserPage() {
    // Returns the first Page20 of the current user page; that is null when the user page holds no
    // pages.
    UserPage userPage = controller.getPage(this.controller.getCurrentIdx());
    return userPage.getPage(0);
  }

  @Override
  public void handWrtingRecognize(boolean on) {
    if (controller != null) {
      controller.handWritingRecognize(on);
    }
  }

  @Override
  public void drawRecoResult(final String res, final int x, final int y) {
    // Skips the call when the fragment is detached or its activity is finishing; otherwise the
    // controller is touched only on the UI thread.
    if (getActivity() == null || getActivity().isFinishing()) return;
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (controller != null) {
          controller.drawRecoResult(res, x, y);
        }
      }
    });
  }

  @Override
  public boolean getIsEdit() {
    return sketch != null ? sketch.getIsEdit() : false;
  }

  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  private void initFileWriter() {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("audio", Utils.getMp3FilePath());
    bundle.putInt("recAudioType", 4);
    intent.putExtras(bundle);
    // finishRecord delegates to this writer.
    writingFile = new WBWritingFile(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Inflating with a null parent means the layout params on the XML root are not applied.
    rootLayout = (RelativeLayout) inflater.inflate(R.layout.wb_recorder_main, null);

    // view for recording
    recordView = (RelativeLayout) rootLayout.findViewById(R.id.record_view);

    // sketch view
    sketch = (ZenSketch) rootLayout.findViewById(R.id.sketch);


    sketch.setOnViewSizeChangedListener(this);

    final ViewTreeObserver vto = recordView.getViewTreeObserver();

    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
      @Override
      public void onGlobalLayout() {
        // The flag and the listener removal below ensure the margins and sketch size are computed
        // only on the first layout pass.
        if (initLayout) {
          viewWidth = recordView.getMeasuredWidth();
          viewHeight = recordView.getMeasuredHeight();

          computeLayoutMargins();

          RelativeLayout.LayoutParams params =
              (RelativeLayout.LayoutParams) recordView.getLayoutParams();
          // computeLayoutMargins works in landscape terms, so in portrait the short-side
          // (vertical) margin goes left and right; m1 is the left/right margin and m2 the
          // top/bottom margin.
          int m1 = (int) (isPortrait ? verticalMargin : horizontalMargin);
          int m2 = (int) (isPortrait ? horizontalMargin : verticalMargin);
          params.setMargins(m1, m2, m1, m2);

          initLayout = false;
          recordView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

          // The sketch gets the layout's size minus both margins, which matches the paper ratio;
          // notifyFragmentCreated runs only after this sizing.
          sketch.setViewSize(viewWidth - m1 * 2, viewHeight - m2 * 2);
          sketch.requestLayout();

          notifyFragmentCreated();
        }
      }
    });

    return rootLayout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  private void computeLayoutMargins() {
    // Both the paper and the view are normalized to long side by short side, so orientation is
    // left to the caller.
    float actualFileWidth = Constants.STANDARD_HEIGHT;
    float actualFileHeight = Constants.STANDARD_WIDTH;
    float actualViewWidth = viewWidth < viewHeight ? viewHeight : viewWidth;
    float actualViewHeight = viewWidth < viewHeight ? viewWidth : viewHeight;

    float ratio1 = actualFileWidth / actualFileHeight;
    float ratio2 = 1.0f * actualViewWidth / actualViewHeight;

    // Paper 1920 x 1080 (1.778) in a 1600 x 1000 view (1.6): scale = 1600/1920 = 0.833 and
    // verticalMargin = (1000 - 900)/2 = 50. In a 2000 x 1000 view (2.0): scale = 1000/1080 = 0.926
    // and horizontalMargin = (2000 - 1777.8)/2 = 111.1.
    if (ratio1 >= ratio2) {
      // fit to width, margin on the short side.
      scale = actualViewWidth / actualFileWidth;
      verticalMargin = Math.abs((actualViewHeight - actualFileHeight * scale) * 0.5f);
      horizontalMargin = 0;
    } else {
      // fit to height, margin on the long side.
      scale = actualViewHeight / actualFileHeight;
      verticalMargin = 0;
      horizontalMargin = Math.abs((actualViewWidth - actualFileWidth * scale) * 0.5f);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    // Dismisses any open loading dialog and releases the sketch before the base class tears down.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    if (sketch != null) {
      sketch.release();
    }
    super.onDestroy();
  }

  @Override
  public boolean startRecord() {
    boolean isState = false;
    if (WBBoolean.getAccess()) {
      // The first start clears old segments and writes segment 0; each later start appends the
      // next numbered segment.
      if (isFirstRecord) {
        isFirstRecord = false;
        this.beginRecording(false);
      } else {
        this.beginRecording(true);
      }
      isState = true;
    }
    return isState;
  }

  private void beginRecording(boolean isAppendPattern) {
    // Set before the recorder starts, so the timer started from onRecordStarted sees recording as
    // true and does not exit at once.
    recording = true;
    isAppend = isAppendPattern;
    if (!isAppend) {
      segmentIndex = 0;
      // clear the previously recorded segments.
      ABCBaseFileUtils.deleteDir(
          ABCFileUtils.getSaveDirectory(getActivity(), "tempVideo", false));
    } else {
      segmentIndex++;
    }
    // Gives files such as tempVideo/0.mp4, then tempVideo/1.mp4 for the next appended start.
    String videoFileName =
        ABCFileUtils.getSaveDirectory(getActivity(), "tempVideo", false)
            + File.separator + (segmentIndex)
            + ".mp4";
    switchRecording(true, videoFileName);
  }

  /**
   * Rounds the given size up to the next multiple of 16.
   */
  public static int getVideoSize(int src) {
    // For example, 1080 gives ceil(67.5) = 68 and 16 × 68 = 1088; 1088 stays 1088, and 0 stays 0.
    int flag = (int) Math.ceil(src / (16 * 1.0));
    return 16 * flag;
  }

  @Override
  public boolean stopRecord() {
    boolean isState = false;
    if (WBBoolean.getAccess()) {
      // Cleared before the recorder stops so the timer thread stops counting and can exit before
      // the stop callback arrives.
      recording = false;
      switchRecording(false, null);
      isState = true;
    }
    return isState;
  }

  @Override
  public String finishRecord(String videoPath, final String previewPath,
      final boolean isFramePreview) {
    if (writingFile != null) {
      return writingFile.finishRecord(videoPath, previewPath, isFramePreview);
    }
    // Null when the writer was never created.
    return null;
  }

  @Override
  public boolean isRecording() {
    return recording;
  }

  @Override
  public boolean setDrawMode(int mode) {
    if (!WBBoolean.getAccess()) {
      return false;
    }
    controller.setDrawMode(mode);
    return true;
  }

  @Override
  public boolean setToolType(int colorIndex, int widthIndex, int pentype) {
    if (!WBBoolean.getAccess()) {
      return false;
    }
    int curColor = Utils.getAndroidColorByIndex(colorIndex);
    // The color index is mapped to an Android color, and the width index is passed one higher.
    controller.setToolType(curColor, widthIndex + 1, pentype);

    return true;
  }

  @Override
  public boolean resetPDFScreen(int width) {
    if (!WBBoolean.getAccess()) {
      return false;
    }

    // The width is not used; only the access check decides the result.
    return true;
  }

  @Override
  public boolean setPdfPath(String path) {
    if (!WBBoolean.getAccess()) {
      return false;
    }
    mPdfPath = path;
    return true;
  }

  @Override
  public boolean setCachePath(String cacheDirFromPath) {
    if (!WBBoolean.getAccess()) {
      return false;
    }
    mCachePath = cacheDirFromPath;
    return true;
  }

  @Override
  public boolean changeScreen(boolean isNext) {
    if (!WBBoolean.getAccess()) {
      return false;
    }

    int currentIndex = controller.getCurrentIdx();
    // Next is always requested, but previous only when the current index is above 0. On the first
    // page, going back does nothing yet still returns true.
    if (isNext) {
      controller.requestChangeScreen(true);
    } else if (currentIndex > 0) {
      controller.requestChangeScreen(false);
    }

    return true;
  }

  @Override
  public boolean changeScreen(int page) {
    if (!WBBoolean.getAccess()) {
      return false;
    }
    if (controller != null) {
      controller.requestChangeScreen(page);
    }
    return true;
  }

  @Override
  public boolean sendAddPDF(String url) {
    if (!WBBoolean.getAccess()) {
      return false;
    }

    // Wraps a WLFile carrying the URL as the serialized data of a FILE-type create element, then
    // wraps that element as the serialized data of a CREATE_ELEMENT command.
    WbProto3Jksdk.WLCreateElement.Builder createBuilder =
        WbProto3Jksdk.WLCreateElement.newBuilder();
    createBuilder.setType(WbProto3Jksdk.WLCreateElement.Type.FILE);
    WbProto3Jksdk.WLFile.Builder fileBuilder = WbProto3Jksdk.WLFile.newBuilder();
    fileBuilder.setUri(url);
    createBuilder.setElementData(fileBuilder.build().toByteString());

    WbProto3Jksdk.WLCommand.Builder cmdBuilder = WbProto3Jksdk.WLCommand.newBuilder();
    cmdBuilder.setType(WbProto3Jksdk.WLCommand.Type.CREATE_ELEMENT);
    cmdBuilder.setCommandData(createBuilder.build().toByteString());

    WbProto3Jksdk.WLCommand msg = cmdBuilder.build();

    sendWBMsg(msg, 0);

    return true;
  }

  @Override
  public boolean setLoading(boolean loading) {
    if (!WBBoolean.getAccess()) {
      return false;
    }
    // Showing dismisses any current dialog and shows it again. Hiding creates the dialog if it is
    // absent, then dismisses it, so loadingDialog is non-null after either branch.
    this.loading = loading;
    if (loading) {
      if (loadingDialog != null) {
        loadingDialog.dismiss();
      } else {
        loadingDialog = getDefaultLoadingDialog(getActivity(), true, "");
      }
      loadingDialog.show();
    } else {
      if (loadingDialog != null) {
        loadingDialog.dismiss();
      } else {
        loadingDialog = getDefaultLoadingDialog(getActivity(), true, "");
      }
      loadingDialog.dismiss();
    }
    return true;
  }

  public static KProgressHUD getDefaultLoadingDialog(Context context, boolean cancellable,
      String labelStr) {
    KProgressHUD kProgressHUD;
    // The custom animation is used only when both resources are set (not -1); LOADING_DRAWABLE_RES
    // must be an AnimationDrawable or the cast fails. A label is set only when labelStr is
    // non-empty.
    if (ABCRecordSDK.LOADING_DRAWABLE_RES != -1 && ABCRecordSDK.LOADING_BG_RES != -1) {
      ImageView imageView = new ImageView(context);
      imageView.setImageResource(ABCRecordSDK.LOADING_DRAWABLE_RES);

      AnimationDrawable background = (AnimationDrawable) imageView.getDrawable();
      background.start();

      kProgressHUD = KProgressHUD.create(context)

          .setCustomView(imageView)
          .setCancellable(cancellable)
          .setBackgroundColor(context.getResources().getColor(ABCRecordSDK.LOADING_BG_RES))
          .setAnimationSpeed(2)
          .setDimAmount(0.5f);
      if (!TextUtils.isEmpty(labelStr)) {
        kProgressHUD.setLabel(labelStr);
      }
    } else {
      kProgressHUD = KProgressHUD.create(context)

          .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
          .setCancellable(cancellable)
          .setAnimationSpeed(2)
          .setDimAmount(0.5f);
      if (!TextUtils.isEmpty(labelStr)) {
        kProgressHUD.setLabel(labelStr);
      }
    }
    return kProgressHUD;
  }

  @Override
  public void onPageChanged(int from, int to, int total, int timeStamp, boolean isNew) {
    // Adds nothing; the base class handles page changes.
    super.onPageChanged(from, to, total, timeStamp, isNew);
  }
}
