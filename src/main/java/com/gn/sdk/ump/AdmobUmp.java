package com.gn.sdk.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import org.greenrobot.eventbus.EventBus;

/**
 * Google UMP consent. init asks for the consent status and posts Message 96 with 1 when the region requires the
 * form (the host then calls showUmp), 0 otherwise.
 */
public class AdmobUmp {

    private static final String TAG = "AdmobUmp";
    private static AdmobUmp sInstance;
    private final ConsentInformation mConsentInformation;

    private AdmobUmp(Context context) {
        mConsentInformation = UserMessagingPlatform.getConsentInformation(context.getApplicationContext());
    }

    public static synchronized AdmobUmp getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdmobUmp(context);
        }
        return sInstance;
    }

    public void init(Activity activity) {
        mConsentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(), () -> {
            Message message = Message.obtain();
            message.what = 96;
            message.obj = mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED ? 1 : 0;
            EventBus.getDefault().post(message);
        }, formError -> Log.e(TAG, "consent info: " + formError.getMessage()));
    }

    /**
     * mode 2 opens the privacy options the user asked for; 0 and 1 show the consent form only while it is required.
     */
    public void showUmp(Activity activity, int mode) {
        if (mode == 2) {
            UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> Log.i(TAG, "privacy options closed"));
        } else {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> Log.i(TAG, "consent form closed"));
        }
    }
}
