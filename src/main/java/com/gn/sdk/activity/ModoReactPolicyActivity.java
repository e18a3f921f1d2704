package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;

import com.gn.sdk.util.SPUtil;
import com.google.gson.JsonObject;

// App policy screen. JS events (data.isAgree): "policyConfirm" -> stores "isAgreePolicy", comfirm();
// "policyLook" -> look(); "policyCancel" -> cancel().
public class ModoReactPolicyActivity extends ModoReactBaseActivity {

    private static PolicyActivity.PolicyCallBack mCallback;

    public static void open(Context context, PolicyActivity.PolicyCallBack callback) {
        mCallback = callback;
        ScoreActivity.start(context, new Intent(context, ModoReactPolicyActivity.class));
    }

    @Override
    public String getMainComponentName() {
        return "policy";
    }

    @Override
    protected void onEvenMainThread(int key, Object data) {
        String event = rnEvent(key, data);
        if (mCallback == null || !"policyConfirm".equals(event) && !"policyLook".equals(event) && !"policyCancel".equals(event)) {
            return;
        }
        JsonObject d = eventData(data);
        boolean isAgree = d.has("isAgree") && d.get("isAgree").getAsBoolean();
        PolicyActivity.PolicyCallBack callback = mCallback;
        mCallback = null;
        finish();
        if (event.equals("policyConfirm")) {
            SPUtil.getInstance(mActivity).putBoolean("isAgreePolicy", isAgree);
            callback.comfirm(isAgree);
        } else if (event.equals("policyLook")) {
            callback.look(isAgree);
        } else {
            callback.cancel(isAgree);
        }
    }
}
