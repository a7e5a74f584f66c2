package com.ex.sdk.android.utils.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ex.sdk.android.kotlin.utils.activity.ActivityUtil;

import java.util.List;

public class ActivityLauncher {

    /** Starts the intent; false where the context or intent is null or the start throws. */
    public static boolean startActivity(Context context, Intent intent) {
        return ActivityUtil.INSTANCE.startActivitySafely(context, intent);
    }

    /** A null activity counts as finishing, like a destroyed one. */
    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityAlive(Activity activity) {
        return !isActivityFinishing(activity);
    }

    /** The class name of the top activity of this app's front task, or "" where there is none. */
    public static String getTopActivityName(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return "";
        }
        ComponentName top = tasks.get(0).getTaskInfo().topActivity;
        return top == null ? "" : top.getClassName();
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
