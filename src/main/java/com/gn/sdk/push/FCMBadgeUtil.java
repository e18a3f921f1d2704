package com.gn.sdk.push;

import android.content.Context;

import com.gn.sdk.util.SPUtil;

public class FCMBadgeUtil {
    // Keeps the unread count; launcher badges come from the posted notifications themselves.
    public static void applyBadgeCount(Context context, int count) {
        SPUtil.getInstance(context).putInt("badgeCount", count);
    }
}
