/*
 * Watches network changes through the system connectivity service. The constructor registers an
 * inner callback built from a default network request, and only that callback's loss handler does
 * anything: it shows a toast asking the user to check the network. The other callback methods only
 * pass through to the base class. Below Android 5.0 nothing is registered and no toast ever
 * appears.
 */
package com.evravan.zyzy.global.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.driver.driverlibrary.util.ToastUtil;
import com.evravan.zyzy.global.R;

/**
 * 网络请求类，利用网络请求监听网络状态
 */

public class NetRequest {
    private final String TAG = NetRequest.class.getSimpleName();
    private Context mContext;

    /**
     * Keeps the context because the callback reads it later to build the toast text; the inner
     * class is non-static, so registration also keeps this object and its context reachable.
     */
    public NetRequest(Context context) {
        mContext = context;

        // 网络变化监听实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = new NetworkCallbackImpl();
            // Builds a request from the builder's defaults with no transport added, so Wi-Fi and
            // mobile networks that match the defaults are both reported.
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Registration starts delivery at once, so the callback may fire before the
            // constructor returns to the caller.
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        }
    }

    /**
     * Both fields are assigned only in the constructor and stay null below Android 5.0.
     */
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        // 请求网络连接成功
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
        }

        // 请求网络连接失败
        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }

        //网络连接上一个新网络，但当前网络仍然连接
        @Override
        public void onLosing(@NonNull Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        // 网络连接丢失
        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            // Fires once per lost network, so if two networks are up and one drops, the toast
            // still shows while the other remains connected.
            ToastUtil.showMsg(mContext, mContext.getResources().getString(R.string.tips_check_net));
        }

        // 网络功能改变
        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        // 连接属性改变
        @Override
        public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }
    }
}
