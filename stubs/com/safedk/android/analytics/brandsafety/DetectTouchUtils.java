// Stand-in for SafeDK touch detection (an injected ad-analytics hook): no ads here, so nothing to record.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
    }
}
