/*
 * Probes three fixed addresses as soon as an instance is built. Each probe is an asynchronous GET
 * on the shared BaseHttp OkHttp client, and its result is reported as an enable or disable event
 * through the supplied AdjustUtil. A probe counts as up only on response code 200; any other code
 * or an IO failure reports it down. Results arrive on OkHttp callback threads in no fixed order,
 * and nothing waits for them.
 */
package com.evravan.zyzy.global.checkNetwork;

import com.evravan.zyzy.global.adjust.AdjustUtil;
import com.evravan.zyzy.global.http.BaseHttp;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检测几个初始化地址是否可访问，并通过 Adjust 上报结果
 */
public class CheckInitHttp {
    private final String TAG = CheckInitHttp.class.getSimpleName();
    private String[] checkUrls = {"https://proxyapi.studio.example/", "https://proxysdk.studio.example/index.html", "http://check.studio.example/index-egret-google.html"};

    private CheckFinishCallback mCheckFinishCallback;
    private boolean isNetEnable = true;
    private int mRequestTimes = 0;

    public interface CheckFinishCallback {
        void isNetEnable(boolean isNetEnable);
    }

    private AdjustUtil mAdjustUtil;

    /**
     * The probes start inside the constructor, so creating the object is what triggers them.
     * mAdjustUtil must be assigned first and must not be null, because every callback uses it.
     */
    public CheckInitHttp(AdjustUtil mAdjustUtil) {
        this.mAdjustUtil = mAdjustUtil;
        checkEgretGoogle();
        checkModoCn();
        checkModoCnIndex();
    }

    private void checkEgretGoogle() {
        baseCheck(checkUrls[2], new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdjustUtil.egretGoogleDisable();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing first is harmless because code() comes from the status line, not the
                // body; closing returns the connection to the client's pool.
                response.close();
                // Any other status, for example 404 or 500, is reported as disabled.
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    mAdjustUtil.egretGoogleEnable();
                } else {
                    mAdjustUtil.egretGoogleDisable();
                }
            }
        });
    }

    private void checkModoCn() {
        baseCheck("https://api.studio.example/", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdjustUtil.modoCnDisable();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    mAdjustUtil.modoCnEnable();
                    return;
                } else {
                    mAdjustUtil.modoCnDisable();

                }
            }
        });
    }

    private void checkModoCnIndex() {
        baseCheck("https://sdk.studio.example/index.html", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdjustUtil.modoCnIndexDisable();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    mAdjustUtil.modoCnIndexEnable();
                } else {
                    mAdjustUtil.modoCnIndexDisable();
                }
            }
        });
    }

    /**
     * enqueue returns at once and the callback runs later on a background thread, so the handlers
     * must not touch the UI directly.
     */
    private void baseCheck(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        Call call = BaseHttp.getOkHttpClient().newCall(request);
        call.enqueue(callback);
    }

}
