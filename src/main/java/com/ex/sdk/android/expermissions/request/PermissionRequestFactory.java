/*
 * Gives a PermissionRequester bound to a fragment or to an activity. forFragment makes the
 * system's answer go to that fragment rather than to its activity.
 */
package com.ex.sdk.android.expermissions.request;

import android.app.Activity;
import android.app.Fragment;

import com.ex.sdk.android.expermissions.core.request.PermissionRequester;

/**
 * The requester for a host.
 */
public class PermissionRequestFactory {

    public static PermissionRequester forFragment(Fragment fragment) {
        return PermissionRequester.newInstance(fragment);
    }

    public static PermissionRequester forActivity(Activity activity) {
        return PermissionRequester.newInstance(activity);
    }
}
