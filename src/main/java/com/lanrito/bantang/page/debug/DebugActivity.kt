/*
 * Developer screen, reached through the /app/debug route, for opening pages and switching the API
 * host from one text field. onCreateInitContent inflates the layout and wires up the buttons. App
 * info and system settings open fixed targets. A tap on goUrl runs goToEve on whatever et_input
 * holds, while a long press on goUrl fills in URL_TEST first. A long press on saveHost picks a
 * random HOSTList entry and hands it to NetworkHttpConfig. Every method and listener checks
 * PatchProxy first and skips its body when a patch handles the call.
 */
package com.lanrito.bantang.page.debug

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.utils.app.AppSettingUtil
import com.ex.sdk.java.utils.text.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.R
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity
import com.lanrito.bantang.baselib.network.NetworkHttpConfig
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil

/**
 * desc   : 开发者模式
 */
@Route(path = "/app/debug")
class DebugActivity : BaseBanTangActivity() {

    /**
     * Put into et_input and opened by a long press on goUrl.
     */
    val URL_TEST = "https://m.demo-shop.example/test/test"

    /**
     * Picked from at random on each saveHost long press, so the same host can come up twice in a
     * row; an empty list would make random() throw NoSuchElementException.
     */
    public var HOSTList = arrayListOf("qa.demo-api.example/", "beta.demo-api.example/", "demo-api.example/")

    override fun onCreateInitTitle() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8545, arrayOf(), Void.TYPE).isSupported) return
        super.onCreateInitTitle()
        setTitleText("开发者模式")
    }

    override fun onCreateInitContent() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8546, arrayOf(), Void.TYPE).isSupported) return
        super.onCreateInitContent()
        // Has to come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.debug_act_view)
        this.findViewById<TextView>(R.id.appInfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Inside the anonymous listener, this is the listener object, so the patch check
                // receives the listener rather than the activity.
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 8552, arrayOf(View::class.java), Void.TYPE).isSupported) return
                RouterManager.newInstance(this@DebugActivity).buildPath("/app/debug/appinfo").startActivity()
            }
        })

        this.findViewById<TextView>(R.id.goUrl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 8553, arrayOf(View::class.java), Void.TYPE).isSupported) return
                goToEve()
            }
        })

        // Same view as the tap handler above; returning true consumes the long press, so the tap
        // handler does not run as well.
        this.findViewById<TextView>(R.id.goUrl).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean = PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 8554, arrayOf(View::class.java), Boolean::class.java).run {
                if (isSupported) result as Boolean else {
                    this@DebugActivity.findViewById<EditText>(R.id.et_input).setText(URL_TEST)
                    this@DebugActivity.findViewById<EditText>(R.id.et_input).setSelection(URL_TEST.length)
                    // goToEve reads the field back, and the https prefix of URL_TEST sends it down
                    // the web page branch.
                    goToEve()
                    true
                }
            }
        })

        this.findViewById<TextView>(R.id.goSetting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 8555, arrayOf(View::class.java), Void.TYPE).isSupported) return
                AppSettingUtil.openAppSetting(this@DebugActivity)
            }
        })

        // 长按随机切换一个接口域名
        this.findViewById<TextView>(R.id.saveHost).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean = PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 8556, arrayOf(View::class.java), Boolean::class.java).run {
                if (isSupported) result as Boolean else {
                    // The chosen host is shown in et_input and passed to NetworkHttpConfig in the
                    // same press, so the field shows the host that was just set.
                    HOSTList.random().also { one ->
                        this@DebugActivity.findViewById<EditText>(R.id.et_input).setText(one)
                        this@DebugActivity.findViewById<EditText>(R.id.et_input).setSelection(one.length)
                        NetworkHttpConfig.setUrlHost(one)
                    }
                    true
                }
            }
        })
    }

    fun goToEve() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8547, arrayOf(), Void.TYPE).isSupported) return
        var et = this.findViewById<EditText>(R.id.et_input)
        var url = et.text.toString()
        // An empty field shows a toast and opens nothing.
        if (StringUtils.isEmpty(url)) {
            ToastUtil.show(this@DebugActivity, "url is empty")
            return
        }
        if (url.startsWith("https://") || url.startsWith("http://")) {
            RouterManager.newInstance(this@DebugActivity)
                    .startWebActivty(url, "", getPingbackPage())
        } else {
            RouterManager.newInstance(this@DebugActivity)
                    .buildPath(url)
                    .startActivity()
        }
    }

    override fun setupPingbackPage(): PingbackPage = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8548, arrayOf<Class<*>>(), PingbackPage::class.java).run {
        if (isSupported) result as PingbackPage else PingbackPageUtil.newPage("debug")
    }

    companion object {
        /**
         * Read by the PatchProxy checks in this class, including those in the anonymous listeners,
         * which resolve the name to this companion.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
