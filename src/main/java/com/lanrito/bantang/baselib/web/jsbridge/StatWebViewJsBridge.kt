/*
 * Turns statistics calls from a web page into stat events. registerWebViewJsBridge binds one
 * handler that passes its data to postStat. postStat parses the data into a WebStat and copies the
 * host page's base info. It then overrides only the fields the page actually supplied, builds the
 * object and extend maps, and posts the event.
 */
package com.lanrito.bantang.baselib.web.jsbridge

import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.java.utils.text.StringUtils
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.valrabex.web.base.ExWebView
import com.valrabex.web.base.WVJBWebView
import com.valrabex.web.jsbridge.base.BaseWebViewJsBridge
import com.valrabex.web.jsbridge.bean.WebStat

/**
 * The web page's statistics: the page sends a [WebStat] (JSON) to the "sendStatEvent" handler and
 * it goes out as a stat event on the host page's base info; the page's own page, module and spid
 * values take the place of the host's.
 */
class StatWebViewJsBridge(activity: FragmentActivity, webView: ExWebView, page: PingbackPage?) :
    BaseWebViewJsBridge(activity, webView, page) {

    override fun registerWebViewJsBridge() {
        webView?.registerHandler("sendStatEvent", WVJBWebView.JsHandler<Any?, String> { data, _ -> postStat(data) })
    }

    private fun postStat(data: Any?) {
        // A null payload, or one that parses to null, ends the call without posting anything.
        val stat = JSON.parseObject(data?.toString() ?: return, WebStat::class.java) ?: return
        val info = StatUtil.getBaseInfoByPage(page)
        if (!StringUtils.isEmpty(stat.cur_page)) info.setCurPage(stat.cur_page)
        if (!StringUtils.isEmpty(stat.cur_model)) info.setCurModule(stat.cur_model)
        // Spid values of "" or "0.0" count as unset and leave the host's spid in place; "1.2"
        // would replace it.
        if (isSpidSet(stat.from_spid)) info.setFrom_spid(stat.from_spid)
        if (isSpidSet(stat.spid)) info.setSpid(stat.spid)

        val obj = HashMap<String, Any>()
        stat.obj?.let { obj.putAll(it) }
        // Zero values are left out of the map rather than sent as 0. For example, obj_type 3 with
        // container_id 0 adds only obj_type, on top of whatever stat.obj held.
        if (stat.obj_type != 0) obj["obj_type"] = stat.obj_type
        if (stat.container_id != 0) obj["container_id"] = stat.container_id
        if (stat.container_type != 0) obj["container_type"] = stat.container_type
        val extend = HashMap<String, Any>()
        stat.extend?.let { extend.putAll(it) }

        StatEventBuilder.newEvent(stat.event_name)
            .setBaseInfo(info)
            .setEventDesc(stat.event_id_desc)
            .setTraceId(stat.trace_id)
            .setObjInfo(obj)
            .setExtend(extend)
            .post()
    }

    private fun isSpidSet(spid: String?) = !StringUtils.isEmpty(spid) && "0.0" != spid

    companion object {
        fun getInstance(activity: FragmentActivity, webView: ExWebView, page: PingbackPage?) =
            StatWebViewJsBridge(activity, webView, page)
    }
}
