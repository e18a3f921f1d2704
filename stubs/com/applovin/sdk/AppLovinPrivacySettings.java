// Stand-in for AppLovin's privacy settings: keeps the GDPR consent and CCPA do-not-sell flags in memory.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    private static volatile boolean sHasUserConsent;
    private static volatile boolean sDoNotSell;

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        sHasUserConsent = hasUserConsent;
    }

    public static boolean hasUserConsent(Context context) {
        return sHasUserConsent;
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        sDoNotSell = doNotSell;
    }

    public static boolean isDoNotSell(Context context) {
        return sDoNotSell;
    }
}
