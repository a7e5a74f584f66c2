/*
 * Hosts fragments opened by class name: a fragment is accepted only if its name is in a fixed
 * companion set. During onCreate, an intent extra sets a flag that suppresses the exit animation
 * later in finish. Also in onCreate, a swipe-back gesture is attached; it is detached in onDestroy
 * under the same condition. Both the gesture and the system back key go through onBackPressed,
 * where registered back handlers get the first chance. Every setContentView overload calls
 * initStatusBar after the parent has set the view.
 */
package com.lanrito.bantang.fragmentrouter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.ex.android.exactivityfragment.router.ExTransactionFragmentActivity
import com.ex.sdk.android.frame.back.BackHandlerHelper
import com.ex.sdk.android.slideback.SlideBack
import com.ex.sdk.android.slideback.callback.SlideBackCallback
import com.lanrito.bantang.detail.product.list.ProductListFragment
import java.util.HashSet

/**
 * Description:继承EX组件中的ExTransactionFragmentActivity
 */
open class BanTangExTransactionFragmentActivity : ExTransactionFragmentActivity() {

    private var statusBarView: View? = null

    /**
     * 是否关闭过渡动画，默认开启
     */
    private var noPaddingTransition = false

    val isStatusbarEnabled: Boolean
        get() = true

    override fun defaultFragment(): String = ""

    override fun isValidFragment(fragmentName: String): Boolean {
        // Only names held in entryFragments pass.
        return entryFragments.contains(fragmentName)
    }

    //是否支持侧滑
    private val mIsPageSlidebackEnable = true
    private val mIsCurPageSlidebackSupport = true

    /**
     * 初始化动画
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is read after super.onCreate, and its default of false keeps the normal exit
        // animation.
        noPaddingTransition = intent.getBooleanExtra("BanTangExTransactionFragmentActivity:noPeddingTransition", false)

        if (mIsPageSlidebackEnable && mIsCurPageSlidebackSupport) {
            // The swipe is forwarded to onBackPressed, so a swipe takes the same back-handler path
            // as the back key.
            SlideBack.attach(this, true, object : SlideBackCallback {
                override fun onSlideBack() {
                    onBackPressed()
                }
            })
        }
    }

    fun initStatusBar() {
        if (!isStatusbarEnabled) {
            return
        }
    }

    fun setStatusbarView(view: View?) {
        view ?: return
        statusBarView = view
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initStatusBar()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        initStatusBar()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
        initStatusBar()
    }

    override fun finish() {
        super.finish()
        if (noPaddingTransition) {
            // Passing zero for both animations removes the closing transition; this runs only when
            // the extra was true.
            overridePendingTransition(0, 0)
        }
    }

    override fun onBackPressed() {
        // Default back handling, which pops or finishes, runs only when the helper reports that
        // nothing consumed the press.
        if (!BackHandlerHelper.handleActivityBackPress(this)) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // This mirrors the attach condition in onCreate, so a detach happens only for an attached
        // gesture.
        if (mIsPageSlidebackEnable && mIsCurPageSlidebackSupport) {
            SlideBack.detach(this)
        }
        super.onDestroy()
    }

    companion object {

        /**
         * A fragment class must be added here by its fully qualified name, or isValidFragment
         * rejects it.
         */
        private val entryFragments: MutableSet<String> = HashSet(listOf(ProductListFragment::class.java.name))
    }

}
