package com.gn.sdk.push;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public class FCMBadgeUtil {
    // Sets the launcher's badge to the unread count (where the launcher supports badges).
    public static void applyBadgeCount(Context context, int count) {
        ShortcutBadger.applyCount(context, count);
    }
}
