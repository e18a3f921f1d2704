package com.gn.sdk.rn;

import android.os.Message;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.greenrobot.eventbus.EventBus;

/**
 * JS -> native: every RN screen sends its events here as a JSON string with "event" (and "data").
 */
public class RNToNativeModule extends ReactContextBaseJavaModule {

    public RNToNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNToNative";
    }

    // Posted as EventBus Message 17; each screen picks out its own event names.
    @ReactMethod
    public void sendMsg(String json) {
        Message msg = Message.obtain();
        msg.what = 17;
        msg.obj = json;
        EventBus.getDefault().post(msg);
    }

    // An error on an RN screen: posted as EventBus Message 4096 (the error screen); retry 1 offers a retry.
    @ReactMethod
    public void sendError(String error, int retry) {
        Message msg = Message.obtain();
        msg.what = 4096;
        msg.obj = error;
        msg.arg1 = retry;
        EventBus.getDefault().post(msg);
    }
}
