package com.evravan.zyzy.global.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gn.sdk.util.PhoneUtils;

/**
 * Opens another app when installed, or its store page. Needs a manifest <queries> entry on API 30+.
 */
public class CheckAPK {

    public static boolean isAppInstalled(Context context, String packageName) {
        return PhoneUtils.checkApkExist(context, packageName);
    }

    public static void openLaunchAPk(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Opens appUrl, or the Play Store page of packageName; the web page when no store app. */
    public static void rateStoreApp(Context context, String appUrl, String packageName) {
        String url = TextUtils.isEmpty(appUrl) ? "market://details?id=" + packageName : appUrl;
        try {
            view(context, url);
        } catch (ActivityNotFoundException e) {
            view(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    private static void view(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
