package com.nordato.teacher.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * The loading indicator of a screen. Every call is posted to the main thread, so it may come from
 * any thread; hiding when nothing shows does nothing.
 */
public class LoadingHandler {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private KProgressHUD hud;

    public LoadingHandler(Activity activity) {
        this.activity = activity;
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (hud == null) {
                    hud = KProgressHUD.create(activity)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(false)
                            .setDimAmount(0.5f);
                }
                hud.setLabel(message);
                hud.show();
            }
        });
    }

    public void updateLoading(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hud != null) {
                    hud.setLabel(message);
                }
            }
        });
    }

    public void hideLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hud != null) {
                    hud.dismiss();
                }
            }
        });
    }
}
