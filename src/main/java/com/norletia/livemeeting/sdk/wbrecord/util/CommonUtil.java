package com.norletia.livemeeting.sdk.wbrecord.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.norletia.common.util.util.AToastUtils;

public class CommonUtil {

    private static final long DOUBLE_CLICK_MS = 500;
    private static long lastClickTime;

    /**
     * Whether the microphone can really be recorded from (before Android 6 a refused permission
     * shows only as a recorder that delivers nothing); if not, deniedToast is shown.
     */
    public static boolean checkRecordAudio(String deniedToast) {
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        boolean ok = false;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048));
            record.startRecording();
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                ok = record.read(new byte[Math.max(size, 2048)], 0, Math.max(size, 2048)) > 0;
            }
        } catch (Exception e) {
            ok = false;
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
                record.release();
            }
        }
        if (!ok) {
            AToastUtils.showShort(deniedToast);
        }
        return ok;
    }

    /** True when this click follows the previous one within half a second. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickTime = now;
        return fast;
    }
}
