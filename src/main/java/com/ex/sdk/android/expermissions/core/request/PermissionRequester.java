/*
 * Wraps one host, an activity or a fragment, behind a single requestPermissions call. The private
 * constructor, used only by the two factories, keeps exactly one of them set.
 */
package com.ex.sdk.android.expermissions.core.request;

import android.app.Activity;
import android.app.Fragment;

/**
 * Asks the system for permissions on behalf of an activity or a fragment, which then gets the
 * answer in its onRequestPermissionsResult.
 */
public class PermissionRequester {

    private final Activity activity;
    private final Fragment fragment;

    private PermissionRequester(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PermissionRequester newInstance(Activity activity) {
        return new PermissionRequester(activity, null);
    }

    public static PermissionRequester newInstance(Fragment fragment) {
        return new PermissionRequester(null, fragment);
    }

    public void requestPermissions(int requestCode, String[] permissions) {
        // The fragment takes precedence when set, so the answer reaches the fragment's
        // onRequestPermissionsResult rather than the activity's. The arguments are reordered to
        // match the platform's (permissions, code).
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
