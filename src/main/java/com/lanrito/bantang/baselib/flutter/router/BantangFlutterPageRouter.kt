/*
 * Routes a URL or a parsed SchemaRequest to a page: a path listed in routerMap opens a Flutter
 * page inside BantangFlutterActivity, and the openWeb route opens a web page through
 * RouterManager. Both public overloads check the path against routerMap before delegating to the
 * private overload. The SchemaRequest overload passes unlisted paths to SchemaManager instead of
 * failing. routerMap serves both as the whitelist for isFlutterRouterValid and as the table that
 * turns a path into the route name sent to Flutter.
 */
package com.lanrito.bantang.baselib.flutter.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.ex.android.schema.SchemaManager
import com.ex.android.schema.model.SchemaRequest
import com.ex.android.schema.model.SchemaUrlParamsModel
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.java.utils.json.JsonParser
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.flutter.ui.BantangFlutterActivity
import com.lanrito.bantang.baselib.router.RouterManager
import org.json.JSONObject

/**
 * @description:flutter页面路由器
 */

object BantangFlutterPageRouter {

    val FLUTTER_OPEN_WEB = "openWeb"

    val routerMap: Map<String, String> = object : HashMap<String, String>() {
        init {
            put("first", "first")                                   //传统 flutter 首页
            put("second", "second")                                 //传统 flutter 二级页面
            put("tab", "tab")                                       //传统 flutter tab页
            put("sample://flutterPage", "flutterPage")              //flutter module首页

            put("detail/compose", "detail/compose")                 //文章详情
            put("detail/composeitem", "detail/composeitem")         //文章详情-个人中心-个人信息
            put(FLUTTER_OPEN_WEB, FLUTTER_OPEN_WEB)                 //打开网页
            put("detail/people_reputation", "detail/people_reputation")                 //文章详情-个人中心-积分
            put("baoliao/home","baoliao/home")
        }
    }

    /**
     * 打开页面
     * @param context 上下文
     * @param url 跳转URL路径
     * @param params 基础参数
     * @param requestCode 跳转请求码
     * @return Boolean true:路由有效 false:非法路由
     */
    @JvmOverloads
    fun openPageByUrl(
        context: Context,
        url: String,
        params: Map<String, Any>? = null,
        requestCode: Int = 0
    ): Boolean {
        // When the URL cannot be parsed into a request, or its path is not listed, the method
        // returns false and opens nothing.
        val schemaRequest = SchemaUrlParamsModel.parseUrl(url, null)
        if (schemaRequest != null && isFlutterRouterValid(schemaRequest.path)) {
            return openPageByUrl(context, schemaRequest, params, requestCode)
        }
        return false
    }


    @JvmOverloads
    fun openPageByUrl(
        context: Context,
        schemaRequest: SchemaRequest,
        params: Map<String, Any>? = null,
        requestCode: Int = 0
    ): Boolean {
        // An unlisted path does not yield false here: the result is whatever SchemaManager.proceed
        // returns for the request.
        return if (isFlutterRouterValid(schemaRequest.path)) {
            // Params are chosen in this order: the explicit argument, then the request's
            // cursormMaps, then an empty map, so the private overload never receives null.
            openPageByUrl(
                context,
                schemaRequest.url,
                schemaRequest.path,
                params ?: schemaRequest.cursormMaps ?: LinkedHashMap<String, Any>(),
                requestCode
            )
        } else {
            SchemaManager.getInstance().proceed(schemaRequest)
        }
    }


    @JvmOverloads
    private fun openPageByUrl(
        context: Context, url: String?, path: String?, params: Map<String, Any>,
        requestCode: Int = 0
    ): Boolean {

        if (Logger.isDebug()) {
            Log.d("jdoe", "BantangPageRouter openPageByUrl ： $path")
        }
        // The whole url, not the path, is compared with "openWeb", so this branch runs only when
        // the url string is exactly that value.
        if (StringUtils.isEqual(url, FLUTTER_OPEN_WEB)) {
            // A missing value or one that is not a String becomes null through the safe cast.
            var webUrl = params.get("url") as? String
            var webTitle = params.get("title") as? String

            val fromPingbackParams = params.get("pingbackPage") as? String
            var pingbackPage: PingbackPage
            // A null or empty pingbackPage string skips parsing and uses a default PingbackPage.
            if (!StringUtils.isEmpty(fromPingbackParams)) {
                try {
                    pingbackPage = JsonParser.fromJson(fromPingbackParams, PingbackPage::class.java)
                } catch (e: Exception) {
                    // 整体解析失败时逐个字段读取
                    pingbackPage = PingbackPage()
                    val json = JSONObject(fromPingbackParams)
                    // Each key is read in its own try block, so a missing or mistyped key leaves
                    // only that field at its default.
                    try {
                        pingbackPage.pos = json.getInt("pos")
                    } catch (ex: Exception) {
                    }
                    try {
                        pingbackPage.channel = json.getInt("channel")
                    } catch (ex: Exception) {
                    }
                    try {
                        pingbackPage.entrance = json.getString("entrance")
                    } catch (ex: Exception) {
                    }
                    try {
                        // JSON key names differ from the field names here: "fromStid" fills stid,
                        // "pageSpid" fills spid and "statCurModel" fills statCurModule.
                        pingbackPage.stid = json.getString("fromStid")
                    } catch (ex: Exception) {
                    }
                    try {
                        pingbackPage.from_spid = json.getString("from_spid")
                    } catch (ex: Exception) {
                        // from_spid is the only field with an explicit fallback when its key is
                        // absent.
                        pingbackPage.from_spid = "0.0"
                    }
                    try {
                        pingbackPage.statCurPage = json.getString("statCurPage")
                    } catch (ex: Exception) {
                    }
                    try {
                        pingbackPage.spid = json.getString("pageSpid")
                    } catch (ex: Exception) {
                    }
                    try {
                        pingbackPage.statCurModule = json.getString("statCurModel")
                    } catch (ex: Exception) {
                    }
                    try {
                        pingbackPage.session = json.getString("session")
                    } catch (ex: Exception) {
                    }
                    try {
                        pingbackPage.business = json.getString("business")
                    } catch (ex: Exception) {
                    }
                }
            } else {
                pingbackPage = PingbackPage()
            }
            // This local shadows the context parameter. The web page starts from the activity of
            // the topmost Flutter container, or from the application context when no container is
            // open.
            var context: Context =
                FlutterBoost.instance().containerManager().currentTopRecord?.container?.contextActivity ?: BanTangAppInitialize.getContext()
            RouterManager
                .newInstance(context)
                .startWebActivty(
                    webUrl,
                    webTitle,
                    pingbackPage
                )
            // Returns true whenever this branch is reached, including when webUrl is null.
            return true
        } else {
            try {
                val builder = BoostFlutterActivity.NewEngineIntentBuilder(BantangFlutterActivity::class.java)
                val action = routerMap.get(path) ?: (url ?: "")
                val fragment: Intent = builder
                    .url(action)
                    .params(params)
                    .backgroundMode(
                        BoostFlutterActivity.BackgroundMode.opaque
                    )
                    .build(context)
                // A result is requested only from an Activity with a positive requestCode. With
                // the default of 0 the page is started normally.
                if (context is Activity && requestCode > 0) {
                    context.startActivityForResult(fragment, requestCode)
                } else {
                    context.startActivity(fragment)
                }
                return true
            } catch (e: Throwable) {
                if (Logger.isDebug()) {
                    Log.d("jdoe", "BanTangFlutterPageRouter e : " + e.message)
                }
                return false
            }
        }
    }


    /**
     * 判断该路由地址是否有效
     */
    fun isFlutterRouterValid(path: String?): Boolean {
        // A null path returns false, because no null key is ever put into the map.
        return routerMap.containsKey(path)
    }

}
