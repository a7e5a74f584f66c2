/*
 * Builds and updates the PingbackPage records that carry statistics context from one screen to the
 * next. Fresh records come from newPage, and copies come from copyPage, which the module and Uri
 * variants then adjust. resetFromPage instead mutates the given record in place, shifting its
 * current page and module into the "from" fields. The module and reset paths regenerate spid from
 * page, module and pos; the Uri path does not, and may replace spid with jump_spid.
 */
package com.lanrito.bantang.baselib.statistics

import android.net.Uri
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.android.core.util.UrlUtils
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.core.statistics.router.stid.bean.StidApp
import com.ex.sdk.android.core.statistics.router.stid.bean.StidFrom
import com.ex.sdk.android.core.statistics.spm.format.SpidFormat
import com.ex.sdk.java.utils.json.JsonParser
import com.ex.sdk.java.utils.log.Logger as LogUtil
import com.ex.sdk.text.TextUtil
import com.lanrito.bantang.baselib.statistics.util.StatInfoBuilder

/**
 * Title: PingbackPageUtil
 * Description: 页面信息工具
 */
object PingbackPageUtil {

    /**
     * 重置来源页面信息
     * @param fromPage 上一级页面信息
     * @param curPageName 当前页面名称
     * @param resetSession 是否重置Session信息
     */
    @JvmStatic
    @JvmOverloads
    fun resetFromPage(fromPage: PingbackPage?, curPageName: String, resetSession: Boolean = false): PingbackPage {
        // A null fromPage yields a fresh page; resetSession is irrelevant there because newPage
        // always builds a session.
        if (fromPage == null)
            return newPage(curPageName)
        fromPage.apply {
            // The "from" fields must be read before statCurPage is overwritten, or the previous
            // page name would be lost.
            statFromPage = statCurPage
            statFromModule = statCurModule
            statCurPage = curPageName
            // Clearing the module means the new spid reflects only the new page name and the
            // existing pos.
            statCurModule = null
            // from_spid accumulates: the old from_spid is merged with the previous spid before
            // spid is regenerated on the next line.
            from_spid = SpidFormat.mergeSpmValues(from_spid, spid)
            spid = SpidGenerator.generateSpid(statCurPage, statCurModule, pos)
            if (resetSession) session = StatInfoBuilder.buildSession(curPageName)
        }
        if (Logger.DebugLogger.isEnabled)
            Logger.DebugLogger.log("SqkbSpm", "PingbackPageUtil resetFromPage fromPage : ${fromPage}")
        return fromPage
    }

    /**
     * 创建新的页面信息
     * @param curPageName 当前页面名称
     * @param stidApp 应用参数
     */
    @JvmStatic
    @JvmOverloads
    fun newPage(curPageName: String?, stidApp: StidApp? = null): PingbackPage {
        val newPage = PingbackPage().apply {
            statCurPage = curPageName
            session = StatInfoBuilder.buildSession(curPageName)
        }
        // Without stidApp, a default StidApp supplies entrance, business and bid.
        val mStidApp = stidApp ?: StidApp()
        // No module is set here, so spid is built from the page name, the default module and the
        // default pos.
        newPage.spid = SpidGenerator.generateSpid(newPage.statCurPage, newPage.statCurModule, newPage.pos)
        newPage.entrance = mStidApp.entrance
        newPage.business = mStidApp.business
        newPage.bid = mStidApp.bid
        return newPage
    }

    /**
     * 拷贝当前页面信息设置module
     * @param originPage 页面信息
     * @param module 当前模块名称
     * @param newChannelId 当前频道的ID默认使用originPage.pos
     * @param pos 当前页面对应的栏位默认-1
     */
    @JvmStatic
    @JvmOverloads
    fun copyPageAndSetModule(originPage: PingbackPage?, module: String?, newChannelId: Int = originPage?.pos ?: 0, pos: Int = -1): PingbackPage {
        // The default channel is the origin's pos, or 0 for a null origin. For example, an origin
        // with pos 3 and only a module given gives channel 3 and pos -1.
        val newPage = copyPage(originPage)
        newPage.pos = pos
        newPage.channel = newChannelId
        // An empty module keeps the module copied from the origin.
        if (!TextUtil.isEmpty(module)) newPage.statCurModule = module
        newPage.spid = SpidGenerator.generateSpid(newPage.statCurPage, newPage.statCurModule, newPage.pos)
        return newPage
    }

    /**
     * 拷贝页面信息
     * @param originPage 页面信息
     */
    @JvmStatic
    fun copyPage(originPage: PingbackPage?): PingbackPage {
        return try {
            // A null origin, or an exception from clone, gives a blank PingbackPage instead.
            originPage?.clone() ?: PingbackPage()
        } catch (e: Exception) {
            PingbackPage()
        }
    }

    /**
     * 拷贝页面信息并设置页面拓展信息
     * @param uri Uri拓展信息
     * @param originPage 父级页面信息
     */
    @JvmStatic
    fun copyPageFromUri(uri: Uri?, originPage: PingbackPage?): PingbackPage? {
        val newPage = copyPage(originPage)
        // With no uri, the result is just the copy.
        if (uri == null) return newPage
        // Each query parameter overrides a field only when non-empty. If an exception is thrown,
        // it is dropped and the fields already applied stay.
        try {
            val parentPageName = uri.getQueryParameter("page_name")
            val entrance = uri.getQueryParameter("entrance")
            val business = uri.getQueryParameter("business")
            val bid = uri.getQueryParameter("bid")
            val stid = uri.getQueryParameter("from_stid")
            val fromSpid = uri.getQueryParameter("from_spid")
            val jumpSpid = uri.getQueryParameter("jump_spid")
            // 解析上级页面信息
            if (!TextUtil.isEmpty(parentPageName)) newPage.statCurPage = parentPageName
            if (!TextUtil.isEmpty(entrance)) newPage.entrance = entrance
            if (!TextUtil.isEmpty(business)) newPage.business = business
            if (!TextUtil.isEmpty(bid)) newPage.bid = bid
            if (!TextUtil.isEmpty(stid)) {
                // from_stid is URL-decoded, then parsed as StidFrom JSON, which supplies stid and
                // pos.
                val fromStid = UrlUtils.decodeUrl(stid)
                if (!TextUtil.isEmpty(fromStid)) {
                    val stidFrom: StidFrom = JsonParser.fromJson(fromStid, StidFrom::class.java)
                    stidFrom?.let {
                        newPage.stid = it.stid
                        newPage.pos = it.pos
                    }
                }
            }
            if (!TextUtil.isEmpty(fromSpid)) newPage.from_spid = fromSpid
            // jump_spid is stored as-is, so spid is not regenerated to match the page name or pos
            // set above.
            if (!TextUtil.isEmpty(jumpSpid)) newPage.spid = jumpSpid
        } catch (e: Exception) {
        }
        if (LogUtil.isDebug())
            LogUtil.debug("SqkbSpm", "PingbackPageUtil copyNewPageByUrl newPage : $newPage")
        return newPage
    }

    /**
     * 获取当前页面名称
     */
    @JvmStatic
    fun getStatCurPage(page: PingbackPage?) = page?.statCurPage ?: ""

    /**
     * 获取当前模块名称
     */
    @JvmStatic
    fun getStatCurModel(page: PingbackPage?) = page?.statCurModule ?: ""

}
