package com.ex.sdk.android.expermissions.request;

import android.content.DialogInterface;

/**
 * A permission request as a dialog factory sees it.
 */
public class PermissionRequest {

    /**
     * Told after the rationale's own confirm callback, when set.
     */
    public DialogInterface.OnClickListener positiveListener;
}
