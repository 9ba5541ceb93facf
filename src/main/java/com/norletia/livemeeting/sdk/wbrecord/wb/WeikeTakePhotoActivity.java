/*
 * Lets a whiteboard screen take a camera photo or pick an album image, then passes the result to
 * loadImage as a URI plus a local file path. takePhoto stores the target file in photoPath, and
 * onActivityResult checks it later. Album content is first copied into the cache folder so the
 * subclass gets a file it can read.
 */
package com.norletia.livemeeting.sdk.wbrecord.wb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.norletia.livemeeting.sdk.wbrecord.sketch.Constants;
import com.norletia.livemeeting.sdk.wbrecord.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture for the whiteboard with the camera or picks one from the album; the picture,
 * as a local file, is handed to loadImage.
 */
public abstract class WeikeTakePhotoActivity extends Activity {

    /**
     * Set one above the photo request code so onActivityResult can tell the two results apart.
     */
    protected static final int REQUEST_CODE_ALBUM = Constants.REQUEST_CODE_TAKE_PHOTO + 1;

    private String photoPath;

    public abstract void loadImage(String localWebUrl, String key);

    /** Opens the camera; the photo is written to a new file of the app's. */
    protected void takePhoto() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to internal storage when external storage is unavailable. The millisecond
        // timestamp keeps successive photos from overwriting each other.
        File photo = new File(dir == null ? getFilesDir() : dir, "photo_" + System.currentTimeMillis() + ".jpg");
        photo.getParentFile().mkdirs();
        photoPath = photo.getAbsolutePath();
        // The authority must match a FileProvider declared in the app manifest, or getUriForFile
        // throws. The camera app gets write access through the flag added below.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".NorleTiaFileProvider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, Constants.REQUEST_CODE_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Utils.showToast(this, "没有找到相机");
        }
    }

    /** Opens the album to pick a picture. */
    protected void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_CODE_ALBUM);
        } catch (ActivityNotFoundException e) {
            Utils.showToast(this, "没有找到相册");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera can report success without writing anything, so a missing or empty file
        // (length 0) is ignored.
        if (requestCode == Constants.REQUEST_CODE_TAKE_PHOTO && photoPath != null && new File(photoPath).length() > 0) {
            loadImage(Uri.fromFile(new File(photoPath)).toString(), photoPath);
        } else if (requestCode == REQUEST_CODE_ALBUM && data != null && data.getData() != null) {
            String path = copyToFile(data.getData());
            if (path != null) {
                // The original content URI is passed for display, and the copied file's path is
                // passed as the key.
                loadImage(data.getData().toString(), path);
            } else {
                Utils.showToast(this, "图片读取失败");
            }
        }
    }

    /** Copies picked content into a file of the app's; null when it can't be read. */
    private String copyToFile(Uri uri) {
        // Each pick gets a new name in the cache directory. Returns null if the provider gives no
        // stream or if any read or write throws an IOException.
        File out = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".img");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
