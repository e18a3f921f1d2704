// Stand-in for the AppLovin MAX rewarded ad (ads are not served here): no ad ever fills.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {

    private final String mAdUnitId;
    private MaxRewardedAdListener mListener;

    private MaxRewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    /** Always ends in onRewardedAdLoadFailed(adUnitId, 204 "No Fill") on the main thread. */
    public void loadAd() {
        post(() -> mListener.onRewardedAdLoadFailed(mAdUnitId, error(204, "No Fill")));
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing is loaded, so showing fails with -24 "Ad not ready" (the SDK's code for it). */
    public void showAd() {
        post(() -> mListener.onAdDisplayFailed(new MaxAd() { }, error(-24, "Ad not ready")));
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                r.run();
            }
        });
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
