/*
 * Saves a bitmap into the shared image collection. saveToSystemGallery moves the work onto
 * ExecutorMgr's pool, where save inserts a MediaStore row, streams the JPEG into it, and deletes
 * the row if any step after the insert fails. The callback gets save's boolean result on the pool
 * thread, so UI work in it has to be posted back to the main thread.
 */
package com.evravan.zyzy.global.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.driver.driverlibrary.ExecutorMgr;

import java.io.OutputStream;

/**
 * Saves a bitmap as a JPEG into the gallery (Pictures) through MediaStore, on a pool thread.
 * The callback comes on that thread.
 */
public class SavePhotoUtil {

    public interface SaveToSystemCallback {
        void success();

        void fail();
    }

    public void saveToSystemGallery(Context context, Bitmap bitmap, SaveToSystemCallback callback) {
        ExecutorMgr.getInstance().runWithPool(() -> {
            if (save(context.getApplicationContext(), bitmap)) {
                callback.success();
            } else {
                callback.fail();
            }
        });
    }

    private boolean save(Context context, Bitmap bitmap) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond get the same display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from API 29, so older versions leave the column out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null uri means no row was made, so there is nothing to delete.
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // Quality is 90 of 100. A null stream or a false from compress falls through to
                // the delete below, as a thrown exception does.
                if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drop the half-made entry.
        if (uri != null) {
            try {
                resolver.delete(uri, null, null);
            } catch (Exception ignored) {
            }
        }
        // Reached on every failure path, and only after the row, if one was made, has been
        // deleted.
        return false;
    }
}
