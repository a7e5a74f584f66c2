/*
 * Two listener contracts between the rationale dialog and the request. PermissionCallbacks takes a
 * denial that ends the request before the system prompt. PermissionResultListener takes the accept
 * or deny of the rationale. RequestFragment implements the second and passes a lambda for the
 * first.
 */
package com.ex.sdk.android.expermissions.core;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * What the rationale dialog tells the request that showed it.
 */
public class EasyPermissions {

    /**
     * Hears a request that ends without the system being asked.
     */
    public interface PermissionCallbacks {
        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    /**
     * Hears the answer to the rationale: accepted (the system is asked next) or denied.
     */
    public interface PermissionResultListener {
        void onRationaleAccepted(int requestCode);

        void onRationaleDenied(int requestCode);
    }
}
