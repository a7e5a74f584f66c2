/*
 * Shows a collection page with a product tab and a shop tab. It reads a PingbackPage from its
 * arguments and builds a UserCollectTabPageWidget on the root view, which owns the tab fragments.
 * Once setup is done, and again on every new intent, it picks a tab from a tabIndex taken from its
 * arguments or the activity intent. When the page becomes visible, it asks the widget to send the
 * page-view event of the current tab fragment.
 */
package com.lanrito.bantang.page.collect.entrance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.java.utils.log.Logger as LogUtil
import com.lanrito.bantang.baselib.app.main.IMainFragment
import com.lanrito.bantang.baselib.frame.BaseBanTangFragment
import com.lanrito.bantang.usercenter.R

class UserCollectFragment : BaseBanTangFragment(), IMainFragment {

    private var tabPageWidget: UserCollectTabPageWidget? = null

    private var page: PingbackPage? = null

    override fun onActivityCreatedInitData() {
        // This becomes null if the argument is missing or is not a PingbackPage, and the widget
        // then receives null.
        page = getParcelableArg("page") as? PingbackPage
        setStarted(false)
    }

    override fun onActivityCreatedInitContent() {
        super.onActivityCreatedInitContent()
        setTitleResource(R.layout.uc_page_collect_entrance_page)
        findView<View>(R.id.llRoot).apply {
            val titleView = findViewById<TextView>(R.id.tvTitle)
            attachView(titleView, true)
            // activity!! throws if the fragment is not attached at this point.
            tabPageWidget = UserCollectTabPageWidget(activity!!, this)
            tabPageWidget?.setPage(page)
        }
    }

    override fun onActivityCreatedInitCompleted() {
        super.onActivityCreatedInitCompleted()
        // Selection waits until the widget exists, because tab clicks are routed through it.
        selectTabByIndex()
    }

    override fun onNewIntent(intent: Intent) {
        super<IMainFragment>.onNewIntent(intent)
        if (LogUtil.isDebug()) Log.d("debuglog", "UserCollectFragment onNewIntent tabIndex ：${getTabIndex()} ")
        selectTabByIndex()
    }

    override fun onShowToUserChanged(isShowToUser: Boolean, from: Int) {
        super.onShowToUserChanged(isShowToUser, from)
        // Visibility changes with from equal to 1 are not forwarded.
        if (isShowToUser && from != 1)
            tabPageWidget?.performFramentShowToUserChanged()
    }

    private fun selectTabByIndex() {
        // Index 0 opens the product tab and any other value opens the shop tab.
        if (getTabIndex() == 0) {
            tabPageWidget?.performProductTabClick()
        } else {
            tabPageWidget?.performShopTabClick()
        }
    }

    /**
     * Reads the tab index from the arguments, falling back to the activity intent.
     */
    private fun getTabIndex(): Int {
        var index = getIntArg("tabIndex", -1)
        if (index < 0) {
            // If there is no activity or intent, this falls back to 0; a missing extra stays -1.
            index = activity?.intent?.getIntExtra("tabIndex", -1) ?: 0
        }
        if (LogUtil.isDebug()) Log.d("debuglog", "UserCollectFragment tabIndex tabIndex ： $index ")
        // Negative values are clamped, for example -1 gives 0 and 3 stays 3.
        return if (index > 0) index else 0
    }

    override fun onMainTabSingleTap() {

    }

    companion object {
        fun newInstance(context: Context?, page: PingbackPage?): UserCollectFragment {
            val bundle = Bundle()
            bundle.putParcelable("page", page)
            // context!! throws on a null context; newInstance puts no tabIndex in the bundle, so
            // the index comes from the intent.
            return Fragment.instantiate(context!!, UserCollectFragment::class.java.name, bundle) as UserCollectFragment
        }
    }
}
