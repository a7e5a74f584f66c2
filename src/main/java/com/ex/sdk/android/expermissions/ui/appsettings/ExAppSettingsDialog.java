/*
 * Shows the settings hint after a permanent denial. The registered DialogFactory draws it when one
 * exists, and a plain AlertDialog otherwise. Either way this object is the positive button's
 * listener, and cancel has no listener, so cancel only closes the dialog.
 */
package com.ex.sdk.android.expermissions.ui.appsettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ex.sdk.android.expermissions.ExEasyPermissions;
import com.ex.sdk.android.expermissions.dialog.DialogFactory;

/**
 * After a permanent denial: tells why the permission is needed and opens this app's settings
 * page on confirm, where the user can still grant it.
 */
public class ExAppSettingsDialog implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final String message;

    public ExAppSettingsDialog(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * Drawn by the registered dialog factory, else as a plain dialog.
     */
    public void show() {
        DialogFactory factory = ExEasyPermissions.getRationaleDialogFactory();
        if (factory != null) {
            // The factory gets a null title, a shown cancel button and no negative listener, and
            // its dialog is shown right here.
            factory.createAppSettingsDialog(activity, this, null, message, true, this, null).show();
        } else {
            new AlertDialog.Builder(activity).setMessage(message)
                    .setPositiveButton(android.R.string.ok, this)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A package: uri of this app's package makes ACTION_APPLICATION_DETAILS_SETTINGS open this
        // app's info page. which is not checked, because only the positive button has this
        // listener.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
