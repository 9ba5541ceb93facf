package com.nordato.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * Shared helpers of the app: one preference file for every screen (values are always strings),
 * the error toast of the request subscribers, and small checks.
 */
public class Utils {

    /**
     * One file for the whole app, so a value written by one screen is read by every other one.
     */
    private static final String PREFS_NAME = "teacher";

    /**
     * Mainland mobile numbers: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that was never written.
     */
    public static String getValue(Context ctx, String key) {
        return prefs(ctx).getString(key, "");
    }

    public static void putValue(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    /**
     * Toast for a failed request: no connection, a timeout, or a reply that is not the expected
     * JSON. Nothing is shown when the screen that asked is already gone (a fragment's null
     * activity).
     */
    public static void onErrorToast(Context ctx, Throwable e) {
        if (ctx == null) {
            return;
        }
        String msg;
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            msg = "网络连接失败，请检查网络";
        } else if (e instanceof SocketTimeoutException) {
            msg = "网络连接超时，请稍后重试";
        } else if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            msg = "数据解析错误";
        } else {
            msg = "请求失败，请稍后重试";
        }
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isMobileNO(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * The versionName of the installed package, or "" when it can't be read.
     */
    public static String getVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
