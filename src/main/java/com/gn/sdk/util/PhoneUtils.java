/*
 * Converts dp to pixels, checks whether a package is installed, and reads country and operator
 * values from the TelephonyManager, turning a missing service or a null value into an empty
 * string.
 */
package com.gn.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Screen units, installed apps and the SIM / network country and operator ("" when unknown).
 */
public class PhoneUtils {
    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating in order to round: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package info; only NameNotFoundException maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getSimCountryIso(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null || tm.getSimCountryIso() == null ? "" : tm.getSimCountryIso();
    }

    public static String getNetworkCountryIso(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null || tm.getNetworkCountryIso() == null ? "" : tm.getNetworkCountryIso();
    }

    public static String getSimOperatorName(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null || tm.getSimOperatorName() == null ? "" : tm.getSimOperatorName();
    }

    // The store country is not readable without Play services; the locale's country stands for it.
    public static String getGooglePlayStoreCountry(Context context) {
        return Locale.getDefault().getCountry();
    }

    /**
     * May return null when the system has no telephony service; each caller above checks for that.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
