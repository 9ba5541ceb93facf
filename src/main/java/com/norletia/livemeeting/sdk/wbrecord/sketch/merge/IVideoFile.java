package com.norletia.livemeeting.sdk.wbrecord.sketch.merge;

/** Joins the recorded clips into one video. */
public interface IVideoFile {

    /**
     * Merges videoFilePath (an earlier recording, may be absent) and the recorded clips into
     * destPath; returns the resulting path, or null on failure.
     */
    String stopAndMerge(String videoFilePath, String destPath, boolean isPreview);
}
