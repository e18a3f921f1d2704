package com.gn.sdk.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * The app language as a three-letter code ("eng", "fra", "ara", ...), taken from the user's locale.
 */
public class LanguageUtil {

    // Applies the user's locale to the activity's resources and returns its code.
    public static String setAppLang(Activity activity) {
        Locale locale = Locale.getDefault();
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return code(locale);
    }

    public static String getCurrentlanguage(Activity activity) {
        return code(activity.getResources().getConfiguration().locale);
    }

    private static String code(Locale locale) {
        try {
            String code = locale.getISO3Language();
            return code.isEmpty() ? "eng" : code;
        } catch (MissingResourceException e) {
            return locale.getLanguage();
        }
    }
}
