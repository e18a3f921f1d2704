/*
 * Reads device facts from Build, the display metrics, ActivityManager, the default time zone and
 * the network helper. Nothing is cached, so memory and display values are read fresh on each call.
 */
package com.driver.driverlibrary.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.evravan.zyzy.global.utils.NetworkUtil;

import java.util.TimeZone;

public class DeviceUtil {
    public static String getPhoneBrandModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /** Total RAM, e.g. "3712MB". */
    public static String getDeviceRam(Context context) {
        // totalMem is in bytes and integer division floors it to whole MB. For example,
        // 3,892,314,112 bytes gives "3712MB".
        return memoryInfo(context).totalMem / (1024 * 1024) + "MB";
    }

    public static String getDeviceNetworkType(Context context) {
        return NetworkUtil.getType(context);
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /** Primary ABI, e.g. "arm64-v8a". */
    public static String getDeviceCpu() {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI. The hardware
        // name is used only when the list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.HARDWARE;
    }

    /**
     * Raw pixels of the current metrics, so height and width swap when the orientation changes.
     */
    public static int deviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Available memory in MB. */
    public static long getCanUseMemory(Context context) {
        // availMem is in bytes, floored to whole MB.
        return memoryInfo(context).availMem / (1024 * 1024);
    }

    /** Available memory in MB. */
    public static long getAvailMemory(Context context) {
        // Same value as getCanUseMemory under another name.
        return getCanUseMemory(context);
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Fills a fresh MemoryInfo on each call, so both memory helpers see current figures.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
