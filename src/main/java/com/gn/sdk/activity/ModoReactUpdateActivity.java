package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.driver.driverlibrary.bean.ConnectionBean;
import com.gn.sdk.contents.ModoUtil;

import org.greenrobot.eventbus.EventBus;

// Update screen (force or weak). JS events: "updateNow" -> Message 18 (obj = the login's bean; the app opens the store
// page); "updateLater" (weak only) -> closes, runs the callback.
public class ModoReactUpdateActivity extends ModoReactBaseActivity {

    private static Runnable mLater;
    private static ConnectionBean mBean;

    // Returns true when the screen is shown; the login then goes on only through "updateLater".
    public static boolean open(Context context, ConnectionBean bean, Runnable later) {
        boolean force = ModoUtil.isForceUpdate();
        if (!force && !ModoUtil.isWeakUpdate()) {
            return false;
        }
        mLater = later;
        mBean = bean;
        Intent intent = new Intent(context, ModoReactUpdateActivity.class);
        intent.putExtra("isForce", force);
        intent.putExtra("version", ModoUtil.getGoogleVersion());
        ScoreActivity.start(context, intent);
        return true;
    }

    @Override
    public String getMainComponentName() {
        return "update";
    }

    @Override
    protected void onEvenMainThread(int key, Object data) {
        String event = rnEvent(key, data);
        if ("updateNow".equals(event)) {
            Message msg = Message.obtain();
            msg.what = 18;
            msg.obj = mBean;
            EventBus.getDefault().post(msg);
        } else if ("updateLater".equals(event) && !getIntent().getBooleanExtra("isForce", false) && mLater != null) {
            Runnable later = mLater;
            mLater = null;
            finish();
            later.run();
        }
    }
}
