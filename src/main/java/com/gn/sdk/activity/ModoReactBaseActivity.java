package com.gn.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.gn.sdk.contents.ModoUtil;
import com.gn.sdk.rn.NativeToRNModule;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Base of the SDK's RN screens: EventBus messages arrive in onEvenMainThread(what, obj) on the main thread.
 */
public abstract class ModoReactBaseActivity extends ReactActivity {
    protected Activity mActivity;
    protected Gson mGson = new Gson();
    protected ReactInstanceManager mReactInstanceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: the launch bundle is built while super.onCreate loads the JS component.
        mActivity = this;
        mReactInstanceManager = getReactInstanceManager();
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message msg) {
        onEvenMainThread(msg.what, msg.obj);
    }

    protected void onEvenMainThread(int key, Object data) {
    }

    // The screen's open() arguments (its intent extras) go to the JS with the RN language.
    public Bundle getLanchBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("lang", ModoUtil.getRnLang());
        if (getIntent().getExtras() != null) {
            bundle.putAll(getIntent().getExtras());
        }
        return bundle;
    }

    // The name of a JS event (key 17) reaching a screen that is not finishing, else null.
    protected String rnEvent(int key, Object data) {
        return key != 17 || isFinishing() ? null : new JsonParser().parse(data.toString()).getAsJsonObject().get("event").getAsString();
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                return getLanchBundle();
            }
        };
    }

    // The JS hands the official site's address in data.url; it opens in the browser.
    protected void successofficialUrl(Object data) {
        JsonElement url = eventData(data).get("url");
        if (url != null && !TextUtils.isEmpty(url.getAsString())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.getAsString())));
        }
    }

    protected void toSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    // Third-party sign-in is not available in this build: the JS is told it failed.
    protected void lineLogin(String event) {
        sendToRN(event, "fail", "not available");
    }

    protected void wechatLogin(String event) {
        sendToRN(event, "fail", "not available");
    }

    protected void fbLogin(String event) {
        sendToRN(event, "fail", "not available");
    }

    protected void twitterLogin(String event) {
        sendToRN(event, "fail", "not available");
    }

    protected void wechatLoginSuccess(String code) {
        sendToRN("requestWechatData", "success", code);
    }

    protected void wechatLoginFailure(String msg) {
        sendToRN("requestWechatData", "fail", msg);
    }

    // The JS event's data is the conversation's user info.
    protected void showCustomerService(Object data) {
        try {
            ModoUtil.showConversation(mActivity, URLEncoder.encode(eventData(data).toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    protected JsonObject eventData(Object data) {
        JsonElement d = new JsonParser().parse(data.toString()).getAsJsonObject().get("data");
        return d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
    }

    protected void sendToRN(String event, String status, String msg) {
        WritableMap map = Arguments.createMap();
        map.putString("event", event);
        map.putString("status", status);
        map.putString("msg", msg);
        NativeToRNModule.sendMsg(mReactInstanceManager.getCurrentReactContext(), map);
    }
}
