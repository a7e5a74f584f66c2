/*
 * Singleton that installs a DialogFactory into ExEasyPermissions, so that both the rationale
 * prompt and the app-settings prompt are built as PermissionsRationaleAlertDialog.
 * registerDialogFactory is where the factory is set, and each call passes a new anonymous
 * instance. The rationale dialog gets the "go granted" confirm label, the request's positive
 * listener and the library's confirm and cancel callbacks. The settings dialog gets the "go
 * setting" label and takes its cancel visibility and both listeners from the caller.
 */
package com.ex.sdk.android.core.permissions;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ex.sdk.android.core.R;
import com.ex.sdk.android.expermissions.ExEasyPermissions;
import com.ex.sdk.android.expermissions.dialog.DialogFactory;
import com.ex.sdk.android.expermissions.request.PermissionRequest;
import com.ex.sdk.android.expermissions.ui.appsettings.ExAppSettingsDialog;
import com.ex.sdk.android.expermissions.ui.rationale.listener.RationaleClickListener;

/**
 * 权限配置弹窗构建
 */
public class PermissionsDialogFactory {

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and Java class
     * initialization makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        public static final PermissionsDialogFactory INSTANCE = new PermissionsDialogFactory();
    }

    public static PermissionsDialogFactory getInstance() {
        return PermissionsDialogFactory.InstanceHolder.INSTANCE;
    }

    public void registerDialogFactory() {
        ExEasyPermissions.setDialogFactory(new DialogFactory() {
            @Override
            public AlertDialog createRationaleDialog(Context context, PermissionRequest permissionRequest, String message, RationaleClickListener confirmCallback, RationaleClickListener cancelCallback) {
                // setShowCancel is never called here, so showCancel stays false and the rationale
                // dialog does not wire its cancel icon; the cancel callback is stored but cannot
                // fire from that icon.
                PermissionsRationaleAlertDialog rationaleAlertDialog = new PermissionsRationaleAlertDialog(context);
                rationaleAlertDialog.setMessageText(message);
                rationaleAlertDialog.setConfirmText(context.getString(R.string.core_permissions_go_granted));
                rationaleAlertDialog.setPositiveListener(permissionRequest.positiveListener);
                rationaleAlertDialog.setConfirmCallback(confirmCallback);
                rationaleAlertDialog.setCancelCallback(cancelCallback);
                return rationaleAlertDialog;
            }

            @Override
            public AlertDialog createAppSettingsDialog(Context context, ExAppSettingsDialog appSettingsDialog, String title, String message, boolean showCancel, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
                // No RationaleClickListener is set on this path, so the buttons report only
                // through the DialogInterface listeners, with BUTTON_POSITIVE or BUTTON_NEGATIVE.
                PermissionsRationaleAlertDialog rationaleAlertDialog = new PermissionsRationaleAlertDialog(context);
                rationaleAlertDialog.setMessageText(message);
                rationaleAlertDialog.setConfirmText(context.getString(R.string.core_permissions_go_setting));
                rationaleAlertDialog.setShowCancel(showCancel);
                rationaleAlertDialog.setPositiveListener(positiveListener);
                rationaleAlertDialog.setNegativeListener(negativeListener);
                return rationaleAlertDialog;
            }
        });
    }
}
