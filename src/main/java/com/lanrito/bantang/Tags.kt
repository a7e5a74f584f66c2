/*
 * Shared tag string constant plus a nullable patch redirect field.
 */
package com.lanrito.bantang

import com.meituan.robust.ChangeQuickRedirect

interface Tags {

    companion object {
        val HLWANG = "dev_user"

        var changeQuickRedirect : ChangeQuickRedirect?= null
    }
}
