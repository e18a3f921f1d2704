package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gn.sdk.bean.ModoUserinfo;
import com.gn.sdk.contents.ModoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

// Certification (real-name) screen. JS events: "authSuccess" -> authSuc(), "authFail" -> authFail().
public class ModoAuthActivity extends ModoReactBaseActivity {

    private static ModoAuthCallback mCallback;

    public static void open(Context context, ModoUserinfo userinfo, String type, ModoAuthCallback callback) {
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
    public Bundle getLanchBundle() {
        Bundle bundle = super.getLanchBundle();
        bundle.putAll(getIntent().getExtras());
        return bundle;
    }

    @Override
    protected void onEvenMainThread(int key, Object data) {
        if (key != 17 || mCallback == null || isFinishing()) {
            return;
        }
        ModoAuthCallback callback = mCallback;
        switch (new JsonParser().parse(data.toString()).getAsJsonObject().get("event").getAsString()) {
            case "authSuccess":
                mCallback = null;
                finish();
                callback.authSuc();
                break;
            case "authFail":
                mCallback = null;
                finish();
                callback.authFail();
                break;
            default:
                break;
        }
    }

    public interface ModoAuthCallback {
        void authSuc();

        void authFail();
    }
}
