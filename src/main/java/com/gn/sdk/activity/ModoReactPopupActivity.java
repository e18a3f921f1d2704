package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;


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
    protected void onEvenMainThread(int key, Object data) {
        String event = rnEvent(key, data);
        if (mCallback == null || !"popupReload".equals(event) && !"popupClose".equals(event)) {
            return;
        }
        PopupCallBack callback = mCallback;
        mCallback = null;
        finish();
        if ("popupReload".equals(event)) {
            callback.reload();
        } else {
            callback.close();
        }
    }

    public interface PopupCallBack {
        void reload();

        void close();
    }
}
