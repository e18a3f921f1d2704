package com.gn.sdk.activity;

import android.content.Context;

// Holds the listener of the consent (cache protocol) screen, which the app's FlowMgr shows.
public class ModoReactCacheProtocolActivity {

    public interface ModoRNCacheProtocolListener {
        void callback(Context activity, Object ref, String type, boolean isAgree);

        void finish(Context activity, Object ref);
    }
}
