package com.gn.sdk.activity;

import android.content.Context;
import android.text.TextUtils;

import com.gn.sdk.bean.ModoUserinfo;
import com.gn.sdk.util.SPUtil;

import java.util.UUID;

/**
 * Holds the login callback type and the device id.
 */
public class ModoMainActivity {

    public interface ModoLoginCallback {
        void success(ModoUserinfo modoUserinfo);

        void fail();

        void initFail();

        void loginInitFail();

        void showUmp();
    }

    // Made once and kept in the shared store.
    public static synchronized String getDeviceId(Context context) {
        String id = SPUtil.getInstance(context).getString("deviceId");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SPUtil.getInstance(context).putString("deviceId", id);
        }
        return id;
    }
}
