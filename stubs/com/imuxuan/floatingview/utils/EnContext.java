// Replacement for the FloatingView library's EnContext: the application, found through ActivityThread as the
// library does (looked up on each call).
package com.imuxuan.floatingview.utils;

import android.app.Application;

public class EnContext {

    public static Application get() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
