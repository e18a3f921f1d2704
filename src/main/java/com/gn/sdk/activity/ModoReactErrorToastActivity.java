package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;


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
    protected void onEvenMainThread(int key, Object data) {
        String event = rnEvent(key, data);
        if (mCallback == null || !"errorToastReload".equals(event) && !"errorToastRepair".equals(event)) {
            return;
        }
        ReactErrorToastCallback callback = mCallback;
        mCallback = null;
        finish();
        if ("errorToastReload".equals(event)) {
            callback.reloadApp();
        } else {
            callback.repair();
        }
    }

    public interface ReactErrorToastCallback {
        void reloadApp();

        void repair();
    }
}
