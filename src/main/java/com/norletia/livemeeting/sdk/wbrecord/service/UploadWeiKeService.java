/*
 * Uploads a WeikeMo in a foreground service and rebroadcasts the result on the default EventBus.
 * Callers go through startUploadService, which packs the record, icon and title into the start
 * intent. onStartCommand unpacks them, shows a notification (falling back to a built-in icon and
 * string), enters the foreground, and hands the record to ABCRecordSDK with this service as the
 * listener. The SDK reports back through onUploadResultSuccess or onUploadResultFailed, and each
 * posts an UploadEvent carrying the id, the path and a WeikeMo status.
 */
package com.norletia.livemeeting.sdk.wbrecord.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.norletia.livemeeting.sdk.wbrecord.R;
import com.norletia.livemeeting.sdk.wbrecord.mo.UploadEvent;
import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;
import com.norletia.livemeeting.sdk.wbrecord.viewutil.ABCRecordSDK;

import org.greenrobot.eventbus.EventBus;

public class UploadWeiKeService extends Service implements ABCRecordSDK.UploadResultListener {

    private static final String EXTRA_WEIKE_MO = "WEI_KE";
    private static final String EXTRA_APP_ICON = "APP_ICON";
    private static final String EXTRA_NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
    private static final int NOTIFICATION_ID = 1;
    private String notificationTitle = null;
    /**
     * -1 means no icon was supplied; onStartCommand then uses R.drawable.abc_record_yunpan.
     */
    private int notificationIcon = -1;

    /**
     * weikeMo is read back with getParcelableExtra, so it must be Parcelable. Pass -1 as appIcon
     * or null as notificationTitle to get the default icon or title.
     */
    public static void startUploadService(Context context, WeikeMo weikeMo, int appIcon,String notificationTitle) {
        Intent intent = new Intent(context, UploadWeiKeService.class);
        intent.putExtra(EXTRA_WEIKE_MO, weikeMo);
        intent.putExtra(EXTRA_APP_ICON, appIcon);
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, notificationTitle);

        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service; binding to it yields no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the upload notification when the service is torn down.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A system restart of the service can deliver a null intent; in that case no notification
        // is shown and no upload starts.
        if (intent != null) {
            WeikeMo weikeMo = intent.getParcelableExtra(EXTRA_WEIKE_MO);
            notificationIcon = intent.getIntExtra(EXTRA_APP_ICON,-1);
            notificationTitle = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE);

            NotificationCompat.Builder mPublicNotify = new NotificationCompat.Builder(this);
            Notification notification = mPublicNotify.setSmallIcon(
                    notificationIcon==-1?R.drawable.abc_record_yunpan:notificationIcon)
                    .setContentTitle(notificationTitle==null?getString(R.string.uploading_weike):notificationTitle)
                    .build();

            // Runs before the null check on weikeMo, so the service enters the foreground even
            // when no record was passed.
            startForeground(NOTIFICATION_ID, notification);

            if (weikeMo != null) {
                // Passing this as the listener routes the outcome to the two callbacks below.
                ABCRecordSDK.getInstance().uploadWeikeVideo(weikeMo, this);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onUploadResultSuccess(long id, String path) {
        // The id and path let subscribers match the event to the upload it belongs to.
        EventBus.getDefault().post(new UploadEvent(id, path, WeikeMo.PUSH_SUCCESS));
    }

    @Override
    public void onUploadResultFailed(long id, String path) {
        EventBus.getDefault().post(new UploadEvent(id, path, WeikeMo.PUSH_FAIL));
    }
}
