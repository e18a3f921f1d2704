/*
 * Each log call formats one line as level/tag[code] message. The line is stored in a bounded queue
 * and written to logcat under the fixed Console tag, and getRecent joins the stored lines for
 * display.
 */
package com.driver.driverlibrary.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayDeque;

/**
 * Game/console log: written to logcat and kept (last 200 lines) for MainView's debug console.
 */
public class ConsoleLogUtil {
    private static final String TAG = "Console";
    private static final int MAX_LINES = 200;
    private static final ArrayDeque<String> sLines = new ArrayDeque<>();

    public static void logI(String msg) {
        logI(msg, "normal", 0);
    }

    public static void logI(String msg, String tag, Integer code) {
        Log.i(TAG, add("I", msg, tag, code));
    }

    public static void logE(String msg, String tag, Integer code) {
        Log.e(TAG, add("E", msg, tag, code));
    }

    /** The kept lines, oldest first. */
    public static synchronized String getRecent() {
        return TextUtils.join("\n", sLines);
    }

    private static synchronized String add(String level, String msg, String tag, Integer code) {
        // Example: logI("hi") stores "I/normal[0] hi". A null code prints as "null".
        String line = level + "/" + tag + "[" + code + "] " + msg;
        sLines.addLast(line);
        // One line goes in and at most one comes out, so the queue never exceeds 200. ArrayDeque
        // is not thread-safe, which is why add and getRecent share the class lock.
        if (sLines.size() > MAX_LINES) sLines.removeFirst();
        return line;
    }
}
