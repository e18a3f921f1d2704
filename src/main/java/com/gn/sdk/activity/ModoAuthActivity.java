/*
 * Opens the auth RN screen with the user info as JSON, the type and the token as extras. It holds
 * the caller's callback in a static field until the screen sends a success or fail event, then
 * finishes and answers once.
 */
package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;

import com.gn.sdk.bean.ModoUserinfo;
import com.gn.sdk.contents.ModoUtil;
import com.google.gson.Gson;

// Certification (real-name) screen. JS events: "authSuccess" -> authSuc(), "authFail" -> authFail().
public class ModoAuthActivity extends ModoReactBaseActivity {

    private static ModoAuthCallback mCallback;

    public static void open(Context context, ModoUserinfo userinfo, String type, ModoAuthCallback callback) {
        // Because the field is static, a second open() before the first screen answers replaces
        // the callback. Only the newest caller then hears a result.
        mCallback = callback;
        Intent intent = new Intent(context, ModoAuthActivity.class);
        intent.putExtra("userInfo", new Gson().toJson(userinfo));
        intent.putExtra("type", type);
        intent.putExtra("token", ModoUtil.getToken());
        ScoreActivity.start(context, intent);
    }

    @Override
    public String getMainComponentName() {
        return "auth";
    }

    @Override
    protected void onEvenMainThread(int key, Object data) {
        String event = rnEvent(key, data);
        // Other keys and other events are ignored and leave the callback pending.
        if (mCallback == null || !"authSuccess".equals(event) && !"authFail".equals(event)) {
            return;
        }
        ModoAuthCallback callback = mCallback;
        // The field is cleared before answering, so a repeated event finds null and returns early.
        mCallback = null;
        finish();
        if ("authSuccess".equals(event)) {
            callback.authSuc();
        } else {
            callback.authFail();
        }
    }

    public interface ModoAuthCallback {
        void authSuc();

        void authFail();
    }
}
