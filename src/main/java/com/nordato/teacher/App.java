package com.nordato.teacher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;
import com.nordato.teacher.db.wb.DaoMaster;
import com.nordato.teacher.db.wb.DaoSession;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norletia.livemeeting.sdk.wbrecord.viewutil.ABCRecordSDK;

import org.norletia.common.util.util.ALog;
import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: creates what the app's statics hand out and keeps the open activities, so that
 * AppExit can close them all.
 */
public class App extends Application {

    private static App app;
    /** The WeChat API the share and its result (wxapi.WXEntryActivity) go through. */
    public static IWXAPI mWxApi;
    private DaoSession daoSession;
    private final List<Activity> activities = new ArrayList<>();

    public static App getApp() {
        return app;
    }

    /** The local store of recorded micro-lectures (WeikeMo). */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** The stored recording with this id, or null. */
    public static WeikeMo getWeikeMoById(long id) {
        return app.daoSession.getWeikeMoDao().load(id);
    }

    /** Every stored recording, oldest first, in a list the caller may change. */
    public static List<WeikeMo> getAllWeikeMo() {
        return new ArrayList<>(app.daoSession.getWeikeMoDao().loadAll());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "weike-db").getWritableDb()).newSession();
        mWxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true);
        mWxApi.registerApp(getString(R.string.wx_app_id));
        // The recorder SDK asks its vendor for this app's licence; until it is granted,
        // WBBoolean.getAccess() stays false and recording is locked.
        ABCRecordSDK.getInstance().init(this, getString(R.string.record_sdk_app_id),
                getString(R.string.record_sdk_app_secret), String.valueOf(System.currentTimeMillis() / 1000 + 24 * 3600),
                getPackageName(), new ABCRecordSDK.ABCRecordSDKInitListener() {
                    @Override
                    public void initSuccess() {
                        ALog.i("App", "recorder SDK licensed");
                    }

                    @Override
                    public void initFailed(String err) {
                        ALog.e("App", "recorder SDK licence refused: " + err);
                    }
                });
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activities) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
    }

    /**
     * Closes every open activity. Safe to call from any thread.
     */
    public void AppExit() {
        new android.os.Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Activity> open;
                synchronized (activities) {
                    open = new ArrayList<>(activities);
                }
                for (Activity a : open) {
                    a.finish();
                }
            }
        });
    }
}
