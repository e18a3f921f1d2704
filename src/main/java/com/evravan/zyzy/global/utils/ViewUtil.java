package com.evravan.zyzy.global.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a view on top of the activity's content (android.R.id.content) and takes it away.
 */
public class ViewUtil {

    public static boolean isHasAttach(Activity activity, int id) {
        return content(activity).findViewById(id) != null;
    }

    /** Moves the view from any parent into the content, drawn over it and placed at the top. */
    public static void attach(Activity activity, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content(activity).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public static void detach(Activity activity, View view) {
        content(activity).removeView(view);
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
