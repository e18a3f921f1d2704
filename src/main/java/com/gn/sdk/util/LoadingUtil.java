/*
 * Shows at most one non-cancelable spinner per activity, tracked in a static map until dismiss
 * removes it.
 */
package com.gn.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * A small spinner dialog, one per activity.
 */
public class LoadingUtil {
    /**
     * The map holds each activity until dismiss is called for it; until then, later showLoading
     * calls for that activity return early.
     */
    private static final Map<Activity, Dialog> sDialogs = new HashMap<>();

    public static void showLoading(Activity activity) {
        if (activity == null || activity.isFinishing() || sDialogs.containsKey(activity)) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
        sDialogs.put(activity, dialog);
    }

    public static void dismiss(Activity activity) {
        Dialog dialog = sDialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
