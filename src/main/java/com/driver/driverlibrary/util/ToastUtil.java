/*
 * Posts each toast to the main looper, so any thread may call. show is only another name for
 * showMsg.
 */
package com.driver.driverlibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread: posted to the main looper.
 */
public class ToastUtil {
    public static void showMsg(Context context, String msg) {
        // The application context is captured, so the pending post does not keep an activity
        // alive.
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
    }

    public static void show(Context context, String msg) {
        showMsg(context, msg);
    }
}
