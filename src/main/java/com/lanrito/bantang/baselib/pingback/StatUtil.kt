/*
 * Builds pingback BaseInfo records from a PingbackPage. Both convenience overloads only choose a
 * module name and then delegate to the three-argument builder. That builder copies the page and
 * module fields and fills from_spid from the page. It assembles the spid through SpmBuilder, with
 * a page-name fallback, when those values are empty or "0.0".
 */
package com.lanrito.bantang.baselib.pingback

import com.ex.android.statagent.bean.StatEventInfo.BaseInfo
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.core.statistics.spm.SpmBuilder
import com.ex.sdk.java.utils.text.StringUtils
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.baselib.statistics.SpidGenerator
import com.lanrito.bantang.baselib.statistics.spm.SpidPageFactory

object StatUtil {

    /** 获取 形态化page的 pingback BaseInfo  */
    fun getBaseInfoByModeledPage(page: PingbackPage?): BaseInfo {
        // Uses the page's statCurModule when set, else an empty string; a null page yields an
        // empty BaseInfo downstream.
        return getBaseInfoByPage(page, if (page?.statCurModule != null) page!!.statCurModule else "")
    }

    /** 获取statDataUtils的 pingback BaseInfo  */
    @JvmStatic
    fun getBaseInfoByPage(page: PingbackPage?): BaseInfo {
        // The module name comes from PingbackPageUtil rather than from the page field directly.
        return getBaseInfoByPage(page, PingbackPageUtil.getStatCurModel(page))
    }

    /** 通过 page 和 moduleName 构造简单pingback数据  */
    @JvmStatic
    fun getBaseInfoByPage(
        page: PingbackPage?,
        moduleName: String? = page?.statCurModule ?: "",
        pos: Int = page?.pos ?: -1
    ): BaseInfo {
        // A null page returns a BaseInfo on which this code sets no fields.
        if (null == page) return BaseInfo()
        val info = BaseInfo()
        info.setFromPage(page.statFromPage)
        info.setFromModule(page.statFromModule)
        info.setCurPage(page.statCurPage)
        info.setCurModule(moduleName)

        val fromSpid: String? = info.getFrom_spid()
        if (StringUtils.isEmptyString(fromSpid) || "0.0" == fromSpid) {
            info.setFrom_spid(page.from_spid)
        }
        val spid: String? = info.getSpid()
        if (StringUtils.isEmptyString(spid) || "0.0" == spid) {
            var pageSpid: String? = page.spid
            // 页面自身没有spid时，按当前页面名取默认spid
            if (StringUtils.isEmpty(pageSpid) || StringUtils.isEmpty(pageSpid?.trim { it <= ' ' })) {
                pageSpid = SpidPageFactory.getPageSpidValueFromPageName(
                    PingbackPageUtil.getStatCurPage(page)
                )
            }
            info.setSpid(SpmBuilder.create()
                .setSecondarySpm(SpidGenerator.generateSpid(page, moduleName))
                .setFallbackSpm(pageSpid)
                .toSpid()
                .setPosition(if (pos == -1 && 0 <= page.pos) page.pos else pos)
                .toSpidContent())
        }
        return info
    }
}
