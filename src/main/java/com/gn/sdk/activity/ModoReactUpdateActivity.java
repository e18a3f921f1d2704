package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;

import com.driver.driverlibrary.bean.ConnectionBean;
import com.gn.sdk.contents.ModoUtil;

// Update screen (force or weak). JS events: "updateNow" -> store page; "updateLater" (weak only) -> closes, runs the callback.
public class ModoReactUpdateActivity extends ModoReactBaseActivity {

    private static Runnable mLater;

    // Returns true when the screen is shown; the login then goes on only through "updateLater".
    public static boolean open(Context context, ConnectionBean bean, Runnable later) {
        boolean force = ModoUtil.isForceUpdate();
        if (!force && !ModoUtil.isWeakUpdate()) {
            return false;
        }
        mLater = later;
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
            ScoreActivity.rateNow(mActivity);
        } else if ("updateLater".equals(event) && !getIntent().getBooleanExtra("isForce", false) && mLater != null) {
            Runnable later = mLater;
            mLater = null;
            finish();
            later.run();
        }
    }
}
