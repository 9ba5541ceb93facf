/*
 * Builds camera, gallery and crop intents and turns their results into a bitmap or a file path.
 * Every launcher goes through start, so a device without a matching app gets a toast instead of a
 * crash. Camera and crop write to a Uri the caller passes in, so the caller reads that Uri when
 * the result comes back; getPath and getBitmapFromUri read a picked Uri.
 */
package com.nordato.teacher.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Camera, gallery and crop requests, and reading their results. */
public class PhotoUtils {

    /** Opens the camera; the photo is written to imageUri. */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes into imageUri, so it needs both grants on that Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        start(activity, intent, requestCode);
    }

    /** Opens the gallery to pick one picture. */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, requestCode);
    }

    /**
     * Crops orgUri into desUri at width x height. An aspect of 0,0 leaves the ratio free.
     */
    public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY,
                                    int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        // If either side is 0 or below, the aspect extras are left out and the crop frame is free;
        // 1,1 gives a square.
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // With return-data false the bitmap stays out of the result intent, and the crop goes only
        // to desUri.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        start(activity, intent, requestCode);
    }

    /** The picture at uri, or null when it cannot be read. */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        // Any exception while opening or decoding yields null, and the stream is closed either
        // way.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A file path for a picked picture: the file itself, the media store's path, or else a copy in
     * the app's cache.
     */
    public static String getPath(Context context, Uri uri) {
        // A null uri gives an empty path, the same result as a failed copy.
        if (uri == null) {
            return "";
        }
        // A file Uri already names the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor c = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The media store's DATA column is used only when it names a file that exists;
            // otherwise the bytes are copied below.
            if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).exists()) {
                return c.getString(0);
            }
        } catch (RuntimeException e) {
            // No data column: copied below.
        }
        // The copy goes to the external cache when there is one, else the internal cache, under a
        // time-stamped name so picks at different moments get separate files.
        File copy = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // Any failure while opening or writing returns an empty path.
            return "";
        }
        return copy.getPath();
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            // A missing handler throws ActivityNotFoundException, which is caught here and shown
            // as a toast.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(activity, "没有可用的应用");
        }
    }
}
