/*
 * Builds a debug screen that shows app, account and device values as label/value rows, and copies
 * a value to the clipboard when its row is tapped. onCreateInitContent creates the ListView in
 * code through getCleanListView and makes it the content view. It then calls showAppInfoView,
 * which fills the list through a SimpleAdapter. Every method first asks PatchProxy whether a
 * Robust patch handles it through changeQuickRedirect; if so, the patch's result or an early
 * return replaces the method body.
 */
package com.lanrito.bantang.page.debug

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.SimpleAdapter

import com.alibaba.android.arouter.facade.annotation.Route
import com.ex.android.accounts.UserLoginManager
import com.ex.sdk.android.clipboard.ClipboardUtil
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.utils.app.AppInfoUtils as AppUtils
import com.ex.sdk.android.utils.device.DeviceIdUtils as DeviceUtils
import com.ex.sdk.android.utils.rom.RomUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.RobustApkHashUtils
import com.lanrito.bantang.R
import com.lanrito.bantang.baselib.device.DeviceInfoManager
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity
import com.lanrito.bantang.baselib.model.CommonConstant
import com.lanrito.bantang.baselib.util.ActivityUtil

import java.util.HashMap

/**
 * 调试页：列出应用与设备信息，点击条目复制对应的值
 */
@Route(path = "/app/debug/appinfo")
class DebugAppInfoActivity : BaseBanTangActivity() {

    /**
     * Assigned in onCreateInitContent before showAppInfoView reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mListView: ListView

    override fun onCreateInitContent() {
        // The int passed to proxy identifies this method to the patch; a supported call skips
        // super and the whole list setup.
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 8559, arrayOfNulls(0),
                Void.TYPE).isSupported) {
            return
        }
        super.onCreateInitContent()

        // The list must exist before showAppInfoView runs, because that method sets its adapter
        // and click listener.
        mListView = getCleanListView(this)
        mListView.setBackgroundColor(Color.WHITE)
        setContentView(mListView)

        showAppInfoView()
    }

    override fun setupPingbackPage(): PingbackPage {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 8560, arrayOfNulls(0),
                PingbackPage::class.java)
        // Without a patch, this returns a new default PingbackPage.
        return if (proxy.isSupported) proxy.result as PingbackPage else PingbackPage()
    }

    private fun showAppInfoView() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                8561,
                arrayOfNulls(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // keys and values are parallel arrays with 13 entries each, and keys[i] labels values[i].
        // The loop runs over keys.indices, so a key added without a matching value throws
        // ArrayIndexOutOfBoundsException, and a value added without a key is never shown.
        val keys = arrayOf("user_id", "pkgName", "channel_name", "client_id", "device_id", "android_id", "device_info", "S-W-H-D-N", "apk_channel", "h_hash", "bt", "gb", "fv")
        val values = arrayOf(UserLoginManager.getBanTangAccount().getUserId(),
                AppUtils.getPackName(this),
                "channel_name",
                CommonConstant.CLIENT_ID,
                DeviceIdManager.getInstance().deviceId,
                DeviceUtils.getAndroidId(this),
                CommonConstant.DEVICE_BRAND + "-" + CommonConstant.DEVICE_MODEL + "    Android " + RomUtils.getOsVersion(),
                DimenValues.statusBarHeight.toString() + "-" + CommonConstant.SCREEN_WIDTH + "x" + CommonConstant.SCREEN_HEIGHT + "-" + CommonConstant.DENSITY + "-" + ActivityUtil.getNavigationBarHeight(this),
                DeviceInfoManager.getInstance().channelName,
                RobustApkHashUtils.readRobustApkHash(this),
                "2020-12-31 12:31:36",
                "",
                "1.0.50.5")

        val data = mutableListOf<Map<String, String>>()

        // Each row is a map whose "name" and "value" keys are the ones listed in from below.
        for (i in keys.indices) {
            val map = HashMap<String, String>()
            map["name"] = keys[i]
            map["value"] = values[i]
            data.add(map)
        }

        val from = arrayOf("name", "value")
        // from and the id array pair by position: "name" fills R.id.name and "value" fills
        // R.id.value in each debug_item_layout row.
        val adapter = SimpleAdapter(this, data, R.layout.debug_item_layout, from,
                intArrayOf(R.id.name, R.id.value))
        mListView.adapter = adapter
        // position indexes values directly, which holds because rows were added in array order and
        // the list has no header.
        mListView.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            if (PatchProxy.proxy(
                    arrayOf(parent, view, position, id),
                    this,
                    changeQuickRedirect,
                    false,
                    8566,
                    arrayOf(AdapterView::class.java, View::class.java, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType),
                    Void.TYPE
                ).isSupported
            ) {
                return@OnItemClickListener
            }
            // Copies only the value, never the label, then confirms with a toast.
            ClipboardUtil.copyText(this, values[position])
            ToastUtil.show(this, "复制成功")
        }
    }

    /**
     * {在代码中创建ListView}
     *
     */
    private fun getCleanListView(context: Context): ListView {
        val proxy = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 8562, arrayOf(
                Context::class.java), ListView::class.java)
        if (proxy.isSupported) {
            return proxy.result as ListView
        }

        // Removes dividers and uses a transparent selector, so rows show no separator or press
        // highlight.
        val listView = ListView(context)
        listView.setDivider(null)
        listView.dividerHeight = 0
        listView.setFooterDividersEnabled(false)
        listView.setHeaderDividersEnabled(false)
        listView.selector = ColorDrawable(Color.TRANSPARENT)

        // 设置scroller
        listView.setFadingEdgeLength(0)
        // Also hides the scrollbar and disables overscroll effects.
        listView.isScrollingCacheEnabled = false
        listView.isVerticalScrollBarEnabled = false
        listView.overScrollMode = View.OVER_SCROLL_NEVER
        return listView
    }

    /**
     * Created on the first findCachedView call; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(id: Int): View? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(id), this, changeQuickRedirect, false, 8564, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), View::class.java)
        if (proxy.isSupported) {
            return proxy.result as View?
        }

        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null result is stored but fails this check, so an id with no view is searched again on
        // every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
