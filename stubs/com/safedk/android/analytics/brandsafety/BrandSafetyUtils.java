// Stand-in for SafeDK brand safety (an injected ad-analytics hook): no ads here, so nothing to detect.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
    }
}
