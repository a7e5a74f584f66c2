/*
 * Resolves a spid value for a page and module pair through SpmMappingManager, falling back to a
 * single name or to "0".
 */
package com.lanrito.bantang.baselib.statistics.spm

import com.ex.android.spm.SpmMappingManager
import com.ex.sdk.java.utils.text.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * @desc 获取module信息的生成类
 */
object SpidModuleFactory {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun getModuleSpidValueFromModule(pageName: String?, module: String?): String {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(pageName, module), this, changeQuickRedirect, false, 6560, arrayOf(String::class.java, String::class.java), String::class.java)
        // A Robust patch that reports isSupported supplies the result instead of the lookup below.
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // The lookup key falls back step by step. When both names are non-empty, their plain
        // concatenation is used, so page "home" with module "feed" looks up "homefeed". Otherwise
        // the non-empty name alone is used, with the page checked first. With neither, "0" is
        // returned without any lookup.
        return if (!StringUtils.isEmpty(pageName) && !StringUtils.isEmpty(module)) {
            SpmMappingManager.getInstance().getValue(pageName + module)
        } else {
            if (!StringUtils.isEmpty(pageName)) {
                SpmMappingManager.getInstance().getValue(pageName!!)
            } else if (!StringUtils.isEmpty(module)) {
                SpmMappingManager.getInstance().getValue(module!!)
            } else {
                "0"
            }
        }
    }
}
