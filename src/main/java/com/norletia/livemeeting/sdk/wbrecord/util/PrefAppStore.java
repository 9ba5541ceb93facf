/*
 * Persists a few app settings in the default SharedPreferences: the last Bluetooth device, its
 * version, the connection type, a video ID and download paths under caller-chosen keys. Each
 * accessor opens the preferences through getSharedPreferences. Each setter uses commit, so the
 * value is written before the call returns.
 */
package com.norletia.livemeeting.sdk.wbrecord.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefAppStore {

    /**
     * These are stored key names; renaming one leaves values saved under the old name unreachable.
     */
    final static private String BLE_DEVICE = "ble_device";
    final static private String BLE_VERSION = "ble_version";
    final static private String CONNECT_TYPE = "connect_type";
    final static private String ID_TO_VIDEO = "id_to_video";

    static SharedPreferences getSharedPreferences(Context ctx) {
        return ctx!=null ? PreferenceManager.getDefaultSharedPreferences(ctx)
                : PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static String getBleDevice(Context ctx) {
        return PrefAppStore.getSharedPreferences(ctx).getString(BLE_DEVICE, "");
    }
    
    public static void setBleDevice(Context ctx, String bleDevice) {
        SharedPreferences.Editor editor = PrefAppStore.getSharedPreferences(ctx).edit();
        editor.putString(BLE_DEVICE, bleDevice);
        // commit writes synchronously, so calling a setter on the UI thread blocks until the write
        // completes.
        editor.commit();
    }
    
    public static int getBleVersion(Context ctx) {
        // Returns 1 when no version has ever been saved.
        return PrefAppStore.getSharedPreferences(ctx).getInt(BLE_VERSION, 1);
    }
    
    public static void setBleVersion(Context ctx, int version) {
        SharedPreferences.Editor editor = PrefAppStore.getSharedPreferences(ctx).edit();
        editor.putInt(BLE_VERSION, version);
        editor.commit();
    }

    public static void setConnectType(Context ctx, int connectType) {
        SharedPreferences.Editor editor = PrefAppStore.getSharedPreferences(ctx).edit();
        editor.putInt(CONNECT_TYPE, connectType);
        editor.commit();

    }

    public static int getConnectType(Context ctx) {
        // Returns 0 when no connection type has been saved.
        return PrefAppStore.getSharedPreferences(ctx).getInt(CONNECT_TYPE, 0);
    }

    /**
     * Caller keys share the namespace with the fixed keys above, so passing "ble_device" here
     * would overwrite the stored device.
     */
    public static void setDownLoadPath(Context ctx,String key,String path){
        SharedPreferences.Editor editor = PrefAppStore.getSharedPreferences(ctx).edit();
        editor.putString(key, path);
        editor.commit();

    }

    public static String getDownLoadPath(Context ctx,String key){
        // Returns "" for any key never written.
        return PrefAppStore.getSharedPreferences(ctx).getString(key, "");
    }

    public static void setIDPath(Context ctx,String id){
        SharedPreferences.Editor editor = PrefAppStore.getSharedPreferences(ctx).edit();
        editor.putString(ID_TO_VIDEO, id);
        editor.commit();
    }

    public static String getIDPath(Context ctx){
        return PrefAppStore.getSharedPreferences(ctx).getString(ID_TO_VIDEO, "");

    }
}
