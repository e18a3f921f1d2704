// Stand-in for the AppLovin MAX SDK core (ads are not served here): initialisation succeeds at once with a
// configuration whose region comes from the system properties "zyzy.consent" and "zyzy.country".
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private String mMediationProvider;

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onSdkInitialized(INSTANCE.getConfiguration());
            }
        });
    }

    public void setMediationProvider(String provider) {
        mMediationProvider = provider;
    }

    /** Read on every call, so a test can change the region between runs. */
    public AppLovinSdkConfiguration getConfiguration() {
        final AppLovinSdkConfiguration.ConsentDialogState state =
                AppLovinSdkConfiguration.ConsentDialogState.valueOf(System.getProperty("zyzy.consent", "UNKNOWN"));
        final String country = System.getProperty("zyzy.country", "US");
        return new AppLovinSdkConfiguration() {
            @Override
            public ConsentDialogState getConsentDialogState() {
                return state;
            }

            @Override
            public String getCountryCode() {
                return country;
            }
        };
    }
}
