package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonParser;

// Error screen (msg, retry "0"/"1"). JS events: "errorToastReload" -> reloadApp(), "errorToastRepair" -> repair().
public class ModoReactErrorToastActivity extends ModoReactBaseActivity {

    private static ReactErrorToastCallback mCallback;

    public static void open(Context context, String msg, String retry, ReactErrorToastCallback callback) {
        mCallback = callback;
        Intent intent = new Intent(context, ModoReactErrorToastActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("retry", retry);
        ScoreActivity.start(context, intent);
    }

    @Override
    public String getMainComponentName() {
        return "errorToast";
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
        ReactErrorToastCallback callback = mCallback;
        switch (new JsonParser().parse(data.toString()).getAsJsonObject().get("event").getAsString()) {
            case "errorToastReload":
                mCallback = null;
                finish();
                callback.reloadApp();
                break;
            case "errorToastRepair":
                mCallback = null;
                finish();
                callback.repair();
                break;
            default:
                break;
        }
    }

    public interface ReactErrorToastCallback {
        void reloadApp();

        void repair();
    }
}
