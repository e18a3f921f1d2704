package com.gn.sdk.util;

import android.content.Context;

/**
 * The SDK's name for the shared store: same "modo_sp" file as the driver library's SPUtil.
 */
public class SPUtil extends com.driver.driverlibrary.util.SPUtil {
    private SPUtil(Context context) {
        super(context);
    }
}
