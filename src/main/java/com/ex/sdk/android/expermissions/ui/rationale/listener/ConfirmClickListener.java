/*
 * Handles the buttons of the built-in rationale dialog. The positive button reports acceptance and
 * starts the permission request through PermissionRequester for the host. Any other button reports
 * refusal to both the result listener and the PermissionCallbacks. A View click from a custom
 * layout is treated as positive.
 */
package com.ex.sdk.android.expermissions.ui.rationale.listener;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;

import com.ex.sdk.android.expermissions.model.PermissionRequest2;
import com.ex.sdk.android.expermissions.core.EasyPermissions;
import com.ex.sdk.android.expermissions.core.request.PermissionRequester;
import com.ex.sdk.android.expermissions.ui.rationale.ExRationaleDialogFragmentCompat;

/**
 * 确认按钮点击事件
 */
public final class ConfirmClickListener extends RationaleClickListener {


    public ConfirmClickListener(ExRationaleDialogFragmentCompat dialogFragmentCompat,
                                PermissionRequest2 requestArgs,
                                EasyPermissions.PermissionCallbacks callbacks,
                                EasyPermissions.PermissionResultListener resultListener) {
        super(dialogFragmentCompat, requestArgs, callbacks,resultListener);
    }

    /**
     * 对话框按钮的点击事件
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        handleClick(which);
    }

    /**
     * 自定义dialog的确认事件
     */
    @Override
    public void onClick(View v) {
        handleClick(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * The which argument is a DialogInterface button constant. Only BUTTON_POSITIVE (-1) requests
     * permissions; for example, BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL (-3) take the refusal
     * branch.
     */
    private void handleClick(int which){
        int requestCode = requestArgs.requestCode;

        if (which == DialogInterface.BUTTON_POSITIVE) {
            String[] permissions = requestArgs.permissions;
            // Acceptance is reported before the request starts, so the listener hears of it before
            // any permission result arrives.
            if (resultListener != null) resultListener.onRationaleAccepted(requestCode);
            // Fragment is tested first because the base constructor stores the parent fragment
            // whenever one exists, and falls back to the activity only when there is none.
            if (host instanceof Fragment){
                PermissionRequester.newInstance((Fragment)host).requestPermissions(requestCode, permissions);
            }else if (host instanceof Activity){
                PermissionRequester.newInstance((Activity)host).requestPermissions(requestCode, permissions);
            }else{
                // The host is also null when the dialog fragment had no activity at construction
                // time, and that case reaches this throw as well.
                throw new RuntimeException("Host must be an Activity or Fragment!");
            }
        }else {
            if (resultListener != null) resultListener.onRationaleDenied(requestCode);
            // The callbacks receive every permission in the request as denied, not just a subset.
            dispatchPermissionsDenied();
        }
    }

}
