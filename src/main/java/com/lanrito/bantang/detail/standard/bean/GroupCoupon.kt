/*
 * Wraps a nullable list of group names and decides whether it counts as the default group.
 */
package com.lanrito.bantang.detail.standard.bean

import com.ex.sdk.android.utils.proguard.IKeepSource
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class GroupCoupon(val groupList: List<String>?) : IKeepSource {
    var checked: String? = null
    val hasGroup = false

    fun isDefaultGroup(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7928, arrayOfNulls<Class<*>>(0), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // 空列表，或首个分组为 default
        return groupList?.isEmpty() == true || groupList?.get(0).equals("default")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
