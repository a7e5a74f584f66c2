/*
 * Contract for custom permission dialogs. When a factory is registered with ExEasyPermissions,
 * ExAppSettingsDialog calls createAppSettingsDialog and passes itself as the positive listener, so
 * confirming opens the app settings. createDialog is a default bridge that lets a
 * PermissionRequest2 go through createRationaleDialog.
 */
package com.ex.sdk.android.expermissions.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ex.sdk.android.expermissions.model.PermissionRequest2;
import com.ex.sdk.android.expermissions.request.PermissionRequest;
import com.ex.sdk.android.expermissions.ui.appsettings.ExAppSettingsDialog;
import com.ex.sdk.android.expermissions.ui.rationale.listener.RationaleClickListener;

/**
 * Draws the permission dialogs in place of the plain ones: the rationale before a request and
 * the hint to open the app settings after a permanent denial.
 */
public interface DialogFactory {

    AlertDialog createRationaleDialog(Context context, PermissionRequest permissionRequest, String message,
                                      RationaleClickListener confirmCallback, RationaleClickListener cancelCallback);

    /**
     * ExAppSettingsDialog calls show on the returned dialog itself. It passes a null title,
     * showCancel true and a null negative listener.
     */
    AlertDialog createAppSettingsDialog(Context context, ExAppSettingsDialog appSettingsDialog, String title, String message,
                                        boolean showCancel, DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener);

    /**
     * The rationale dialog of a request: its rationale text with the grant and cancel callbacks.
     */
    default Dialog createDialog(Activity activity, PermissionRequest2 request, String dialogData,
                                RationaleClickListener grantCallback, RationaleClickListener cancelCallback) {
        // dialogData is ignored here, and the rationale text comes from the request, so a factory
        // that needs dialogData overrides this method.
        return createRationaleDialog(activity, request, request.rationaleMsg, grantCallback, cancelCallback);
    }
}
