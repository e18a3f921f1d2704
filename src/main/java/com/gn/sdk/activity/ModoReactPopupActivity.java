package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonParser;

// Popup (type "cache": clear the game cache?). JS events: "popupReload" -> reload(), "popupClose" -> close().
public class ModoReactPopupActivity extends ModoReactBaseActivity {

    private static PopupCallBack mCallback;

    public static void open(Context context, String type, PopupCallBack callback) {
        mCallback = callback;
        Intent intent = new Intent(context, ModoReactPopupActivity.class);
        intent.putExtra("type", type);
        ScoreActivity.start(context, intent);
    }

    @Override
    public String getMainComponentName() {
        return "popup";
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
        PopupCallBack callback = mCallback;
        switch (new JsonParser().parse(data.toString()).getAsJsonObject().get("event").getAsString()) {
            case "popupReload":
                mCallback = null;
                finish();
                callback.reload();
                break;
            case "popupClose":
                mCallback = null;
                finish();
                callback.close();
                break;
            default:
                break;
        }
    }

    public interface PopupCallBack {
        void reload();

        void close();
    }
}
