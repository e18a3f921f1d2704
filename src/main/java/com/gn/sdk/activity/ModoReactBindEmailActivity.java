package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;

import com.gn.sdk.contents.ModoUtil;

// Bind / unbind email screen. JS events: "bindEmailSuccess" (data.code) -> success(code), "bindEmailFail" -> fail().
public class ModoReactBindEmailActivity extends ModoReactBaseActivity {

    private static ModoEventCallback mCallback;

    public static void open(Context context, String type, ModoEventCallback callback, boolean isDialog) {
        mCallback = callback;
        Intent intent = new Intent(context, ModoReactBindEmailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isDialog", isDialog);
        intent.putExtra("token", ModoUtil.getToken());
        ScoreActivity.start(context, intent);
    }

    @Override
    public String getMainComponentName() {
        return "bindEmail";
    }

    @Override
    protected void onEvenMainThread(int key, Object data) {
        String event = rnEvent(key, data);
        if (mCallback == null || !"bindEmailSuccess".equals(event) && !"bindEmailFail".equals(event)) {
            return;
        }
        ModoEventCallback callback = mCallback;
        mCallback = null;
        finish();
        if ("bindEmailSuccess".equals(event)) {
            callback.success(eventData(data).get("code").getAsString());
        } else {
            callback.fail();
        }
    }

    public interface ModoEventCallback {
        void success(String code);

        void fail();
    }
}
