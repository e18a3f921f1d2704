// Stand-in for Google's User Messaging Platform (not served here): the consent form cannot be shown, so a
// requested form is counted in FORMS_SHOWN, marks consent as obtained and is dismissed at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public final class UserMessagingPlatform {

    public static final AtomicInteger FORMS_SHOWN = new AtomicInteger();
    private static ConsentInformation sInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (sInformation == null) {
            sInformation = new ConsentInformation();
        }
        return sInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        if (information.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            FORMS_SHOWN.incrementAndGet();
            information.mStatus = ConsentInformation.ConsentStatus.OBTAINED;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        FORMS_SHOWN.incrementAndGet();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
