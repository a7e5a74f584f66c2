/*
 * Serves as the grant button listener for a rationale dialog built by a custom factory. Any click,
 * whatever button or View, reports acceptance and then requests the permissions through
 * PermissionRequestFactory for the host fragment or activity.
 */
package com.ex.sdk.android.expermissions.ui.rationale.listener;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;

import com.ex.sdk.android.expermissions.model.PermissionRequest2;
import com.ex.sdk.android.expermissions.request.PermissionRequestFactory;
import com.ex.sdk.android.expermissions.core.EasyPermissions;
import com.ex.sdk.android.expermissions.ui.rationale.ExRationaleDialogFragmentCompat;

/**
 * 授权确定按钮点击事件
 */
public final class GrantClickListener extends RationaleClickListener {

    public GrantClickListener(ExRationaleDialogFragmentCompat dialogFragmentCompat,
                              PermissionRequest2 requestArgs,
                              EasyPermissions.PermissionCallbacks callbacks,
                              EasyPermissions.PermissionResultListener resultListener) {
        super(dialogFragmentCompat, requestArgs, callbacks,resultListener);

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        requestPermissions();
    }

    @Override
    public void onClick(View v) {
        requestPermissions();
    }

    /**
     * The order is: notify the result listener, then pick the requester by host type. A null host,
     * left when the dialog fragment was detached at construction, matches neither type and throws
     * after acceptance has already been reported.
     */
    private void requestPermissions(){
        int requestCode = requestArgs.requestCode;
        String[] permissions = requestArgs.permissions;
        if (resultListener!=null) resultListener.onRationaleAccepted(requestCode);
        if (host instanceof Fragment){
            PermissionRequestFactory.forFragment((Fragment)host).requestPermissions(requestCode, permissions);
        }else if (host instanceof Activity){
            PermissionRequestFactory.forActivity((Activity)host).requestPermissions(requestCode, permissions);
        }else{
            throw new RuntimeException("Host must be an Activity or Fragment!");
        }
    }
}
