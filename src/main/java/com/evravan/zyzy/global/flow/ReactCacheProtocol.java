/*
 * Shows the consent screen as a DialogReact and turns its JS events into listener calls. The
 * events arrive as EventBus Messages with what 17 and a JSON string holding "event": agree and
 * reject call callback with true or false, and close calls finish. The object registers on
 * EventBus when built and unregisters in close, so finish or DialogReact.dismiss stops further
 * events.
 */
package com.evravan.zyzy.global.flow;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.gn.sdk.activity.ModoReactCacheProtocolActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The first-run consent screen (JS component "cacheProtocol", launch option "type" = region).
 * JS events: "cacheProtocolAgree", "cacheProtocolReject", "cacheProtocolClose".
 */
public class ReactCacheProtocol extends DialogReact {
    private final Activity mActivity;
    private final String mRegion;
    private final ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener mListener;

    public ReactCacheProtocol(Activity activity, String region, ModoReactCacheProtocolActivity.ModoRNCacheProtocolListener listener) {
        // launchOptions is static because it must run before super, ahead of any field; the region
        // reaches JS as "type".
        super(activity, "cacheProtocol", launchOptions(region));
        mActivity = activity;
        mRegion = region;
        mListener = listener;
        EventBus.getDefault().register(this);
    }

    private static Bundle launchOptions(String region) {
        Bundle bundle = new Bundle();
        bundle.putString("type", region);
        return bundle;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message msg) {
        // Messages with another code or an empty payload are skipped.
        if (msg.what != 17 || msg.obj == null) {
            return;
        }
        // A missing "event" key becomes "" and falls to default, but the payload must be a JSON
        // object or parsing throws.
        JsonElement event = new JsonParser().parse(msg.obj.toString()).getAsJsonObject().get("event");
        switch (event == null ? "" : event.getAsString()) {
            case "cacheProtocolAgree":
                mListener.callback(mActivity, this, mRegion, true);
                break;
            case "cacheProtocolReject":
                mListener.callback(mActivity, this, mRegion, false);
                break;
            case "cacheProtocolClose":
                mListener.finish(mActivity, this);
                break;
            default:
                break;
        }
    }

    public void finish() {
        close();
    }

    @Override
    protected void close() {
        // The check lets close run twice, via finish and then dismiss, without unregistering
        // again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.close();
    }
}
