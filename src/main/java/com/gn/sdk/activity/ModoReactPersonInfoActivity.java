package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gn.sdk.callback.OpenCenterCallback;
import com.gn.sdk.contents.ModoUtil;
import com.gn.sdk.util.SPUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

// Account center. JS events: "personInfoUpdatePhone" (data = phone info) -> updatePhoneNum(data), stays open;
// "personInfoClose" -> close(), closes.
public class ModoReactPersonInfoActivity extends ModoReactBaseActivity {

    private static OpenCenterCallback mCallback;

    public static void open(Context context) {
        open(context, null, null);
    }

    public static void open(Context context, OpenCenterCallback callback) {
        open(context, null, callback);
    }

    // page: the page to show first (EventBus 33), or null for the center itself
    public static void open(Context context, String page, OpenCenterCallback callback) {
        mCallback = callback;
        Intent intent = new Intent(context, ModoReactPersonInfoActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("token", ModoUtil.getToken());
        ScoreActivity.start(context, intent);
    }

    @Override
    public String getMainComponentName() {
        return "personInfo";
    }

    @Override
    public Bundle getLanchBundle() {
        Bundle bundle = super.getLanchBundle();
        bundle.putAll(getIntent().getExtras());
        bundle.putString("userInfo", SPUtil.getInstance(mActivity).getString("local_user"));
        return bundle;
    }

    @Override
    protected void onEvenMainThread(int key, Object data) {
        if (key != 17 || isFinishing()) {
            return;
        }
        JsonObject json = new JsonParser().parse(data.toString()).getAsJsonObject();
        switch (json.get("event").getAsString()) {
            case "personInfoUpdatePhone":
                if (mCallback != null) {
                    mCallback.updatePhoneNum(json.getAsJsonObject("data"));
                }
                break;
            case "personInfoClose":
                OpenCenterCallback callback = mCallback;
                mCallback = null;
                finish();
                if (callback != null) {
                    callback.close();
                }
                break;
            default:
                break;
        }
    }
}
