/*
 * Base for rationale button listeners. It implements both the dialog-button and the View click
 * interfaces, so one instance can serve platform dialog buttons or a custom layout. The
 * constructor resolves the host once and keeps the request and the listeners for subclasses.
 */
package com.ex.sdk.android.expermissions.ui.rationale.listener;

import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;

import com.ex.sdk.android.expermissions.model.PermissionRequest2;
import com.ex.sdk.android.expermissions.core.EasyPermissions;
import com.ex.sdk.android.expermissions.ui.rationale.ExRationaleDialogFragmentCompat;

import java.util.Arrays;

/**
 * 所有权限节本点击事件均派生自此
 */
public abstract class RationaleClickListener implements DialogInterface.OnClickListener, View.OnClickListener{

    protected Object host;
    protected PermissionRequest2 requestArgs;
    protected EasyPermissions.PermissionCallbacks callbacks;
    protected EasyPermissions.PermissionResultListener resultListener;

    public RationaleClickListener(ExRationaleDialogFragmentCompat dialogFragmentCompat,
                                  PermissionRequest2 requestArgs,
                                  EasyPermissions.PermissionCallbacks callbacks,
                                  EasyPermissions.PermissionResultListener resultListener) {
        // The parent fragment is preferred so that a nested fragment receives its own permission
        // result. Otherwise the activity is used, which can be null if the dialog fragment is not
        // attached when the listener is built.
        Fragment fragment = dialogFragmentCompat.getParentFragment();
        host = fragment != null ? fragment : dialogFragmentCompat.getActivity();
        this.requestArgs = requestArgs;
        this.callbacks = callbacks;
        this.resultListener = resultListener;
    }

    /**
     * Does nothing when callbacks is null, for example once the dialog fragment has detached.
     * Otherwise it reports every requested permission as denied under the request code.
     */
    public void dispatchPermissionsDenied() {
        if (callbacks != null) {
            callbacks.onPermissionsDenied(requestArgs.requestCode, Arrays.asList(requestArgs.permissions));
        }
    }
}
