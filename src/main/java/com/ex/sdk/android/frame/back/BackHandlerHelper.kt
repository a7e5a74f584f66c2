/*
 * Decides whether a back press is used up by fragments before the activity acts on it. Fragments
 * are checked from last to first, and the first visible FragmentBackHandler whose consumeBackPress
 * returns true stops the search. Otherwise a non-empty back stack is popped. True means the press
 * was handled.
 */
package com.ex.sdk.android.frame.back

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object BackHandlerHelper {

    /**
     * Activity的FragmentManager下，判断Fragment是否处理了Fragment的回退事件
     */
    fun handleBackPress(manager: FragmentManager): Boolean {
        val fragmentList: List<Fragment>? = manager.fragments
        if (fragmentList != null) {
            // Reversed order gives the most recently added fragment priority. For example, with
            // fragments [A, B], B is asked before A.
            for (i in fragmentList.indices.reversed()) {
                val child = fragmentList[i]
                if (isFragmentBackHandled(child)) {
                    return true
                }
            }
            // 如果Activity的FragmentManager不为空，且其回退Fragment数量大于0，FragmentManager会执行回退操作
            return if (manager.backStackEntryCount > 0) {
                // popBackStack is queued rather than run at once, yet true is returned right away.
                manager.popBackStack()
                true
            } else false
        }
        return false
    }

    /**
     * 处理Activity的回退事件
     */
    fun handleActivityBackPress(fragmentActivity: FragmentActivity): Boolean {
        return handleBackPress(fragmentActivity.supportFragmentManager)
    }

    /**
     * 判断Fragment是否处理了回退事件
     */
    fun isFragmentBackHandled(fragment: Fragment?): Boolean {
        // All checks must pass, so a hidden fragment, or one whose userVisibleHint is false, never
        // receives the press even if it implements the interface.
        return fragment != null && fragment.isVisible && fragment.userVisibleHint && fragment is FragmentBackHandler && (fragment as FragmentBackHandler?)!!.consumeBackPress()
    }
}
