// Stand-in for React Native: the JS screens are the host's content.
// Keeps the RTL switches in SharedPreferences as the real one does; ReactRootView reads isRTL.
package com.facebook.react.modules.i18nmanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class I18nUtil {
    private static final String SHARED_PREFS_NAME = "com.facebook.react.modules.i18nmanager.I18nUtil";
    private static final String KEY_ALLOW_RTL = "RCTI18nUtil_allowRTL";
    private static final String KEY_FORCE_RTL = "RCTI18nUtil_forceRTL";
    private static I18nUtil sInstance;

    public static synchronized I18nUtil getInstance() {
        if (sInstance == null) {
            sInstance = new I18nUtil();
        }
        return sInstance;
    }

    /**
     * React Native also returns false unless the app declares RTL support in its manifest; this
     * stub skips that check.
     */
    public boolean isRTL(Context context) {
        return getPref(context, KEY_FORCE_RTL, false) || (getPref(context, KEY_ALLOW_RTL, true)
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL);
    }

    public void allowRTL(Context context, boolean allowRTL) {
        setPref(context, KEY_ALLOW_RTL, allowRTL);
    }

    public void forceRTL(Context context, boolean forceRTL) {
        setPref(context, KEY_FORCE_RTL, forceRTL);
    }

    private boolean getPref(Context context, String key, boolean def) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    private void setPref(Context context, String key, boolean value) {
        context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
