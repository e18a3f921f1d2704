// Stand-in for Facebook Bolts AppLinks: reads the App Link data bundle from the intent, as the library does.
package com.facebook.bolts;

import android.content.Intent;
import android.os.Bundle;

public final class AppLinks {

    public static Bundle getAppLinkData(Intent intent) {
        return intent.getBundleExtra("al_applink_data");
    }
}
