/*
 * Keeps a few user settings in one private SharedPreferences file: whether camera and microphone
 * start on, a pen type, and two flags. Getters supply fallback values and setters write with
 * apply(). One lazily built instance is shared by all callers, and every accessor opens the same
 * named file, so a value written by one caller is seen by the next read.
 */
package com.abc.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {
    private static final String PREFERENCE_NAME = "abc_sdk_sp_app";
    private static final String KEY_DEFAULT_OPEN_CAMERA = "default_open_camera";
    private static final String KEY_DEFAULT_OPEN_AUDIO = "default_open_audio";
    private static final String KEY_PEN_TYPE = "pen_type";
    private static final String KEY_IS_MANAGER = "is_manager";
    private static final String KEY_IS_RECORDING = "is_recoring";

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SharePreferencesUtil instance;

    private Context context;

    public static SharePreferencesUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SharePreferencesUtil.class) {
                if (instance == null) {
                    // Only the first call's context is used, and only its application context is
                    // kept, so later arguments are ignored and no Activity is held.
                    instance = new SharePreferencesUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SharePreferencesUtil(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        return this.context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getDefaultOpenCamera() {
        // A missing key reads as false here, while the microphone setting falls back to true and
        // the pen type to 0.
        return getPreferences().getBoolean(KEY_DEFAULT_OPEN_CAMERA, false);
    }

    public void setDefaultOpenCamera(boolean isOpen) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        getPreferences().edit().putBoolean(KEY_DEFAULT_OPEN_CAMERA, isOpen).apply();
    }

    public boolean getDefaultOpenMic() {
        return getPreferences().getBoolean(KEY_DEFAULT_OPEN_AUDIO, true);
    }

    public void setDefaultOpenMic(boolean isOpenMic) {
        getPreferences().edit().putBoolean(KEY_DEFAULT_OPEN_AUDIO, isOpenMic).apply();
    }

    public int penSetting() {
        return getPreferences().getInt(KEY_PEN_TYPE, 0);
    }

    public void setPenType(int type) {
        getPreferences().edit().putInt(KEY_PEN_TYPE, type).apply();
    }


    public void setIsManager(boolean isManager) {
        getPreferences().edit().putBoolean(KEY_IS_RECORDING, isManager).apply();
    }

    public boolean getIsManager() {
        return getPreferences().getBoolean(KEY_IS_RECORDING, false);
    }


    public void setIsRecording(boolean isRecording) {
        getPreferences().edit().putBoolean(KEY_IS_MANAGER, isRecording).apply();
    }

    public boolean getIsRecording() {
        return getPreferences().getBoolean(KEY_IS_MANAGER, false);
    }
}
