package com.evravan.zyzy.global.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.gn.sdk.activity.AppManager;
import com.gn.sdk.activity.ModoMainActivity;
import com.gn.sdk.activity.ModoReactCacheProtocolActivity;
import com.gn.sdk.activity.ModoReactLoginActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Moves the app between its RN screens and the native game. Called on the UI thread.
 */
public class FlowMgr {
    private static final FlowMgr sInstance = new FlowMgr();
    private Activity mHost;

    public static FlowMgr getInstance() {
        return sInstance;
    }

    private static ReactInstanceManager manager(Activity activity) {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    // Builds the app's React instance ahead of the first screen; the activity hosts it.
    public void initReactEmpty(Activity activity) {
        mHost = activity;
        manager(activity).onHostResume(activity, activity instanceof DefaultHardwareBackBtnHandler
                ? (DefaultHardwareBackBtnHandler) activity : null);
    }

    // No splash clip ships with the app (the intro video is PlayGameVideoActivity's), so nothing extra plays.
    public void showSplashVideo(Activity activity, Object callback) {
    }

    public void showReactLogin(Activity activity, ModoMainActivity.ModoLoginCallback callback) {
        ModoReactLoginActivity.open(activity, callback);
    }

    public void showCacheProtocol(Activity activity, String region, ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener listener) {
        new ReactCacheProtocol(activity, region, listener).show();
    }

    // Closes the RN screens and has JConnectN start the game (Message 50).
    public void changeToNative() {
        AppManager.finishAllExcept(mHost);
        DialogReact.dismiss();
        Message msg = Message.obtain();
        msg.what = 50;
        EventBus.getDefault().post(msg);
    }

    public void onHostDestroy(Activity activity) {
        manager(activity).onHostDestroy(activity);
        if (mHost == activity) {
            mHost = null;
        }
    }

    // No RN module here waits for activity results.
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    // A screen shown in a DialogReact takes the back key (it is answered through its JS events).
    public boolean onBackPressed() {
        return DialogReact.isShowing();
    }
}
