package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;

import com.gn.sdk.contents.ModoUtil;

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
    protected void onEvenMainThread(int key, Object data) {
        String event = rnEvent(key, data);
        if (mCallback == null || !"componentsSuccess".equals(event) && !"componentsFail".equals(event)) {
            return;
        }
        ModoEventCallback callback = mCallback;
        mCallback = null;
        finish();
        if ("componentsSuccess".equals(event)) {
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
