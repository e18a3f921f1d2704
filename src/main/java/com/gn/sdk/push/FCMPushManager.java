package com.gn.sdk.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Push set-up: the notification channel and the push token, handed to the app as EventBus
 * Message 35 (obj = token).
 */
public class FCMPushManager {
    private static FCMPushManager sInstance;
    // The doJsReady data, re-sent to the game with the push token.
    private Map<String, Object> mExtraData;

    public static synchronized FCMPushManager getIntance() {
        if (sInstance == null) {
            sInstance = new FCMPushManager();
        }
        return sInstance;
    }

    public Map<String, Object> getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Map<String, Object> extraData) {
        mExtraData = extraData;
    }

    public void init(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
        FirebaseMessaging.getInstance().getToken(context, token -> {
            Message msg = Message.obtain();
            msg.what = 35;
            msg.obj = token;
            EventBus.getDefault().post(msg);
        });
    }
}
