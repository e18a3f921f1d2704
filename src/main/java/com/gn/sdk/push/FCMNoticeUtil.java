package com.gn.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.evravan.zyzy.global.WebviewActivity;
import com.gn.sdk.activity.ScoreActivity;

/**
 * Notification permission state and routing of an opened push (extras "toPageType" and "url").
 */
public class FCMNoticeUtil {
    public static boolean isPermissionOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void handleNotificationOpen(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        handleNotificationToPageType(context, intent.getStringExtra("toPageType"), intent.getStringExtra("url"));
    }

    // "store" opens the store page; any other push with a URL opens it in the web page screen.
    public static void handleNotificationToPageType(Context context, String toPageType, String url) {
        if ("store".equals(toPageType)) {
            ScoreActivity.rateNow(context);
        } else if (!TextUtils.isEmpty(url)) {
            WebviewActivity.open(context, url);
        }
    }
}
