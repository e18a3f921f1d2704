// Stand-in for the SafeDK logger that SafeDK injects: writes to logcat.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
