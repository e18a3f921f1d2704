package com.evravan.zyzy.global.flow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.evravan.zyzy.global.R;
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

    // Plays the app's splash clip full screen over the activity's content; it is removed when the clip ends or fails.
    public void showSplashVideo(Activity activity, Object callback) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        VideoView video = new VideoView(activity);
        video.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.splash));
        video.setOnCompletionListener(mp -> content.removeView(video));
        video.setOnErrorListener((mp, what, extra) -> {
            content.removeView(video);
            return true;
        });
        content.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        video.start();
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
