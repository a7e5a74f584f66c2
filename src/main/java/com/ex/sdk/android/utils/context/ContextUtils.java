package com.ex.sdk.android.utils.context;

import android.app.Activity;
import android.content.Context;

public class ContextUtils {

    /** A context is alive unless null, or an activity that is finishing or destroyed. */
    public static boolean isAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
