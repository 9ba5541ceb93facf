/*
 * Runs one live class screen. It reads the room, user and session settings that ABCLiveUIHelp put
 * in the Intent, joins the audio and video channel, and hosts a whiteboard fragment that connects
 * to the board server once the fragment reports it is created. Board events arrive through the
 * WBInterface callbacks; the board stays disabled until the first page report and is then enabled
 * for everyone but a plain viewer. Socket status events come over the event bus on another thread
 * and are moved to the UI thread. A one-second clock shows the time in class and ends it at the
 * end time, and pictures and PDFs added to the board are prepared, shown locally and then
 * announced to the others.
 */
package com.abc.live.ui.live;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.live.ABCLiveUIHelp;
import com.bumptech.glide.Glide;
import com.calsazo.livemeeting.sdk.biz.core.ABCBaseFragment;
import com.calsazo.livemeeting.sdk.biz.core.ABCLiveSDK;
import com.calsazo.livemeeting.sdk.biz.core.ABCWhiteboardFragment;
import com.calsazo.livemeeting.sdk.wb.hub.WBInterface;
import com.norletia.core.bus.ABCEventBus;
import com.norletia.core.bus.SocketStatusEvent;
import com.norletia.live.wb.R;
import com.norletia.open.api.model.RoomMo;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

import im.norletia.com.agorartclib.RtcEngine;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The live classroom screen: the room's shared whiteboard (drawing, pages, pictures, PDFs) and the
 * class's audio and video. Started through ABCLiveUIHelp; subclasses supply the cloud drive,
 * sharing and what happens when the class ends.
 */
public abstract class ABCInteractiveActivity extends Activity implements WBInterface {

    private static final String TAG = "ABCInteractiveActivity";
    /**
     * After the activity is recreated, onCreate uses this tag to find the restored fragment
     * instead of adding a second one.
     */
    private static final String WB_TAG = "abc_whiteboard";
    /** Pictures are sent at most this long on their longer side. */
    private static final int MAX_PICTURE_SIDE = 1920;

    protected RoomMo roomMo;
    protected String userId;
    protected int roleType;
    protected ABCWhiteboardFragment whiteboardFragment;

    private int mode;
    private boolean isManager;
    private long startTime;
    private long endTime;
    private RtcEngine rtc;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cycles through 0 to 5 and indexes the abc_live_pens array, which must have at least six
     * entries.
     */
    private int penIndex;
    /** The server has told which board the room shows; drawing before that would go nowhere. */
    private boolean boardReady;
    private TextView tvPage;
    private TextView tvStatus;
    private TextView tvTime;
    private Button btPen;
    private Button btCamera;
    private Button btMic;

    /** The class was closed by the other side (the server ended it). */
    public abstract void onRemoteDoCloseLive();

    public abstract void onShareViewClick(RoomMo roomMo);

    /** The user ends the class; the screen closes afterwards. */
    protected abstract void onMeetingFinish();

    /** The user opens the cloud drive to put a file on the whiteboard. */
    public abstract void onYunPanClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_interactive);
        Intent intent = getIntent();
        // The room is used below without a null check, so this extra must be present.
        roomMo = (RoomMo) intent.getSerializableExtra(ABCLiveUIHelp.EXTRA_ROOM);
        // These defaults only matter when the screen is started some other way, since
        // ABCLiveUIHelp always sets every extra.
        mode = intent.getIntExtra(ABCLiveUIHelp.EXTRA_MODE, ABCLiveUIHelp.MODE_INTERACTIVE);
        userId = intent.getStringExtra(ABCLiveUIHelp.EXTRA_USER_ID);
        roleType = intent.getIntExtra(ABCLiveUIHelp.EXTRA_ROLE_TYPE, 1);
        isManager = intent.getBooleanExtra(ABCLiveUIHelp.EXTRA_IS_MANAGER, false);
        startTime = intent.getLongExtra(ABCLiveUIHelp.EXTRA_START_TIME, System.currentTimeMillis());
        // An end time of 0 means no end, and the clock then never closes the class.
        endTime = intent.getLongExtra(ABCLiveUIHelp.EXTRA_END_TIME, 0);

        ImageView avatar = (ImageView) findViewById(R.id.abc_iv_avatar);
        int icon = intent.getIntExtra(ABCLiveUIHelp.EXTRA_ICON_DEFAULT, 0);
        // An icon of 0 means none. When a URL is given, Glide replaces the icon once the image
        // loads.
        if (icon != 0) {
            avatar.setImageResource(icon);
        }
        String avatarUrl = intent.getStringExtra(ABCLiveUIHelp.EXTRA_AVATAR_URL);
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this).load(avatarUrl).into(avatar);
        }
        // The title is the room name, followed by the user name and a recording mark when isRecord
        // is 1, each separated by two spaces.
        String userName = intent.getStringExtra(ABCLiveUIHelp.EXTRA_USER_NAME);
        ((TextView) findViewById(R.id.abc_tv_room)).setText(roomMo.name + (TextUtils.isEmpty(userName) ? "" : "  " + userName)
                + (roomMo.isRecord == 1 ? "  " + getString(R.string.abc_live_recording) : ""));
        tvPage = (TextView) findViewById(R.id.abc_tv_page);
        tvStatus = (TextView) findViewById(R.id.abc_tv_status);
        tvTime = (TextView) findViewById(R.id.abc_tv_time);
        btPen = (Button) findViewById(R.id.abc_bt_pen);
        btCamera = (Button) findViewById(R.id.abc_bt_camera);
        btMic = (Button) findViewById(R.id.abc_bt_mic);
        bindButtons();

        // Registering here lets onSocketStatus receive events; onDestroy unregisters.
        ABCEventBus.getDefault().register(this);
        rtc = RtcEngine.create();
        // Muting is the inverse of the open flags. When the extras are missing, the camera starts
        // off and the microphone on.
        rtc.muteLocalVideoStream(!intent.getBooleanExtra(ABCLiveUIHelp.EXTRA_OPEN_CAMERA, false));
        rtc.muteLocalAudioStream(!intent.getBooleanExtra(ABCLiveUIHelp.EXTRA_OPEN_MIC, true));
        rtc.joinChannel(ABCLiveSDK.getInstance(this).getToken(), roomMo.room_id, userId);
        // The button labels are read back from the engine rather than from the extras.
        showAvState();

        // After recreation the fragment manager has already restored the board, so it is
        // reattached to this activity. Otherwise a new board fragment is created and added.
        Fragment old = getFragmentManager().findFragmentByTag(WB_TAG);
        if (old instanceof ABCWhiteboardFragment) {
            whiteboardFragment = (ABCWhiteboardFragment) old;
            whiteboardFragment.attachWhiteBoard(this);
        } else {
            // The paper is landscape, like the screen of a class.
            whiteboardFragment = ABCWhiteboardFragment.getInstance(roleType, 1920, 1080, this);
            getFragmentManager().beginTransaction().replace(R.id.abc_wb_container, whiteboardFragment, WB_TAG).commit();
        }
        if (intent.getBooleanExtra(ABCLiveUIHelp.EXTRA_SHOW_GUIDE, false)) {
            Toast.makeText(this, R.string.abc_live_guide, Toast.LENGTH_LONG).show();
        }
        // The clock runs its first tick at once and then reschedules itself every second.
        handler.post(clock);
    }

    private void bindButtons() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.abc_bt_exit) {
                    finishClass();
                } else if (id == R.id.abc_bt_yunpan) {
                    onYunPanClick();
                } else if (id == R.id.abc_bt_share) {
                    onShareViewClick(roomMo);
                } else if (id == R.id.abc_bt_camera) {
                    rtc.muteLocalVideoStream(!rtc.isLocalVideoMuted());
                    showAvState();
                } else if (id == R.id.abc_bt_mic) {
                    rtc.muteLocalAudioStream(!rtc.isLocalAudioMuted());
                    showAvState();
                } else if (whiteboardFragment.getWhiteBoardDrive() != null) {
                    if (id == R.id.abc_bt_pen) {
                        // From index 4 a click moves to 5 and calls setToolType(-1, 2), the
                        // eraser. The next click wraps to 0 and calls setToolType(0, 0).
                        penIndex = (penIndex + 1) % 6;
                        // Positions 0 to 4 are colours, the last one the eraser (-1).
                        whiteboardFragment.setToolType(penIndex == 5 ? -1 : penIndex, penIndex == 5 ? 2 : 0);
                        showPen();
                    } else if (id == R.id.abc_bt_prev) {
                        whiteboardFragment.changeScreen(false);
                    } else if (id == R.id.abc_bt_next) {
                        whiteboardFragment.changeScreen(true);
                    } else if (id == R.id.abc_bt_add) {
                        whiteboardFragment.addWbPage();
                    } else if (id == R.id.abc_bt_clear) {
                        whiteboardFragment.userClickClearScreen();
                    } else if (id == R.id.abc_bt_reset) {
                        whiteboardFragment.resetPDF();
                    }
                }
            }
        };
        int[] ids = {R.id.abc_bt_exit, R.id.abc_bt_yunpan, R.id.abc_bt_share, R.id.abc_bt_camera, R.id.abc_bt_mic,
                R.id.abc_bt_pen, R.id.abc_bt_prev, R.id.abc_bt_next, R.id.abc_bt_add, R.id.abc_bt_clear, R.id.abc_bt_reset};
        // Only a non-manager in play mode counts as a viewer; interactive and living modes show
        // every button.
        boolean viewer = mode == ABCLiveUIHelp.MODE_PLAY && !isManager;
        for (int id : ids) {
            View v = findViewById(id);
            v.setOnClickListener(click);
            // A viewer of a one-way live only watches and listens.
            if (viewer && id != R.id.abc_bt_exit && id != R.id.abc_bt_share && id != R.id.abc_bt_mic) {
                v.setVisibility(View.GONE);
            }
        }
        // This sets the pen label for index 0 at start.
        showPen();
    }

    private void showPen() {
        btPen.setText(getResources().getStringArray(R.array.abc_live_pens)[penIndex]);
    }

    private void showAvState() {
        btCamera.setText(rtc.isLocalVideoMuted() ? R.string.abc_live_camera_off : R.string.abc_live_camera_on);
        btMic.setText(rtc.isLocalAudioMuted() ? R.string.abc_live_mic_off : R.string.abc_live_mic_on);
    }

    /** Shows the time in class each second and ends the class when its time is up. */
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // Once the end time is reached, the clock shows a message and closes the class,
            // returning without scheduling another tick.
            if (endTime > 0 && now >= endTime) {
                Toast.makeText(ABCInteractiveActivity.this, R.string.abc_live_time_up, Toast.LENGTH_LONG).show();
                finishClass();
                return;
            }
            // For example, 3,725,000 ms since the start gives s = 3725, shown as 01:02:05. The max
            // with 0 shows 00:00:00 for a start time still in the future.
            long s = Math.max(0, now - startTime) / 1000;
            tvTime.setText(String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
            // This chain of ticks runs until finishClass or onDestroy removes the callback.
            handler.postDelayed(this, 1000);
        }
    };

    private void finishClass() {
        // The clock is removed first so that no later tick calls finishClass a second time while
        // the screen closes.
        handler.removeCallbacks(clock);
        onMeetingFinish();
        finish();
    }

    /** Called on the socket's thread. */
    @Subscribe
    public void onSocketStatus(final SocketStatusEvent event) {
        // The bus is registered before the fragment exists, hence the null check. Events from
        // sockets other than this board's are ignored.
        if (whiteboardFragment != null && event.socket == whiteboardFragment.getWhiteBoardDrive()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSocketStatus(event);
                }
            });
        }
    }

    private void showSocketStatus(SocketStatusEvent event) {
        switch (event.status) {
            case SocketStatusEvent.CONNECTED:
                tvStatus.setText(R.string.abc_live_connected);
                break;
            case SocketStatusEvent.DISCONNECTED:
                tvStatus.setText(R.string.abc_live_disconnected);
                // Only a disconnect with this server reason ends the class, and only when the
                // screen is not already finishing. Other disconnects just update the status text.
                if ("io server disconnect".equals(event.reason) && !isFinishing()) {
                    onRemoteDoCloseLive();
                }
                break;
            case SocketStatusEvent.RECONNECTING:
                tvStatus.setText(R.string.abc_live_reconnecting);
                break;
            // Any other status shows as a failed connection.
            default:
                tvStatus.setText(R.string.abc_live_connect_failed);
                break;
        }
    }

    //------------------------------------------------ the whiteboard

    @Override
    public void onFragmentCreated() {
        // The adapter has to be initialised before getWhiteBoardDrive is used on the next lines.
        // The board stays disabled until the first page report.
        whiteboardFragment.initWhiteBoardAdapter(ABCLiveSDK.getInstance(this).getToken(), userId, roomMo.room_id,
                roomMo.live_type, roleType);
        whiteboardFragment.setEnabled(false);
        whiteboardFragment.getWhiteBoardDrive().connect(ABCLiveSDK.getInstance(this).getWhiteboardUrl(), roleType, null);
    }

    @Override
    public void onPageTxt(int currentPage, int totalPage) {
        // The first page report marks the board as known. From then on, drawing is enabled for
        // everyone except a non-manager in play mode.
        if (!boardReady) {
            boardReady = true;
            whiteboardFragment.setEnabled(mode != ABCLiveUIHelp.MODE_PLAY || isManager);
        }
        // Pages are shown counting from 1, and the total is never less than the current page. A
        // current page of 2 with a total of 2 shows "3/3".
        tvPage.setText((currentPage + 1) + "/" + Math.max(totalPage, currentPage + 1));
    }

    @Override
    public void onPageChanged(int from, int curPage, int pageCount, int ts) {
        // A page change also counts as a page report, so it can unlock the board too.
        onPageTxt(curPage, pageCount);
    }

    @Override
    public void onWbShared(String wbId, boolean isInit) {
        // Only a share that arrives after the start switches this screen to the shared board.
        if (!isInit) {
            whiteboardFragment.changeToShareWb(false);
        }
    }

    @Override
    public void onWBUnShared(String wbId) {
        whiteboardFragment.changeToMineWb(false);
    }

    @Override
    public void onWatchChange(String wbId) {
        whiteboardFragment.followWatchChange();
    }

    @Override
    public void onLog(int type, String... msg) {
        Log.w(TAG, type + " " + Arrays.toString(msg));
    }

    @Override
    public void onScreenShot(String path) {
        Toast.makeText(this, R.string.abc_live_screenshot, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the picture at localPath on the current page: shown at once, sent to the others once it
     * is uploaded. Large pictures are scaled down first.
     */
    public void resizeImage(final String localPath) {
        // When called off the main thread, the method reposts itself there, because it touches the
        // fragment and shows messages.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resizeImage(localPath);
                }
            });
            return;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        // A bounds-only decode reads the size without loading pixels. A size of zero or less means
        // the file could not be read as a picture.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            Toast.makeText(this, R.string.abc_live_pic_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String path = localPath;
        int w = o.outWidth;
        int h = o.outHeight;
        if (Math.max(w, h) > MAX_PICTURE_SIDE) {
            float s = (float) MAX_PICTURE_SIDE / Math.max(w, h);
            BitmapFactory.Options d = new BitmapFactory.Options();
            d.inSampleSize = 1;
            // The sample size doubles while the halved longer side still reaches the limit. For a
            // 5000 by 3000 picture, 5000/2 = 2500 keeps it, 5000/4 = 1250 stops, so the picture is
            // decoded at 2500 by 1500 and then scaled by 1920/5000 to 1920 by 1152.
            while (Math.max(w, h) / (d.inSampleSize * 2) >= MAX_PICTURE_SIDE) {
                d.inSampleSize *= 2;
            }
            Bitmap src = null;
            Bitmap scaled = null;
            // The scaled copy goes into the cache directory under a name taken from the current
            // time.
            File out = new File(getCacheDir(), "wb_pic_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                src = BitmapFactory.decodeFile(localPath, d);
                scaled = Bitmap.createScaledBitmap(src, Math.round(w * s), Math.round(h * s), true);
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
                path = out.getAbsolutePath();
                w = scaled.getWidth();
                h = scaled.getHeight();
            } catch (Exception | OutOfMemoryError e) {
                Log.w(TAG, "picture not scaled", e);
            }
            // Only the written file is needed from here on, so both bitmaps are recycled.
            if (src != null) {
                src.recycle();
            }
            if (scaled != null) {
                scaled.recycle();
            }
        }
        final String picture = path;
        final int width = w;
        final int height = h;
        // The page and board are captured now, so the upload result is sent for the page the
        // picture was placed on, even if the user has moved on since.
        final int page = whiteboardFragment.getCurWBPage();
        final String wbId = whiteboardFragment.getCurWBId();
        whiteboardFragment.userAddImage(picture, width, height, page);
        final String uploadUrl = ABCLiveSDK.getInstance(this).getUploadUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking upload runs on its own thread, and its result is posted back to the
                // main thread.
                final String url = upload(uploadUrl, new File(picture));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url == null) {
                            Toast.makeText(ABCInteractiveActivity.this, R.string.abc_live_upload_error, Toast.LENGTH_SHORT).show();
                        } else if (!isFinishing()) {
                            whiteboardFragment.sendPhotoImageForUrl(url, picture, width, height, page, wbId);
                        }
                    }
                });
            }
        }).start();
    }

    /** The URL the upload service gives the file, or null. */
    private static String upload(String uploadUrl, File file) {
        // Blocks until the reply arrives, so it must run off the main thread. It returns the url
        // field only when the JSON reply has success set to true; a network error, a body that is
        // not JSON or a missing url all give null.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(uploadUrl).post(body).build()).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            return json.optBoolean("success") ? json.optString("url", null) : null;
        } catch (Exception e) {
            Log.w(TAG, "upload failed", e);
            return null;
        }
    }

    /** Shows the PDF at localPath on the whiteboard and sends its URL and page count to the others. */
    public void loadPdf(final String localPath, final String remoteUrl) {
        // When called off the main thread, the method reposts itself there, like resizeImage.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadPdf(localPath, remoteUrl);
                }
            });
            return;
        }
        whiteboardFragment.loadLocalPdf(remoteUrl, localPath, new ABCBaseFragment.OnPdfLoadCallBack() {
            @Override
            public void onPdfPageCount(int pageCount) {
                // A page count of zero or less means the fragment could not read the PDF, so
                // nothing is sent.
                if (pageCount > 0) {
                    // The others receive the remote URL, not the local path, along with the
                    // fragment's time value and the page count.
                    whiteboardFragment.sendAddPDF(remoteUrl, whiteboardFragment.getGapRecTime(), pageCount);
                } else {
                    Toast.makeText(ABCInteractiveActivity.this, R.string.abc_live_pdf_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the clock, the bus subscription and the channel here releases what onCreate
        // started.
        handler.removeCallbacks(clock);
        ABCEventBus.getDefault().unregister(this);
        rtc.leaveChannel();
        super.onDestroy();
    }
}
