/*
 * A stored flag tells the first call apart. The flag is written with a blocking commit before 1 is
 * returned, and clearing app data resets it.
 */
package com.driver.driverlibrary.util;

import android.content.Context;

public class FirstStartUtil {
    /** 1 on the first call after install, 0 afterwards. */
    public static int getFirstStart(Context context) {
        SPUtil sp = SPUtil.getInstance(context);
        if (sp.getBoolean("firstStartDone")) return 0;
        sp.putBoolean("firstStartDone", true);
        return 1;
    }
}
