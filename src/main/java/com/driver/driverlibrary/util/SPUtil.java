package com.driver.driverlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store: SharedPreferences file "modo_sp", shared with com.gn.sdk.util.SPUtil.
 */
public class SPUtil {
    private final SharedPreferences mSp;

    protected SPUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences("modo_sp", Context.MODE_PRIVATE);
    }

    // A light wrapper: the platform caches the preferences object per file.
    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).commit();
    }
}
