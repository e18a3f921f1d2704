// Stand-in for Firebase Cloud Messaging: the token is a UUID-based string kept per install in the
// app's preferences (answered on the main thread through a plain listener); no messages arrive.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class FirebaseMessaging {

    public interface OnTokenListener {
        void onToken(String token);
    }

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void getToken(Context context, OnTokenListener listener) {
        SharedPreferences sp = context.getSharedPreferences("fcm_standin", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = "fcm-" + UUID.randomUUID();
            sp.edit().putString("token", token).commit();
        }
        String result = token;
        new Handler(Looper.getMainLooper()).post(() -> listener.onToken(result));
    }
}
