/*
 * Reports a refused rationale to the result listener when the cancel button of a custom rationale
 * dialog is clicked, whether that button is a dialog button or a View. It does not call
 * dispatchPermissionsDenied, so PermissionCallbacks are not told.
 */
package com.ex.sdk.android.expermissions.ui.rationale.listener;

import android.content.DialogInterface;
import android.view.View;

import com.ex.sdk.android.expermissions.model.PermissionRequest2;
import com.ex.sdk.android.expermissions.core.EasyPermissions;
import com.ex.sdk.android.expermissions.ui.rationale.ExRationaleDialogFragmentCompat;

/**
 * 取消点击事件
 */
public final class CancelClickListener extends RationaleClickListener {

    public CancelClickListener(ExRationaleDialogFragmentCompat dialogFragmentCompat,
                               PermissionRequest2 requestArgs,
                               EasyPermissions.PermissionCallbacks callbacks,
                               EasyPermissions.PermissionResultListener resultListener) {
        super(dialogFragmentCompat, requestArgs, callbacks,resultListener);
    }

    /**
     * The which value is ignored, so any dialog button wired to this listener counts as a refusal.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int requestCode = requestArgs.requestCode;
        if (resultListener != null) resultListener.onRationaleDenied(requestCode);
    }

    @Override
    public void onClick(View v) {
        int requestCode = requestArgs.requestCode;
        if (resultListener != null) resultListener.onRationaleDenied(requestCode);
    }
}
