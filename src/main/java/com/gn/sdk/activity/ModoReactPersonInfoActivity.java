package com.gn.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.gn.sdk.bean.UpdateTaskBean;
import com.gn.sdk.callback.OpenCenterCallback;
import com.gn.sdk.contents.ModoUtil;
import com.gn.sdk.util.SPUtil;

import org.greenrobot.eventbus.EventBus;

// Account center. JS events: "personInfoUpdatePhone" (data = phone info) -> updatePhoneNum(data), stays open;
// "personInfoClose" -> close(), closes; "personInfoSwitchAccount" -> isSwitchAccount "1", closes, posts 6 (the app
// restarts to the login screen); "personInfoQueryRedPoint" posts 40 and 41's count goes back; "personInfoUpdateRedPoint"
// (data.redPoint) posts 48; "personInfoQueryPurchases" posts 38 and 39's list goes back; "personInfoConsumePurchases"
// posts 37 and each 9 (accepted) / 16 (failed) goes back.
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
        } else if ("personInfoSwitchAccount".equals(event)) {
            SPUtil.getInstance(mActivity).putString("isSwitchAccount", "1");
            finish();
            post(6, null);
        } else if ("personInfoQueryRedPoint".equals(event)) {
            post(40, null);
        } else if ("personInfoUpdateRedPoint".equals(event)) {
            post(48, mGson.fromJson(eventData(data), UpdateTaskBean.class));
        } else if ("personInfoQueryPurchases".equals(event)) {
            post(38, null);
        } else if ("personInfoConsumePurchases".equals(event)) {
            post(37, null);
        } else if (key == 41) {
            sendToRN("personInfoQueryRedPoint", "success", String.valueOf(data));
        } else if (key == 39) {
            sendToRN("personInfoQueryPurchases", "success", mGson.toJson(data));
        } else if (key == 9 || key == 16) {
            sendToRN("personInfoConsumePurchases", key == 9 ? "success" : "fail", (String) data);
        }
    }

    private static void post(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        EventBus.getDefault().post(msg);
    }
}
