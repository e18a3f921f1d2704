package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;

import com.gn.sdk.util.SPUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
        if (key != 17 || mCallback == null || isFinishing()) {
            return;
        }
        JsonObject json = new JsonParser().parse(data.toString()).getAsJsonObject();
        String event = json.get("event").getAsString();
        if (!event.equals("policyConfirm") && !event.equals("policyLook") && !event.equals("policyCancel")) {
            return;
        }
        JsonObject d = json.getAsJsonObject("data");
        boolean isAgree = d != null && d.has("isAgree") && d.get("isAgree").getAsBoolean();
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
