/*
 * Keeps a static list of activities in the order they were added. currentActivity reads the last
 * one, and finishAllExcept finishes all the others.
 */
package com.gn.sdk.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open screens, newest last.
 */
public class AppManager {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static Activity currentActivity() {
        // Returns null when no activity is registered.
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    public static void finishAllExcept(Activity keep) {
        // Loops over a copy, so the list can change during the loop without breaking iteration.
        for (Activity a : new ArrayList<>(sActivities)) {
            if (a != keep) {
                a.finish();
            }
        }
    }
}
