package com.ex.sdk.android.utils.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ex.sdk.android.utils.activity.ActivityLauncher;

public class AppSettingUtil {

    /** Opens the system screen of this app's details (permissions, storage ...). */
    public static boolean openAppSetting(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        return ActivityLauncher.startActivity(context, intent);
    }
}
