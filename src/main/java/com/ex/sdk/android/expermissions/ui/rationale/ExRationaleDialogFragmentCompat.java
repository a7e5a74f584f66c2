/*
 * Shows a permission rationale dialog that cannot be cancelled, hosted in a platform
 * DialogFragment. newInstance packs the request into the fragment's argument Bundle through
 * PermissionRequest2. Callers then set the callbacks and the result listener and call
 * showRationale to add the fragment. When the dialog is built, the arguments are unpacked again
 * and wired into click listeners. A globally registered rationale dialog factory, if present,
 * builds the dialog with separate grant and cancel listeners; otherwise PermissionRequest2 builds
 * it with one confirm listener.
 */
package com.ex.sdk.android.expermissions.ui.rationale;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;

import com.ex.sdk.android.expermissions.ExEasyPermissions;
import com.ex.sdk.android.expermissions.model.PermissionRequest2;
import com.ex.sdk.android.expermissions.core.EasyPermissions;
import com.ex.sdk.android.expermissions.ui.rationale.listener.CancelClickListener;
import com.ex.sdk.android.expermissions.ui.rationale.listener.ConfirmClickListener;
import com.ex.sdk.android.expermissions.ui.rationale.listener.GrantClickListener;

/**
 * EasyPermissions库的权限说明窗口
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ExRationaleDialogFragmentCompat extends DialogFragment {

    /**
     * Held only in fields, not in the arguments, so after the fragment is recreated these stay
     * null until they are set again. onDetach also nulls them.
     */
    private EasyPermissions.PermissionCallbacks callbacks;
    private EasyPermissions.PermissionResultListener resultListener;

    public static ExRationaleDialogFragmentCompat newInstance(
            @NonNull String rationale,
            @NonNull String positiveText,
            @NonNull String negativeText,
            @StyleRes int theme,
            int requestCode,
            @NonNull String[] permissions,
            ExEasyPermissions.RationaleConfig rationaleConfig) {
        ExRationaleDialogFragmentCompat dialogFragment = new ExRationaleDialogFragmentCompat();
        // A null rationaleConfig gives an empty key and a null extra, so the request can still be
        // bundled.
        PermissionRequest2 requestArgs = new PermissionRequest2(positiveText, negativeText, rationale, theme,
                requestCode, permissions,
                rationaleConfig==null?"":rationaleConfig.getKey(),
                rationaleConfig==null?null:rationaleConfig.getExtra());
        // Storing the request as arguments lets onCreateDialog rebuild it even after the fragment
        // is recreated from saved state.
        dialogFragment.setArguments(requestArgs.toBundle());
        return dialogFragment;
    }

    /**
     * commit() only schedules the add, so the dialog is created later. setCallbacks and
     * setResultListener must run before that happens, because onCreateDialog copies the current
     * field values into the listeners.
     */
    public void showRationale(FragmentManager fragmentManager, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    public void setCallbacks(EasyPermissions.PermissionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setResultListener(EasyPermissions.PermissionResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the references keeps the detached fragment from holding listeners tied to the
        // old host.
        callbacks = null;
        resultListener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps cannot dismiss the dialog, so the user must answer it
        // through one of its buttons.
        setCancelable(false);

        PermissionRequest2 requestArgs = new PermissionRequest2(getArguments());

        // The listeners capture callbacks and resultListener as they are now, so setter calls made
        // after the dialog is built do not reach them.
        ConfirmClickListener confirmClickListener = new ConfirmClickListener(this, requestArgs, callbacks,resultListener);
        // 外部设置了自定义说明弹窗时优先使用
        if (ExEasyPermissions.getRationaleDialogFactory()!=null){
            return ExEasyPermissions.getRationaleDialogFactory().createDialog(getActivity(), requestArgs, requestArgs.dialogData, new GrantClickListener(this, requestArgs, callbacks,resultListener),new CancelClickListener(this, requestArgs, callbacks,resultListener));
        }else {
            return requestArgs.createDialog(getActivity(), confirmClickListener);
        }
    }
}
