/*
 * Copies a recording's temporary page PNGs into a lasting folder in the background and reports the
 * resulting paths to a MergeListener on the UI thread. doInBackground picks the destination and
 * hands it to mergePNGFile: either the given origin PNG folder or a new folder under Whiteboard
 * named with the time suffix. A null array tells onPostExecute the merge failed. Otherwise slot 0
 * carries the whiteboard path and slot 1 the PNG folder path. mergeFile is a per-file variant that
 * combines same-named files instead of overwriting them.
 */
package com.norletia.livemeeting.sdk.wbrecord.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.norletia.sdk.abcpenutils.ABCBaseFileUtils;
import com.norletia.sdk.abcpenutils.ABCFileUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

@TargetApi(3)
public class MergeFileTask extends AsyncTask<Void, Void, String[]> {

    private MergeListener listener;

    private String tempWBFolder;
    private String originFolder;
    private final Context context;

    private String tempPNGFolder;
    private String originPNGFolder;
    private String timeSuffixFileName;

    public MergeFileTask(Context context, String originFolder, String tempWBFolder, String originPNGFolder, String tempPNGFolder, String timeSuffixFileName, MergeListener listener) {
        this.context = context;
        this.originFolder = originFolder;
        this.tempWBFolder = tempWBFolder;

        this.originPNGFolder = originPNGFolder;
        this.tempPNGFolder = tempPNGFolder;

        this.timeSuffixFileName = timeSuffixFileName;
        this.listener = listener;
    }

    @Override
    protected String[] doInBackground(Void... params) {

        String wbPath = null;
        String wbPNGPath;

        // With no origin folder the PNGs go to a new directory such as Whiteboard/wb_png_<suffix>.
        // Otherwise they are added to the existing origin folder.
        if(TextUtils.isEmpty(originPNGFolder)) {
            String newPath = ABCFileUtils.getSaveDirectory(context, "Whiteboard/wb_png_" + timeSuffixFileName, false);
            wbPNGPath = mergePNGFile(newPath, tempPNGFolder);
        } else {
            wbPNGPath = mergePNGFile(originPNGFolder, tempPNGFolder);
        }

        // Only a copy error produces null here. A missing temp folder returns "" and still counts
        // as success.
        if (wbPNGPath == null) {
            return null;
        }

        String[] result = new String[2];
        // Slot 0 carries wbPath, which this method leaves null.
        result[0] = wbPath;
        result[1] = wbPNGPath;

        return result;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String[] result) {
        // A failed PNG copy gives a null result; a missing temp folder shows as a "" entry.
        if (result == null) {
            if(listener != null) {
                listener.onMergeFailed();
            }
        } else {
            if (listener != null) {
                listener.onMergeComplete(result);
            }
        }
    }

    @Override
    protected void onCancelled() {
    }

    public interface MergeListener {
        void onMergeComplete(String[] result);
        void onMergeFailed();
    }

    /**
     * Merges a temp whiteboard folder into newPath one file at a time. A name already present in
     * the destination is combined through ABCBaseFileUtils.mergeTwoFile; any other file is copied
     * across. Returns "" when the temp folder is missing or a copy fails, and newPath otherwise.
     * Files handled before a failure stay in place.
     */
    private String mergeFile(String newPath, String tempWBFolder) {
        File originFolderFile = new File(newPath);
        if(!originFolderFile.exists() || !originFolderFile.isDirectory()) {
            // The destination is created before the temp folder is checked, so it exists even when
            // there is nothing to merge.
            originFolderFile.mkdirs();
        }
        File tempWBFolderFile = new File(tempWBFolder);
        if(!tempWBFolderFile.exists() || !tempWBFolderFile.isDirectory()) {
            return "";
        }
        File[] files = tempWBFolderFile.listFiles();
        if(files != null && files.length > 0) {
            for (File tempWBF : files) {
                // For example, temp file 3.wbf with destination D maps to D/3.wbf.
                String wbfFileName = originFolderFile + "/" + tempWBF.getName();
                File wbfFile = new File(wbfFileName);
                if(wbfFile.exists()) {
                    ABCBaseFileUtils.mergeTwoFile(wbfFile.getAbsolutePath(), tempWBF.getAbsolutePath());
                } else {
                    try {
                        FileUtils.copyFile(tempWBF, wbfFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }
        }

        return newPath;
    }

    /**
     * Same-named files in the destination are overwritten. Copy errors are logged and null is
     * returned; an empty temp folder copies nothing.
     */
    private String mergePNGFile(String newPath, String tempPNGFolder) {
        // The destination folder is created even when the temp folder is absent and "" is
        // returned.
        File originFolderFile = new File(newPath);
        if(!originFolderFile.exists() || !originFolderFile.isDirectory()) {
            originFolderFile.mkdirs();
        }
        File tempPNGFolderFile = new File(tempPNGFolder);
        if(!tempPNGFolderFile.exists() || !tempPNGFolderFile.isDirectory()) {
            return "";
        }
        File[] files = tempPNGFolderFile.listFiles();
        if(files != null && files.length > 0) {
            try {
                // copyDirectory copies the folder's contents rather than the folder itself, so
                // temp page 2.png lands as newPath/2.png.
                FileUtils.copyDirectory(tempPNGFolderFile, originFolderFile);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        return newPath;
    }
}
