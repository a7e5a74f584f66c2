/*
 * Forwards rationale-dialog results to ExPermissionCallbacks: accepting the rationale does nothing
 * here, while declining it reports a denial with the request code and an empty permission list.
 */
package com.lanrito.bantang.baselib.location.amap

import com.ex.sdk.android.expermissions.ExEasyPermissions
import com.ex.sdk.android.expermissions.core.EasyPermissions
import java.util.ArrayList

class RationaleCallback(private val callbacks: ExEasyPermissions.ExPermissionCallbacks) :
        EasyPermissions.PermissionResultListener {
    override fun onRationaleAccepted(requestCode: Int) {

    }
    override fun onRationaleDenied(requestCode: Int) {
        callbacks.onPermissionsDenied(requestCode, ArrayList())
    }
}
