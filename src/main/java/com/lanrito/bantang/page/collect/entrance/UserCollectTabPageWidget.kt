/*
 * Runs the two collection tabs and the fragments behind them inside flFragmentDiv. A click on a
 * tab that is not already selected gets that tab's fragment, either cached in the view's tag or
 * newly created with the current page. It adds or shows that fragment and hides the previous one
 * in one transaction, then restyles the old and new tab views. selectView and selectFragment
 * record the current tab, so clicking the same tab again does nothing. Tabs selected from code go
 * through performClick and follow the same path.
 */
package com.lanrito.bantang.page.collect.entrance

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.widget.controller.base.ViewPartWidget
import com.lanrito.bantang.baselib.frame.BaseBanTangFragment
import com.lanrito.bantang.page.collect.shop.ShopCollectFra
import com.lanrito.bantang.page.collect.stand.StandCollectFra
import com.lanrito.bantang.usercenter.R

class UserCollectTabPageWidget(
    activity: Activity,
    contentView: View
) : ViewPartWidget(activity, contentView), View.OnClickListener {

    private var selectView: View? = null

    private var selectFragment: Fragment? = null

    private var page: PingbackPage? = null


    override fun onConstructorInitView(activity: Activity, view: View, args: Array<Any>?) {
        initTabView(view)
    }

    private fun initTabView(contentView: View) {
        contentView.findViewById<View>(R.id.tvProductTab).apply {
            setOnClickListener(this@UserCollectTabPageWidget)
        }
        contentView.findViewById<View>(R.id.tvShopTab).apply {
            setOnClickListener(this@UserCollectTabPageWidget)
        }
    }

    override fun onClick(v: View) {
        // Re-clicking the selected tab skips the work, so its fragment is never added twice.
        if (v != selectView) {
            switchSelectFragment(v)
            switchSelectView(v)
        }
    }

    /**
     * view 切换
     */
    private fun switchSelectView(newView: View) {
        selectView?.isSelected = false
        // On the first click selectView is null, so nothing is reset.
        resetSelectViewStyleBySelectState(selectView)

        selectView = newView
        selectView?.isSelected = true
        resetSelectViewStyleBySelectState(selectView)
    }

    private fun resetSelectViewStyleBySelectState(selectView: View?) {
        (selectView as? TextView)?.apply {
            if (isSelected) {
                // The selected tab is larger and fake-bold, and an unselected tab goes back to the
                // smaller, regular text.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.36f)
                paint?.apply { isFakeBoldText = true }
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.44f)
                paint?.apply { isFakeBoldText = false }
            }
        }
    }

    /**
     * fragment 切换
     */
    private fun switchSelectFragment(v: View) {
        // addTag stays true only for a fragment that was just created. Such a fragment is added to
        // the container and then cached, so later clicks only show it.
        var addTag = true
        var targetFragment = getFragmentBySelectView(v)
        if (targetFragment == null) {
            targetFragment = newFragmentBySelectView(v)
        } else {
            addTag = false
        }
        switchFragment(targetFragment, addTag)
        if (addTag) {
            setFragmentToSelectView(v, targetFragment)
        }
    }

    /**
     * 拿到缓存的 Fragment
     */
    private fun getFragmentBySelectView(view: View): Fragment? {
        // The view's own id is used as the tag key, which meets View.setTag's need for a resource
        // id.
        return view.getTag(view.id) as? Fragment
    }

    /**
     * 新建 View 对于的 Fragment
     */
    private fun newFragmentBySelectView(view: View): Fragment? {
        return when (view.id) {
            R.id.tvProductTab -> StandCollectFra.newInstance(activity, page)
            R.id.tvShopTab -> ShopCollectFra.newInstance(activity, page)
            else -> null
        }
    }

    /**
     * view 关联 Fragment
     */
    private fun setFragmentToSelectView(view: View, fragment: Fragment?) {
        view.setTag(view.id, fragment)
    }

    private fun switchFragment(fragment: Fragment?, addTag: Boolean) {
        // The cast throws if the host activity is not a FragmentActivity.
        val fm = (activity as FragmentActivity).supportFragmentManager
        val tran = fm.beginTransaction()
        if (fragment != null) {
            if (addTag) {
                tran.add(R.id.flFragmentDiv, fragment)
            } else {
                tran.show(fragment)
            }
        }
        // Hiding the previous fragment in the same transaction avoids a frame where two fragments
        // are visible.
        selectFragment?.let {
            tran.hide(it)
        }
        // This commit is allowed even after state is saved, but the change can then be lost if the
        // activity is restored.
        tran.commitAllowingStateLoss()
        selectFragment = fragment
    }

    fun performFramentShowToUserChanged() {
        (selectFragment as? BaseBanTangFragment)?.apply {
            sendCommonPvEvent()
        }
    }

    fun performProductTabClick() {
        performTabClick(R.id.tvProductTab)
    }

    fun performShopTabClick() {
        performTabClick(R.id.tvShopTab)
    }

    fun performTabClick(viewId: Int) {
        // If the id is not found, no tab is selected.
        view.findViewById<View>(viewId)?.performClick()
    }

    fun setPage(page: PingbackPage?) {
        // This only affects fragments created later; cached tab fragments keep the page they were
        // built with.
        this.page = page
    }
}
