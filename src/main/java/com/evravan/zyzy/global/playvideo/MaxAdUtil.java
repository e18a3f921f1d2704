package com.evravan.zyzy.global.playvideo;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * Rewarded ads through AppLovin MAX. Each load and each play answers its listener exactly once.
 */
public class MaxAdUtil {
    private static final String REWARDED_AD_UNIT_ID = "YOUR_MAX_REWARDED_AD_UNIT_ID";
    /** MAX's own code for "full-screen ad not ready" (maps to the game's 1003). */
    private static final int AD_NOT_READY = -24;

    // Static: MAX keeps one MaxRewardedAd per unit, so the newest MaxAdUtil's listener answers
    // a load or play an older instance started.
    private static LoadRewardAdListener sLoadListener;
    private static PlayRewardAdListener sPlayListener;
    private static boolean sRewarded;

    private final MaxRewardedAd mRewardedAd;

    public interface LoadRewardAdListener {
        void onSuccess();

        void onFail(MaxError e);
    }

    public interface PlayRewardAdListener {
        void onSuccess(boolean isRewarded, MaxAd ad);

        void onFail(MaxError e);
    }

    public MaxAdUtil(Activity activity) {
        mRewardedAd = MaxRewardedAd.getInstance(REWARDED_AD_UNIT_ID, activity);
        mRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                LoadRewardAdListener l = takeLoad();
                if (l != null) l.onSuccess();
            }

            @Override
            public void onRewardedAdLoadFailed(String adUnitId, MaxError error) {
                LoadRewardAdListener l = takeLoad();
                if (l != null) l.onFail(error);
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                sRewarded = true;
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                PlayRewardAdListener l = takePlay();
                if (l != null) l.onSuccess(sRewarded, ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                PlayRewardAdListener l = takePlay();
                if (l != null) l.onFail(error);
            }
        });
    }

    /** A ready ad answers at once; otherwise the SDK's load callback answers. */
    public void loadRewardedAd(LoadRewardAdListener listener) {
        if (mRewardedAd.isReady()) {
            listener.onSuccess();
            return;
        }
        sLoadListener = listener;
        mRewardedAd.loadAd();
    }

    public void playRewardedAd(PlayRewardAdListener listener) {
        if (!mRewardedAd.isReady()) {
            listener.onFail(new AdError(AD_NOT_READY, "Ad not ready"));
            return;
        }
        sRewarded = false;
        sPlayListener = listener;
        mRewardedAd.showAd();
    }

    private static synchronized LoadRewardAdListener takeLoad() {
        LoadRewardAdListener l = sLoadListener;
        sLoadListener = null;
        return l;
    }

    private static synchronized PlayRewardAdListener takePlay() {
        PlayRewardAdListener l = sPlayListener;
        sPlayListener = null;
        return l;
    }

    /** An app-side MaxError for failures the SDK does not report. */
    private static class AdError implements MaxError {
        private final int mCode;
        private final String mMessage;

        AdError(int code, String message) {
            mCode = code;
            mMessage = message;
        }

        @Override
        public int getCode() {
            return mCode;
        }

        @Override
        public String getMessage() {
            return mMessage;
        }
    }
}
