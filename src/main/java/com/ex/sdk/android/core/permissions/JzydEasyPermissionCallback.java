/*
 * Base permission callback that turns each rationale choice and each request outcome into a
 * PermissionPingback report, tagged with the scene and the optional page given at construction.
 * Rationale answers go to reportRequest with 1 for accepted and 0 for denied. Outcomes go to
 * reportResult with 1 for granted, 2 for denied and 3 for permanently denied.
 */
package com.ex.sdk.android.core.permissions;

import androidx.annotation.NonNull;

import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.expermissions.ExEasyPermissions;

import java.util.List;

/**
 * 权限授权回调基类
 */
public abstract class JzydEasyPermissionCallback extends ExEasyPermissions.ExPermissionCallbacks {

    protected PingbackPage pingbackPage;

    protected int requestScene;

    public JzydEasyPermissionCallback(int requestScene) {
        // Delegates with a null page, so reports from this callback carry no page.
        this(null, requestScene);
    }

    public JzydEasyPermissionCallback(PingbackPage pingbackPage, int requestScene) {
        this.pingbackPage = pingbackPage;
        this.requestScene = requestScene;
    }

    @Override
    public void onRationaleAccepted(int requestCode, @NonNull List<String> perms) {
        PermissionPingback.reportRequest(requestScene, 1, pingbackPage);
    }

    @Override
    public void onRationaleDenied(int requestCode, @NonNull List<String> perms) {
        PermissionPingback.reportRequest(requestScene, 0, pingbackPage);

    }

    @Override
    public boolean onInterceptRationale(int requestCode, @NonNull List<String> perms) {
        // Returns false, so the rationale is not intercepted here.
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        PermissionPingback.reportResult(requestScene, 1, pingbackPage);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        PermissionPingback.reportResult(requestScene, 2, pingbackPage);
    }

    @Override
    public void onPermissionsPermanentlyDenied(int requestCode, @NonNull List<String> perms) {
        PermissionPingback.reportResult(requestScene, 3, pingbackPage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

}
