/*
 * Holds one rationale request's texts, theme, code, permissions and key. It converts them to and
 * from a Bundle under fixed keys, so the dialog that shows the request can be rebuilt from saved
 * arguments. The Bundle constructor and toBundle must use the same key for each field.
 * createDialog builds the plain AlertDialog from these fields.
 */
package com.ex.sdk.android.expermissions.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ex.sdk.android.expermissions.request.PermissionRequest;

/**
 * A request with its rationale texts, kept in a Bundle so the rationale dialog can be recreated.
 */
public class PermissionRequest2 extends PermissionRequest {

    /**
     * These strings are the names stored in the Bundle. Renaming one makes a Bundle saved under
     * the old name read back empty for that field.
     */
    private static final String KEY_POSITIVE_BUTTON = "positiveButton";
    private static final String KEY_NEGATIVE_BUTTON = "negativeButton";
    private static final String KEY_RATIONALE_MESSAGE = "rationaleMsg";
    private static final String KEY_THEME = "theme";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_KEY = "key";
    private static final String KEY_DIALOG_DATA = "dialogData";

    public String positiveButton;
    public String negativeButton;
    public String rationaleMsg;
    public int theme;
    public int requestCode;
    public String[] permissions;
    public String key;
    /**
     * The request's extra for a dialog factory that draws its own content.
     */
    public String dialogData;

    public PermissionRequest2(String positiveButton, String negativeButton, String rationaleMsg, int theme,
                            int requestCode, String[] permissions, String key, String dialogData) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.rationaleMsg = rationaleMsg;
        this.theme = theme;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.key = key;
        this.dialogData = dialogData;
    }

    public PermissionRequest2(Bundle bundle) {
        // A missing key reads back as null for the strings and the array, and as 0 for the ints.
        this(bundle.getString(KEY_POSITIVE_BUTTON), bundle.getString(KEY_NEGATIVE_BUTTON),
                bundle.getString(KEY_RATIONALE_MESSAGE), bundle.getInt(KEY_THEME),
                bundle.getInt(KEY_REQUEST_CODE), bundle.getStringArray(KEY_PERMISSIONS),
                bundle.getString(KEY_KEY), bundle.getString(KEY_DIALOG_DATA));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_POSITIVE_BUTTON, positiveButton);
        bundle.putString(KEY_NEGATIVE_BUTTON, negativeButton);
        bundle.putString(KEY_RATIONALE_MESSAGE, rationaleMsg);
        bundle.putInt(KEY_THEME, theme);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putStringArray(KEY_PERMISSIONS, permissions);
        bundle.putString(KEY_KEY, key);
        bundle.putString(KEY_DIALOG_DATA, dialogData);
        return bundle;
    }

    /**
     * The plain rationale dialog, used when no dialog factory is registered; both buttons go to
     * the one listener.
     */
    public Dialog createDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // Only a positive theme id is passed to the builder. 0, which is also what a Bundle
        // without a theme yields, uses the activity's default dialog theme.
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
        // The dialog is not cancelable, so back and outside touches do not close it and the user
        // must pick a button. The listener tells the buttons apart by which: BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
        return builder.setCancelable(false)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener)
                .setMessage(rationaleMsg)
                .create();
    }
}
