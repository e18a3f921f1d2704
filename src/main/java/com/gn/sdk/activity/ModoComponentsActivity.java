package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gn.sdk.contents.ModoUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

// RN component the game asks for (modoCallRN). JS events: "componentsSuccess" (data.code) -> success(code), "componentsFail" -> fail().
public class ModoComponentsActivity extends ModoReactBaseActivity {

    private static ModoEventCallback mCallback;

    public static void open(Context context, String data, ModoEventCallback callback, boolean isDialog) {
        mCallback = callback;
        Intent intent = new Intent(context, ModoComponentsActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isDialog", isDialog);
        intent.putExtra("token", ModoUtil.getToken());
        ScoreActivity.start(context, intent);
    }

    @Override
    public String getMainComponentName() {
        return "components";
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
        JsonObject json = new JsonParser().parse(data.toString()).getAsJsonObject();
        ModoEventCallback callback = mCallback;
        switch (json.get("event").getAsString()) {
            case "componentsSuccess":
                mCallback = null;
                finish();
                callback.success(json.getAsJsonObject("data").get("code").getAsString());
                break;
            case "componentsFail":
                mCallback = null;
                finish();
                callback.fail();
                break;
            default:
                break;
        }
    }

    public interface ModoEventCallback {
        void success(String code);

        void fail();
    }
}
