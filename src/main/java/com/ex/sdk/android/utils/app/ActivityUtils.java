package com.ex.sdk.android.utils.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.ex.sdk.android.context.ContextUtil;

public class ActivityUtils {

    public static Context getApplicationContext(Context context) {
        return ContextUtil.INSTANCE.getApplicationContext(context);
    }

    public static Context getAppContext(Context context) {
        return getApplicationContext(context);
    }

    /** The activity the context is or wraps, or null. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
