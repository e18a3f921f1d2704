// Stand-in for the Adjust SDK v4 (no attribution service here): tracked events and ad revenues are kept in
// TRACKED_EVENTS / TRACKED_AD_REVENUES for a test or run to read; no advertising id, no attribution.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {

    public static final List<AdjustEvent> TRACKED_EVENTS = new CopyOnWriteArrayList<>();
    public static final List<AdjustAdRevenue> TRACKED_AD_REVENUES = new CopyOnWriteArrayList<>();

    public static void trackEvent(AdjustEvent event) {
        TRACKED_EVENTS.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        TRACKED_AD_REVENUES.add(adRevenue);
    }

    /** Without Google Play services there is no advertising id: answers null on the main thread. */
    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        new Handler(Looper.getMainLooper()).post(() -> onDeviceIdsRead.onGoogleAdIdRead(null));
    }

    public static AdjustAttribution getAttribution() {
        return null;
    }
}
