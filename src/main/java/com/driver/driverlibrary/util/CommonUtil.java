/*
 * Static helpers that answer device and locale questions, one call each, with no shared state. The
 * version and model queries are passed on to DeviceUtil, and the device-id and IP lookups return
 * "" instead of null or an exception.
 */
package com.driver.driverlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.gyf.immersionbar.ImmersionBar;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

public class CommonUtil {
    public static boolean hasNotchScreen(Activity activity) {
        return ImmersionBar.hasNotchScreen(activity);
    }

    /** Language code: 0 simplified Chinese, 1 traditional Chinese, 2 any other language. */
    public static int getLocale(Context context) {
        // Only the first entry of the user's locale list counts.
        Locale l = context.getResources().getConfiguration().getLocales().get(0);
        // Examples: zh-CN gives 0, zh-Hans-HK gives 0 through the script, zh-TW gives 1, and en-US
        // gives 2. A plain "zh" with no country and no script gives 1.
        return !"zh".equals(l.getLanguage()) ? 2 : ("CN".equals(l.getCountry()) || "Hans".equals(l.getScript()) ? 0 : 1);
    }

    /** System language as "language-COUNTRY", e.g. "en-US". */
    public static String getSysLanguage(Context context) {
        Locale l = context.getResources().getConfiguration().getLocales().get(0);
        // A locale without a country yields just the language, e.g. "fr".
        return l.getCountry().isEmpty() ? l.getLanguage() : l.getLanguage() + "-" + l.getCountry();
    }

    /** ANDROID_ID, "" when not available. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMyUUID() {
        // A new random value on each call. Nothing stores it, so two calls never match.
        return UUID.randomUUID().toString();
    }

    /** First non-loopback IPv4 address of the device, "" when none. */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and addresses are walked in the order the system lists them, so when
            // several networks are up, any one of their addresses may come first.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped even when they are the only ones, which ends in
                    // "".
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed. This includes the NullPointerException that
            // Collections.list throws when no interface enumeration is returned.
            LogUtil.e("CommonUtil", "getIPAddress: " + e);
        }
        return "";
    }

    public static String getSystemVersion() {
        return DeviceUtil.getBuildVersion();
    }

    public static String getPhoneModel() {
        return DeviceUtil.getPhoneModel();
    }
}
