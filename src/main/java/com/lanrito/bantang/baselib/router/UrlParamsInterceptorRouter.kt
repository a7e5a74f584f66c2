/*
 * Turns URL query parameters of each routed postcard into the extras that target pages read. It
 * first rebuilds the statistics page from the "page" extra and the URI. Then, for the search home,
 * standard detail and record detail paths, it creates or updates a typed parcelable extra. Finally
 * it stores the page back and passes the postcard on. Existing extras are edited in place, so
 * fields the URL does not carry keep their values.
 */
package com.lanrito.bantang.baselib.router

import android.content.Context
import android.os.Parcelable
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.utils.proguard.IKeepSource
import com.ex.sdk.text.TextUtil
import com.ex.sdk.utils.numeric.NumberUtil
import com.lanrito.bantang.baselib.params.RecordDetailParams
import com.lanrito.bantang.baselib.params.SearchEntryParams
import com.lanrito.bantang.baselib.params.StandardDetailParams
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil

/**
 * 参数拦截器：
 * 处理跳转链接中的参数
 *
 * 解析url中带上 pingbackPage 统计参数获取
 */

@Interceptor(name = "UrlParamsInterceptorRouter", priority = 5)
class UrlParamsInterceptorRouter : IInterceptor,IKeepSource {

    var context: Context? = null

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {

        if (postcard!=null ) {
            // 解析url中pingbackPage
            var pingbackPage = postcard.extras?.getParcelable<PingbackPage>("page") as? PingbackPage
            // The page returned here, possibly null, is what gets stored under "page" at the end.
            pingbackPage = PingbackPageUtil.copyPageFromUri(postcard.getUri(), pingbackPage)

            val channelId = postcard.getUri().getQueryParameter("channel_id")
            // channel_id overrides the page's channel only when a page exists. Without a page it
            // is ignored.
            if (channelId!=null && pingbackPage!=null)
                pingbackPage.channel=NumberUtil.parseInt(channelId)

            // 需要特殊处理的参数路由跳转
            if(postcard.path== "/search/home") {
                // 搜索首页
                val searchWord = postcard.getUri().getQueryParameter("show_word") ?: ""
                val directToDetail = postcard.getUri().getQueryParameter("exit_direct") ?: ""
                val searchPlatform = postcard.getUri().getQueryParameter("search_platform") ?: "0"
                // A missing exit_direct becomes "" and is parsed with default 0. Example:
                // "exit_direct=1" gives true, "0" gives false.
                val directToDetailBoolean: Boolean = NumberUtil.parseInt(directToDetail, 0) != 0
                // Without show_word the search extra is left untouched, even if exit_direct or
                // search_platform are present.
                if (!TextUtil.isEmpty(searchWord)) {
                    //处理 searchEntryParams参数 都处理为 searchEntryParams 参数
                    val searchEntryParams = (postcard.extras.getParcelable<Parcelable>("searchEntryParams") as? SearchEntryParams)
                    if(searchEntryParams==null)
                        postcard.withParcelable("searchEntryParams",SearchEntryParams(searchWord,directToDetailBoolean,NumberUtil.parseInt(searchPlatform,0)))
                    else{
                        searchEntryParams.searchWord = searchWord
                        searchEntryParams.exitDirect = directToDetailBoolean
                        searchEntryParams.defaultTab = NumberUtil.parseInt(searchPlatform,0)
                        postcard.withParcelable("searchEntryParams",searchEntryParams)
                    }
                }
            }else if(postcard.path== "/detail/standard"){
                // 标准商品详情路由参数支持
                // url?standard_id=&relation_id=
                val relationId = postcard.getUri().getQueryParameter("relation_id") ?: ""
                val stdId = postcard.getUri().getQueryParameter("standard_id") ?: ""
                // relation_id is required. standard_id alone neither creates nor changes the data
                // extra.
                if (!TextUtil.isEmpty(relationId)) {
                    //处理 data参数为StandardDetailParams
                    val data = (postcard.extras.getParcelable<Parcelable>("data") as? StandardDetailParams)
                    if(data==null)
                        postcard.withParcelable("data",StandardDetailParams(stdId,relationId))
                    else{
                        data.relationId = relationId
                        // An empty standard_id keeps the standardId already held, so a URL with
                        // only relation_id does not erase it.
                        if (!TextUtil.isEmpty(stdId))
                            data.standardId = stdId
                        postcard.withParcelable("data",data)
                    }
                }
            }else if(postcard.path== "/detail/recordno"){
                // 记录商品详情路由参数支持
                // url?path=/detail/recordno&id=
                val recordId = postcard.getUri().getQueryParameter("id") ?: ""
                // Example: "?id=42" yields RecordDetailParams("42") when no data extra exists, or
                // sets recordId to "42" on the existing one.
                if (!TextUtil.isEmpty(recordId)) {
                    //处理 data参数为RecordDetailParams
                    val data = (postcard.extras.getParcelable<Parcelable>("data") as? RecordDetailParams)
                    if(data==null)
                        postcard.withParcelable("data",RecordDetailParams(recordId))
                    else{
                        data.recordId = recordId
                        postcard.withParcelable("data",data)
                    }
                }
            }

            // 携带pingbackpage参数
            postcard.withParcelable("page",pingbackPage)
            // 处理完成，交还控制权
            if(callback!=null)
                // onContinue is the only callback made here. It hands the enriched postcard to the
                // next step of routing.
                callback.onContinue(postcard)
        }

    }

    override fun init(context: Context?) {
        this.context = context
    }
}
