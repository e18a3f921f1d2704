package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gn.sdk.callback.OpenCenterCallback;
import com.gn.sdk.contents.ModoUtil;
import com.gn.sdk.util.SPUtil;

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
        bundle.putString("userInfo", SPUtil.getInstance(mActivity).getString("local_user"));
        return bundle;
    }

    @Override
    protected void onEvenMainThread(int key, Object data) {
        String event = rnEvent(key, data);
        if ("personInfoUpdatePhone".equals(event) && mCallback != null) {
            mCallback.updatePhoneNum(eventData(data));
        } else if ("personInfoClose".equals(event)) {
            OpenCenterCallback callback = mCallback;
            mCallback = null;
            finish();
            if (callback != null) {
                callback.close();
            }
        }
    }
}
