/*
 * Shows short toasts from any thread by posting calls made off the main thread to a main-looper
 * handler. The context comes from app(), which CacheUtils in this package also uses, and when
 * app() returns null nothing is shown.
 */
package org.norletia.common.util.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread, shown with the running application's context.
 */
public final class AToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        final Context ctx = app();
        if (ctx == null || text == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast is shown at once rather than waiting for the next message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void showShort(int resId) {
        Context ctx = app();
        if (ctx != null) {
            showShort(ctx.getString(resId));
        }
    }

    /** The running application, found through the framework's current activity thread. */
    static Application app() {
        try {
            // Reaches the hidden framework class by reflection; any failure yields null.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
