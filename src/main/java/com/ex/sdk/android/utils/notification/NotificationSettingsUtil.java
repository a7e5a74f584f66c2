package com.ex.sdk.android.utils.notification;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ex.sdk.android.utils.activity.ActivityLauncher;

public class NotificationSettingsUtil {

    /** Opens the system screen of this app's notification settings. */
    public static boolean openNotificationSettings(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        return ActivityLauncher.startActivity(context, intent);
    }
}
