/*
 * Turns a picker Uri into a file path. Document Uris are tried first by authority: an
 * external-storage path is built directly, and downloads and media documents are looked up through
 * the "_data" column. Any other content Uri is also queried for "_data". When no path comes back,
 * the content is copied into cache/picked and the copy's path is returned. A file Uri gives its
 * own path.
 */
package com.calsazo.livemeeting.sdk.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file path behind a Uri handed back by a picker (ACTION_GET_CONTENT): a file Uri, a document
 * of the external storage, downloads or media providers, or a content Uri with a "_data" column.
 * A content Uri with no path (most providers now) is copied into the app's cache under its display
 * name and that copy's path is returned. Null when the Uri cannot be read.
 */
public class GetPathFromUri4kitkat {

    public static String getPath(final Context context, final Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            // A document ID has the form type-colon-rest, e.g. "image:42" splits into "image" and
            // "42".
            String[] split = id.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length == 2
                    && "primary".equalsIgnoreCase(split[0])) {
                // Only the primary volume is mapped; other volumes fall through to the generic
                // content branch below.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            // Only all-digit download IDs are turned into a public_downloads row; other IDs fall
            // through to the generic content branch.
            if ("com.android.providers.downloads.documents".equals(authority) && id.matches("\\d+")) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.parseLong(id));
                String path = getDataColumn(context, contentUri, null, null);
                return path != null ? path : copyToCache(context, uri);
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length == 2) {
                Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Files.getContentUri("external");
                // For "image:42" this queries the images table with _id=42; an unknown type
                // queries the external files table instead.
                String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                return path != null ? path : copyToCache(context, uri);
            }
        }
        // Also catches document Uris that none of the authority branches above returned for.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);
            return path != null ? path : copyToCache(context, uri);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than content or file gives null.
        return null;
    }

    /**
     * Returns null when there is no row, no "_data" column, or the provider throws. A null cursor
     * is allowed by try-with-resources.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection,
                selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            // The provider has no "_data" column.
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // No display name: the Uri's last segment is used.
        }
        // The last path segment stands in when the provider gives no display name.
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "picked");
        // getName strips any directory part of the display name, so the copy always lands directly
        // inside dir.
        File copy = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The directory is created only once a stream is open. A copy with the same name
            // replaces the earlier one.
            if (in == null || (!dir.exists() && !dir.mkdirs())) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
