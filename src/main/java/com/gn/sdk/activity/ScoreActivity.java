package com.gn.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evravan.zyzy.global.utils.CheckAPK;

// Opens this app's store page (rating / update).
public class ScoreActivity {

    public static void rateNow(Context context) {
        CheckAPK.rateStoreApp(context, null, context.getPackageName());
    }

    // Starts an intent, in a new task when the context is not an activity (used by the SDK screens' open()).
    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
