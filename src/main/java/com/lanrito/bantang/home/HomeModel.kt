/*
 * Builds the GET requests behind the home screen: tab ids, one tab's detail, the paged feed and
 * the operation slots. Each builder disposes the request it built last, stores a new one in its
 * own field and returns it, so the caller runs it. All four share the cache-first mode.
 */
package com.lanrito.bantang.home

import com.ex.sdk.android.network.http.cache.CacheMode
import com.ex.sdk.android.network.http.model.HttpMethod
import com.lanrito.bantang.baselib.frame.mvvm.BaseModel
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest

class HomeModel : BaseModel() {
    val TAG = "HomeModel"
    /**
     * Each field keeps the newest request of its kind, so the next call to that builder can
     * dispose it before replacing it.
     */
    var tabIdsRequest: BanTangGeminiRequest? = null
    var tabDataRequest: BanTangGeminiRequest? = null
    var listRequest: BanTangGeminiRequest? = null
    var operRequest: BanTangGeminiRequest? = null

    suspend fun getTabIdsAndData(): BanTangGeminiRequest? {
        // On the first call the field is null, and the safe call skips the dispose.
        tabIdsRequest?.dispose()
        tabIdsRequest = BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/homepage/getoperationcate")
                .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
        return tabIdsRequest
    }

    suspend fun getTabData(tabId: String): BanTangGeminiRequest? {
        tabDataRequest?.dispose()
        tabDataRequest = BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/homepage/getoperationdetailnewv2")
                .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .addParam("cate_id", tabId)
        return tabDataRequest
    }

    suspend fun getListRequest(page: Int): BanTangGeminiRequest? {
        listRequest?.dispose()
        listRequest = BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/homepage/getindexfeednewv2")
                .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .addParam("pagesize", 20)
                .addParam("page", page)

        return listRequest
    }

    suspend fun getOperRequest(): BanTangGeminiRequest? {
        operRequest?.dispose()
        operRequest = BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.GET)
                .setUrlPath("operate/elementsv1")
                .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .addParam("module_key", "bt_home_slide_grid_opr_up,bt_home_slide_grid_opr_down," +
                        "bt_home_slide_brand,bt_home_header_oper")
        return operRequest
    }
}
