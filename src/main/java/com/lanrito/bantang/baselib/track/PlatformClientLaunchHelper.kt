/*
 * Turns a schema request's URL into a launch of a web page, another installed app or a shopping
 * client, and reports with a Boolean whether something was started. Both `launch` overloads reduce
 * their input to a `Uri`, and `handleUrl` picks a strategy from its `launch_type` query parameter.
 * The strategy methods read further query parameters (`http_url`, `scheme`, `app_url`, `pkg_name`
 * and others) and fall back to the in-app browser when a native target is missing or fails. Every
 * method first checks the shared static `changeQuickRedirect`; when it is set, the call is offered
 * to `PatchProxy`, and a supported proxy result is returned in place of the body. Otherwise the
 * class keeps no state, so calls need no particular order.
 */
package com.lanrito.bantang.baselib.track

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.ComponentActivity
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.kotlin.utils.activity.ActivityUtil
import com.ex.sdk.android.utils.device.AppInstallChecker as AppInstallUtil
import com.ex.sdk.util.collection.ListUtil
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.utils.numeric.NumberUtil
import com.ex.sdk.text.TextUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.baselib.track.jingdong.JdBuyTrackManager
import com.lanrito.bantang.baselib.track.taobao.AlibcTradeManager
import com.lanrito.bantang.baselib.track.taobao.AlibcTradeRequest

/**
 * Stateless apart from the companion's redirect field, so one instance can serve any number of
 * launches.
 */
class PlatformClientLaunchHelper {
    /**
     * Both branches compute the same thing: an explicit `page` wins, otherwise the request's
     * `orignalPingbackPage` is used. A null request yields a null URL, so the delegate returns
     * false.
     */
    fun launch(schemaRequest: SchemaRequest?, page: PingbackPage? = null): Boolean {
        return if (changeQuickRedirect != null) {
            val clazz = arrayOf<Class<*>>(
                SchemaRequest::class.java,
                PingbackPage::class.java
            )
            // Each method passes its own fixed number along with its argument values and parameter
            // types; the parameter type array must match the declared signature.
            val proxy = PatchProxy.proxy(
                arrayOf<Any?>(schemaRequest, page),
                this,
                changeQuickRedirect,
                false,
                6585,
                clazz,
                Boolean::class.javaPrimitiveType
            )
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
            // Reached only when the proxy declines, so the normal body still runs while a redirect
            // is installed.
            var pingbackPageFinal = page
            val url = if (schemaRequest == null) null else schemaRequest.url
            val activity = if (schemaRequest == null) null else schemaRequest.activity
            if (pingbackPageFinal == null) {
                pingbackPageFinal = if (schemaRequest == null) null else schemaRequest.orignalPingbackPage
            }
            launch(url, activity, pingbackPageFinal, schemaRequest)
        } else {
            val url = if (schemaRequest == null) null else schemaRequest.url
            val activity = if (schemaRequest == null) null else schemaRequest.activity
            var pingbackPageFinal = page
            if (page == null) {
                pingbackPageFinal = if (schemaRequest == null) null else schemaRequest.orignalPingbackPage
            }
            launch(url, activity, pingbackPageFinal, schemaRequest)
        }
    }

    /**
     * A null or empty `url` returns false without parsing; any other string goes through
     * `Uri.parse` to `handleUrl`. A null `schemaRequest` is accepted, and it is not forwarded to
     * `handleUrl`.
     */
    fun launch(
        url: String?,
        appCompatActivity: ComponentActivity?,
        page: PingbackPage?,
        schemaRequest: SchemaRequest? = null
    ): Boolean {
        if (changeQuickRedirect != null) {
            val clazz = arrayOf<Class<*>>(
                String::class.java,
                ComponentActivity::class.java,
                PingbackPage::class.java,
                SchemaRequest::class.java
            )
            val proxy = PatchProxy.proxy(
                arrayOf<Any?>(url, appCompatActivity, page, schemaRequest),
                this,
                changeQuickRedirect,
                false,
                6587,
                clazz,
                Boolean::class.javaPrimitiveType
            )
            // Same result as the unpatched branch whenever the proxy reports unsupported.
            return if (proxy.isSupported) {
                proxy.result as Boolean
            } else if (!TextUtil.isEmpty(TextUtil.filterNull(url))) {
                handleUrl(Uri.parse(url), appCompatActivity, page)
            } else {
                false
            }
        } else {
            return if (!TextUtil.isEmpty(TextUtil.filterNull(url))) {
                handleUrl(Uri.parse(url), appCompatActivity, page)
            } else {
                false
            }
        }
    }

    /**
     * Needs both `uri` and `appCompatActivity`; if either is null, nothing is started and false is
     * returned.
     */
    fun handleUrl(uri: Uri?, appCompatActivity: ComponentActivity?, page: PingbackPage?): Boolean {
        if (changeQuickRedirect != null) {
            val clazz = arrayOf<Class<*>>(
                Uri::class.java,
                ComponentActivity::class.java,
                PingbackPage::class.java
            )
            val proxy = PatchProxy.proxy(
                arrayOf<Any?>(uri, appCompatActivity, page),
                this,
                changeQuickRedirect,
                false,
                6589,
                clazz,
                Boolean::class.javaPrimitiveType
            )
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }

        var result = false
        // `filterEmpty` receives "0" as its fallback, so an absent `launch_type` goes to the
        // browser path. A value outside "0", "1" and "2", such as "3", matches no branch and
        // leaves `result` false.
        if (uri != null && appCompatActivity != null) {
            // launch_type: "0" browser, "1" native app by scheme, "2" native app by package name
            val launchType: String = TextUtil.filterEmpty(
                TextUtil.filterNull(uri.getQueryParameter("launch_type")),
                "0"
            )
            if ("0" == launchType) {
                result = handleBrowserLaunch(uri, appCompatActivity, page)
            } else if ("1" == launchType) {
                result = handleNativeLaunch(uri, appCompatActivity, page)
            } else if ("2" == launchType) {
                result = handleNativePkgNameLaunch(appCompatActivity, uri, page)
            }
        }
        return result
    }

    /**
     * Note the argument order: the activity comes first here, unlike its sibling handlers.
     */
    private fun handleNativePkgNameLaunch(activity: ComponentActivity?, uri: Uri?, pingbackPage: PingbackPage?): Boolean {
        if (changeQuickRedirect != null) {
            val clazz = arrayOf<Class<*>>(
                ComponentActivity::class.java,
                Uri::class.java,
                PingbackPage::class.java
            )
            val proxy = PatchProxy.proxy(
                arrayOf<Any?>(activity, uri, pingbackPage),
                this,
                changeQuickRedirect,
                false,
                6590,
                clazz,
                Boolean::class.javaPrimitiveType
            )
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        var result = false
        // Tries three targets in a fixed order and stops at the first success. First it starts an
        // app by `pkg_name`, then it opens `app_url` as a view intent, and last it opens
        // `http_url` in the web activity. Example: with `pkg_name` unset and `app_url` failing to
        // start, a non-empty `http_url` still gives true.
        if (activity != null && uri != null) {
            // `pkgName` is reused for all three parameter values.
            var pkgName = uri.getQueryParameter("pkg_name")
            if (!TextUtil.isEmpty(TextUtil.filterNull(pkgName))) {
                result = ActivityUtil.startActivityForPackage(activity, pkgName)
            }
            if (!result) {
                pkgName = uri.getQueryParameter("app_url")
                if (!TextUtil.isEmpty(TextUtil.filterNull(pkgName))) {
                    result = startNativeAppForAppUrl(activity, pkgName)
                }
            }
            if (!result) {
                pkgName = uri.getQueryParameter("http_url")
                if (!TextUtil.isEmpty(TextUtil.filterNull(pkgName))) {
                    result = startBrowserActivity(pkgName, activity, pingbackPage)
                }
            }
        }
        return result
    }


    /**
     * Reads only `http_url`; an absent or empty value makes `startBrowserActivity` return false.
     */
    private fun handleBrowserLaunch(uri: Uri?, activity: ComponentActivity?, pingbackPage: PingbackPage?): Boolean {
        if (changeQuickRedirect != null) {
            val clazz = arrayOf<Class<*>>(
                Uri::class.java,
                ComponentActivity::class.java,
                PingbackPage::class.java
            )
            val proxy = PatchProxy.proxy(
                arrayOf<Any?>(uri, activity, pingbackPage),
                this,
                changeQuickRedirect,
                false,
                6591,
                clazz,
                Boolean::class.javaPrimitiveType
            )
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (uri != null && activity != null) {
            val httpUrl = uri.getQueryParameter("http_url")
            if (DebugLogger.isEnabled()) {
                DebugLogger.log(simpleTag(), "handleBrowserLaunch httpUrl = $httpUrl")
            }
            return startBrowserActivity(httpUrl, activity, pingbackPage)
        }
        return false
    }

    /**
     * Requires a `scheme` parameter; `app_url` and `http_url` are optional here and only checked
     * further down in `startNativeApp`.
     */
    private fun handleNativeLaunch(uri: Uri?, activity: ComponentActivity?, pingbackPage: PingbackPage?): Boolean {
        if (changeQuickRedirect != null) {
            val clazz = arrayOf<Class<*>>(
                Uri::class.java,
                ComponentActivity::class.java,
                PingbackPage::class.java
            )
            val proxy = PatchProxy.proxy(
                arrayOf<Any?>(uri, activity, pingbackPage),
                this,
                changeQuickRedirect,
                false,
                6592,
                clazz,
                Boolean::class.javaPrimitiveType
            )
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (uri != null && activity != null) {
            val scheme = uri.getQueryParameter("scheme")
            if (DebugLogger.isEnabled()) {
                DebugLogger.log(simpleTag(), "handleNativeLaunch scheme = $scheme")
            }
            //参数中无scheme，非法跳转
            if (TextUtil.isEmpty(TextUtil.filterNull(scheme))) {
                return false
            }
            val appUrl = uri.getQueryParameter("app_url")
            val httpUrl = uri.getQueryParameter("http_url")
            if (DebugLogger.isEnabled()) {
                DebugLogger.log(simpleTag(), "handleNativeLaunch appUrl = $appUrl")
                DebugLogger.log(simpleTag(), "handleNativeLaunch httpUrl = $httpUrl")
            }
            return startNativeApp(uri, scheme, appUrl, httpUrl, activity, pingbackPage)
        }
        return false
    }

    /**
     * Returns true as soon as the router call is made, so the result means "requested", not
     * confirmation that a page opened. An empty string is passed as the second router argument.
     */
    private fun startBrowserActivity(url: String?, activity: ComponentActivity?, pingbackPage: PingbackPage?): Boolean {
        if (changeQuickRedirect != null) {
            val clazz = arrayOf<Class<*>>(
                String::class.java,
                ComponentActivity::class.java, PingbackPage::class.java
            )
            val proxy = PatchProxy.proxy(
                arrayOf<Any?>(url, activity, pingbackPage),
                this,
                changeQuickRedirect,
                false,
                6593,
                clazz,
                Boolean::class.javaPrimitiveType
            )
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        var result = false
        if (!TextUtil.isEmpty(TextUtil.filterNull(url)) && activity != null) {
            RouterManager.newInstance(activity).startWebActivty(url, "", pingbackPage)
            result = true
        }
        return result
    }

    /**
     * Dispatches on the exact `scheme` value. "taobao" and "openapp.jdmobile" get dedicated
     * handling; any other non-empty scheme is used only to gate the generic `appUrl` path. `uri`
     * is non-null here because the only caller checks it first.
     */
    private fun startNativeApp(
        uri: Uri,
        scheme: String?,
        appUrl: String?,
        httpUrl: String?,
        activity: ComponentActivity?,
        pingbackPage: PingbackPage?
    ): Boolean {
        if (changeQuickRedirect != null) {
            val clazz = arrayOf<Class<*>>(
                Uri::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                ComponentActivity::class.java,
                PingbackPage::class.java
            )
            val proxy = PatchProxy.proxy(
                arrayOf<Any?>(
                    uri,
                    scheme,
                    appUrl,
                    httpUrl,
                    activity,
                    pingbackPage
                ),
                this,
                changeQuickRedirect,
                false,
                6594,
                clazz,
                Boolean::class.javaPrimitiveType
            )
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        var result = false
        if (!TextUtil.isEmpty(TextUtil.filterNull(scheme)) && activity != null) {
            // The Taobao path does nothing without `httpUrl`. If the app is installed, the trade
            // manager's own Boolean becomes the result; otherwise the same URL opens in the web
            // activity.
            if ("taobao" == scheme) {
                if (!TextUtil.isEmpty(TextUtil.filterNull(httpUrl))) {
                    result = if (AppInstallUtil.isTaobaoInstalled(activity)) {
                        AlibcTradeManager.getInstance().startAliNative(
                            AlibcTradeRequest.build(activity as Activity?, httpUrl)
                        )
                    } else {
                        startBrowserActivity(httpUrl, activity, pingbackPage)
                    }
                }
            } else if ("openapp.jdmobile" == scheme) {
                // A missing or non-numeric `intv4` parses to 0, so only an explicit 1 selects the
                // detail-page branch.
                val intV4 = NumberUtil.parseInt(TextUtil.filterNull(uri.getQueryParameter("intv4")), 0)
                val trackInfo = TextUtil.filterNull(uri.getQueryParameter("track_info"))
                // This branch reports true whatever `item_id` holds, including an empty string.
                if (intV4 == 1) {
                    val jdItemId = TextUtil.filterNull(uri.getQueryParameter("item_id"))
                    JdBuyTrackManager.openJDDetailPage(activity, jdItemId, trackInfo)
                    result = true
                } else if (!TextUtil.isEmpty(TextUtil.filterNull(httpUrl))) {
                    // When the JD client is installed, the tracked URL is handed to it and true is
                    // reported without checking the outcome; otherwise the browser fallback
                    // decides the result.
                    val canWxBool = AppInstallUtil.isJdInstalled(activity)
                    if (canWxBool) {
                        JdBuyTrackManager.openTrackUrl2App(activity, TextUtil.filterNull(httpUrl), trackInfo)
                        result = true
                    } else {
                        result = startBrowserActivity(httpUrl, activity, pingbackPage)
                    }
                }
            } else if (!TextUtil.isEmpty(TextUtil.filterNull(appUrl))) {
                // The app is started only if some activity resolves `appUrl`; otherwise the method
                // falls back to `httpUrl`. When `httpUrl` is empty too, the fallback returns
                // false.
                result = if (hasAppLaunch(activity, appUrl)) {
                    startNativeAppForAppUrl(activity, appUrl)
                } else {
                    startBrowserActivity(httpUrl, activity, pingbackPage)
                }
            }
        }
        return result
    }

    /**
     * Reports true when at least one activity can take a VIEW intent for `appUrl` with the default
     * category. Any exception thrown while building or querying the intent yields false.
     */
    private fun hasAppLaunch(activity: ComponentActivity, appUrl: String?): Boolean {
        if (changeQuickRedirect != null) {
            val clazz = arrayOf<Class<*>>(ComponentActivity::class.java, String::class.java)
            val proxy = PatchProxy.proxy(
                arrayOf<Any?>(activity, appUrl),
                this,
                changeQuickRedirect,
                false,
                6595,
                clazz,
                Boolean::class.javaPrimitiveType
            )
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        try {
            val appUrlIntent = createAppUrlIntent(appUrl)
            val resolveInfoList =
                activity.packageManager.queryIntentActivities(appUrlIntent, PackageManager.MATCH_DEFAULT_ONLY)
            return ListUtil.size(resolveInfoList) > 0
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * An empty `appUrl` returns false before any intent is built; otherwise `startActivitySafely`
     * decides the result.
     */
    private fun startNativeAppForAppUrl(activity: ComponentActivity, appUrl: String?): Boolean {
        if (changeQuickRedirect != null) {
            val clazz = arrayOf<Class<*>>(ComponentActivity::class.java, String::class.java)
            val proxy = PatchProxy.proxy(
                arrayOf<Any?>(activity, appUrl),
                this,
                changeQuickRedirect,
                false,
                6596,
                clazz,
                Boolean::class.javaPrimitiveType
            )
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        var result = false
        if (!TextUtil.isEmpty(TextUtil.filterNull(appUrl))) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))
            result = ActivityUtil.startActivitySafely(activity, intent)
        }
        return result
    }

    /**
     * Used only as the tag for debug log lines.
     */
    private fun simpleTag(): String {
        if (changeQuickRedirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect, false, 6597,
                arrayOfNulls(0),
                String::class.java
            )
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return javaClass.simpleName
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returns null for a null or empty `appUrl`, and otherwise a VIEW intent on the parsed
         * URI. Inside the companion, the `this` handed to the proxy is the companion object rather
         * than a helper instance.
         */
        private fun createAppUrlIntent(appUrl: String?): Intent? {
            if (changeQuickRedirect != null) {
                val clazz = arrayOf<Class<*>>(String::class.java)
                val proxy = PatchProxy.proxy(
                    arrayOf<Any?>(appUrl),
                    this,
                    changeQuickRedirect,
                    false,
                    6598,
                    clazz,
                    Intent::class.java
                )
                if (proxy.isSupported) {
                    return proxy.result as Intent?
                }
            }
            return if (TextUtil.isEmpty(TextUtil.filterNull(appUrl))) {
                null
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))
            }
        }
    }
}
