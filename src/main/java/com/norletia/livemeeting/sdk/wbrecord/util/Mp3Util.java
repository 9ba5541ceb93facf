/*
 * Reads an audio file's playback length in milliseconds from its metadata. It returns 0 when the
 * file is absent or the duration cannot be parsed.
 */
package com.norletia.livemeeting.sdk.wbrecord.util;

import android.media.MediaMetadataRetriever;

import java.io.File;

public class Mp3Util {
    public static long getMp3Duration(String mp3FileName) {
        File file = new File(mp3FileName);
        long duration = 0;
        if (file.exists()) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(file.getAbsolutePath());
                String durationS = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    // extractMetadata can return null when the key is missing, and
                    // Long.parseLong(null) throws NumberFormatException, so that case also yields
                    // 0.
                    duration = Long.parseLong(durationS);
                } catch (NumberFormatException e) {
                    duration = 0;
                }
            } finally {
                // release runs in finally so the retriever is freed even if setDataSource throws.
                // That exception still reaches the caller.
                try {
                    mmr.release();
                } catch (Exception ignored) {
                }
            }
        }
        return duration;
    }
}
