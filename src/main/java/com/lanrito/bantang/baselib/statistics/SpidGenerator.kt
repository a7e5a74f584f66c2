/*
 * Builds spid strings. SpidModuleFactory maps the page and module to a module value, Spid.newSpid
 * wraps that value together with the slot position, and toSpidContent turns it into the final
 * string.
 */
package com.lanrito.bantang.baselib.statistics

import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.core.statistics.spm.api.Spid
import com.lanrito.bantang.baselib.statistics.spm.SpidModuleFactory

/**
 * spid 生成：页面+模块映射到的 spid 值，加上栏位位置（"值.位置+1"）
 */
object SpidGenerator {

    @JvmStatic
    fun generateSpid(page: String?, module: String?, pos: Int): String {
        return Spid.newSpid(SpidModuleFactory.getModuleSpidValueFromModule(page, module)).setPosition(pos).toSpidContent()
    }

    @JvmStatic
    fun generateSpid(page: PingbackPage, module: String?): String {
        // Takes the page name from statCurPage and the position from pos of the PingbackPage.
        return generateSpid(page.statCurPage, module, page.pos)
    }
}
