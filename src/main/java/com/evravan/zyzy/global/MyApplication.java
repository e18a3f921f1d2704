package com.evravan.zyzy.global;

import android.app.Application;

import com.evravan.zyzy.global.adjust.AdjustUtil;
import com.evravan.zyzy.global.checkNetwork.CheckInitHttp;
import com.evravan.zyzy.global.receiver.NetRequest;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.gn.sdk.rn.ModoReactPackage;

import java.util.Collections;
import java.util.List;

public class MyApplication extends Application implements ReactApplication {

    // MainActivity drops it when the RTL direction changes; the next use builds a new one.
    ReactNativeHost mReactNativeHost;

    @Override
    public void onCreate() {
        super.onCreate();
        // Network-loss toast, and the start-up hosts' reachability reported to Adjust.
        new NetRequest(this);
        new CheckInitHttp(new AdjustUtil());
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        if (mReactNativeHost == null) {
            mReactNativeHost = new ReactNativeHost(this) {
                @Override
                protected List<ReactPackage> getPackages() {
                    return Collections.singletonList(new ModoReactPackage());
                }
            };
        }
        return mReactNativeHost;
    }
}
