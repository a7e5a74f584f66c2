/*
 * Builds and launches ARouter navigation requests through a fluent chain. buildPath or buildUrl
 * parses a URI and stores a Postcard on the instance, the put methods add extras to that Postcard,
 * and startActivity navigates with the stored context. Calls must follow that order: before a
 * build, the put methods add nothing and startActivity returns null. The home and web helpers are
 * ready-made chains of these steps. Every method except the constructor first asks PatchProxy
 * whether the call is handled, and if so returns the proxy's result in place of its own body.
 */
package com.lanrito.bantang.baselib.router

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.java.utils.log.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RouterManager {
    /**
     * Each build call replaces uri, postcard and url. Only postcard is read later, by the put
     * methods and startActivity.
     */
    private var uri: Uri? = null
    private var postcard: Postcard? = null
    /**
     * Passed unchanged to Postcard.navigation and may be null.
     */
    private var context: Context? = null
    private var url: String? = null

    constructor(context: Context?) {
        this.context = context
    }

    /**
     * Adds a fixed scheme-and-host prefix to the path, so "/app/home" becomes a full URL that
     * ARouter resolves by its path.
     */
    fun buildPath(path: String?): RouterManager {
        // When the proxy reports isSupported, its result is cast and returned and the rest of the
        // method is skipped. The same guard opens each method below.
        var patch = PatchProxy.proxy(arrayOf(path), this, changeQuickRedirect, false, 6301, arrayOf(String::class.java), RouterManager::class.java)
        if (patch.isSupported) {
            return patch.result as RouterManager
        }
        try {
            url = "http://m.router.example" + path
            uri = Uri.parse(url)
            postcard = ARouter.getInstance().build(uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * Unlike buildPath, the string is parsed as given, so it must already be a complete URL.
     */
    fun buildUrl(url: String?): RouterManager {
        var patch = PatchProxy.proxy(arrayOf(url), this, changeQuickRedirect, false, 6302, arrayOf(String::class.java), RouterManager::class.java)
        if (patch.isSupported) {
            return patch.result as RouterManager
        }
        try {
            this.url = url
            uri = Uri.parse(url)
            postcard = ARouter.getInstance().build(uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    fun putString(key: String?, value: String?): RouterManager {
        var patch = PatchProxy.proxy(arrayOf(key, value), this, changeQuickRedirect, false, 6306, arrayOf(String::class.java, String::class.java), RouterManager::class.java)
        if (patch.isSupported) {
            return patch.result as RouterManager
        }
        // Without a built postcard this call adds nothing but still returns this, so a chain never
        // breaks.
        if (postcard != null) {
            // Stored with withCharSequence rather than withString, so the value is put as a
            // CharSequence.
            postcard?.withCharSequence(key, value)
        }
        return this
    }

    fun putInt(key: String?, value: Int): RouterManager {
        var patch = PatchProxy.proxy(arrayOf(key, value), this, changeQuickRedirect, false, 6311, arrayOf(String::class.java, Integer.TYPE), RouterManager::class.java)
        if (patch.isSupported) {
            return patch.result as RouterManager
        }
        if (postcard != null) {
            postcard?.withInt(key, value)
        }
        return this
    }

    fun putBoolean(key: String?, value: Boolean): RouterManager {
        // The boolean goes to the proxy as a byte, 1 for true and 0 for false.
        var patch = PatchProxy.proxy(arrayOf(key, (if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, 6315, arrayOf(String::class.java, Boolean::class.java), RouterManager::class.java)
        if (patch.isSupported) {
            return patch.result as RouterManager
        }
        if (postcard != null) {
            postcard?.withBoolean(key, value)
        }
        return this
    }

    fun putParcelable(key: String?, value: Parcelable?): RouterManager {
        var patch = PatchProxy.proxy(arrayOf(key, value), this, changeQuickRedirect, false, 6318, arrayOf(String::class.java, Parcelable::class.java), RouterManager::class.java)
        if (patch.isSupported) {
            return patch.result as RouterManager
        }
        if (postcard != null) {
            // A null Parcelable is still passed to the postcard under the key. startWebActivty
            // relies on this when no page is given.
            postcard?.withParcelable(key, value)
        }
        return this
    }



    fun startActivity(): Any? {
        var patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6321, arrayOf(), Any::class.java)
        if (patch.isSupported) {
            return patch.result
        }
        // Navigates with no callback and returns whatever the navigation call returns.
        return startActivity(null)
    }

    fun startMainHomeActivity(): Any? {
        var patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6322, arrayOf(), Any::class.java)
        if (patch.isSupported) {
            return patch.result
        }
        // Uses the defaults, an empty tab name and NeedLogin false, then navigates.
        return startMainHomeTabActivity().startActivity(null)
    }

    /**
     * Only builds the postcard, with extras TabType and NeedLogin. The caller must still call
     * startActivity to navigate.
     */
    fun startMainHomeTabActivity(btTabTypeName: String = "", needLogin: Boolean = false): RouterManager {
        var patch = PatchProxy.proxy(arrayOf(btTabTypeName, (if (needLogin) 1 else 0).toByte()), this, changeQuickRedirect, false, 6323, arrayOf(String::class.java, Boolean::class.java), RouterManager::class.java)
        if (patch.isSupported) {
            return patch.result as RouterManager
        }
        if (Logger.isDebug()) {
            Log.d("hlwang", "MainHomeActivity startMainHomeTabActivity tabName ： $btTabTypeName needLogin:$needLogin")
        }
        // Each put acts on the postcard that buildPath has just replaced, so extras from an
        // earlier chain on this instance are not carried over.
        return buildPath("/app/home").putString("TabType", btTabTypeName).putBoolean("NeedLogin", needLogin)
    }

    fun startWebActivty(url: String?, title: String? = "", pingbackPage: PingbackPage? = null): Any? {
        var patch = PatchProxy.proxy(arrayOf(url, title, pingbackPage), this, changeQuickRedirect, false, 6325, arrayOf(String::class.java, String::class.java, PingbackPage::class.java), Any::class.java)
        if (patch.isSupported) {
            return patch.result
        }
        // The receiving page reads the extras url, title and page.
        return buildPath("/app/browser").putString("url", url)
                .putString("title", title)
                .putParcelable("page", pingbackPage)
                .startActivity()
    }

    fun startWebActivty(url: String?, title: String?): Any? {
        var patch = PatchProxy.proxy(arrayOf(url, title), this, changeQuickRedirect, false, 6327, arrayOf(String::class.java, String::class.java), Any::class.java)
        if (patch.isSupported) {
            return patch.result
        }
        // Forwards with a null page, so the browser route gets no Parcelable value under "page".
        return startWebActivty(url, title, null)
    }

    /**
     * 实现跳转功能
     *
     */
    fun startActivity(callback: NavigationCallback?): Any? {
        var patch = PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 6329, arrayOf(NavigationCallback::class.java), Any::class.java)
        if (patch.isSupported) {
            return patch.result
        }
        if (Logger.isDebug()) {
            Log.d("hlwang", "RouterManager startActivity postcard ： $postcard ")
        }
        // Navigates with the stored context. Returns null when no build has produced a postcard.
        if (postcard != null) {
            return postcard?.navigation(context, callback)
        }
        return null
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returns a new instance that holds only the context. Because each build overwrites shared
         * fields, a separate instance per navigation keeps chains apart.
         */
        fun newInstance(context: Context?): RouterManager {
            var patch = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 6332, arrayOf(Context::class.java), RouterManager::class.java)
            if (patch.isSupported) {
                return patch.result as RouterManager
            }
            return RouterManager(context)
        }
    }
}
