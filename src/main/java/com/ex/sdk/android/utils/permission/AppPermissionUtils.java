package com.ex.sdk.android.utils.permission;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class AppPermissionUtils {

    /** Whether the user lets this app post notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
