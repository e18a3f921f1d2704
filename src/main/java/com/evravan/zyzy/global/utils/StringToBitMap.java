/*
 * Decodes Base64 text into a Bitmap on the caller's thread and reports through the callback.
 * Exactly one of success or fail is called.
 */
package com.evravan.zyzy.global.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Decodes a Base64 image (optionally a "data:image/...;base64," URL) into a Bitmap.
 */
public class StringToBitMap {

    public interface StringToBitmapCallbace {
        void success(Bitmap bitmap);

        void fail();
    }

    public void stringtoBitmap(String string, StringToBitmapCallbace callback) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(string)) {
            try {
                // For a data URL, everything after the first comma is kept, so
                // "data:image/png;base64,AAAA" becomes "AAAA".
                String data = string.startsWith("data:") ? string.substring(string.indexOf(',') + 1) : string;
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, which also ends in
                // fail().
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                // not Base64
            }
        }
        if (bitmap != null) {
            callback.success(bitmap);
        } else {
            callback.fail();
        }
    }
}
