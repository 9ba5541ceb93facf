package com.nordato.teacher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: creates what the app's statics hand out and keeps the open activities, so that
 * AppExit can close them all.
 */
public class App extends Application {

    private static App app;
    private final List<Activity> activities = new ArrayList<>();

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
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
