/*
 * Base activity that adds slide-back gesture handling and keeps the page's PingbackPage across the
 * ExActivity lifecycle hooks. SlideBack is attached only when both the global and the per-page
 * flag are true, and releaseResources detaches it under the same check. onCreateInitData asks the
 * subclass for its PingbackPage, so getPingbackPage only works after that step. The PV and
 * back-event flags are only stored here, and their hooks are empty for subclasses to override.
 */
package com.ex.sdk.android.frame.activity

import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.android.app.page.activity.ExActivity
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.slideback.SlideBack
import com.ex.sdk.android.slideback.callback.SlideBackCallback

/**
 * 业务Activity基类
 */
abstract class JzydActivity : ExActivity() {

    /**
     * 页面的Pingback对象
     */
    private lateinit var pingbackPage: PingbackPage

    /**
     * 页面onPause时，是否进行了 公共的 返回类型埋点记录
     */
    var isOnPauseBackRecorded = false

    var isPageBackEventEnable = false

    /***
     * 页面PV事件是否可用
     */
    var isPagePvEventEnable = false

    /***
     * 当前页面滑动返回是否可用
     */
    private var isPageSlideBackEnable = true

    /***
     * 全局滑动返回是否可用
     */
    private var isGlobalSlideBackEnable = false

    /**
     * 创建当前页面的Pingback对象，每个继承JzydActivity的页面都要创建
     */
    abstract fun setupPingbackPage(): PingbackPage

    override fun onCreateInitTitle() {
        super.onCreateInitTitle()
        // The flags are read here, so setGlobalSlideBackEnable must be called before
        // onCreateInitTitle to take effect.
        setupSlideBack()
    }

    /**
     * 设置侧滑回调
     */
    private fun setupSlideBack() {
        if (isGlobalSlideBackEnable && isPageSlideBackEnable) {
            // A swipe is routed to onBackPressed, so it goes through the same back handling as the
            // hardware key.
            SlideBack.attach(this, true, object : SlideBackCallback {
                override fun onSlideBack() {
                    this@JzydActivity.onBackPressed()
                }
            })
        }
    }

    override fun onCreateInitData() {
        super.onCreateInitData()
        // The field is lateinit, so getPingbackPage throws if it runs before this assignment.
        pingbackPage = setupPingbackPage()
    }

    /**
     * 获取页面的Pingback对象
     */
    fun getPingbackPage(): PingbackPage {
        return pingbackPage
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun releaseResources() {
        super.releaseResources()
        releaseSlideBack()
    }

    /**
     * 销毁资源
     */
    private fun releaseSlideBack() {
        // This mirrors the check in setupSlideBack, so detach pairs with the earlier attach only
        // while both flags keep their values.
        if (isGlobalSlideBackEnable && isPageSlideBackEnable) {
            SlideBack.detach(this)
        }
    }

    /**
     * Off by default, so slide-back is never attached unless a subclass calls this before
     * onCreateInitTitle.
     */
    open fun setGlobalSlideBackEnable(isEnable: Boolean) {
        isGlobalSlideBackEnable = isEnable
    }

    /**
     * 当前页面滑动返回是否可用
     */
    open fun setCurPageSlideBackSupport(isEnable: Boolean) {
        // Defaults to true and matters only together with the global flag. Like that flag, it is
        // read in onCreateInitTitle.
        isPageSlideBackEnable = isEnable
    }

    open fun setPageCommonPvEventEnable(enable: Boolean) {
        // The value is only stored here; onPageCommonPvEventPostPre below does nothing unless
        // overridden.
        isPagePvEventEnable = enable
    }

    /**
     * 页面PV统计记录的时候单独处理
     */
    open fun onPageCommonPvEventPostPre(statAgent: StatEventBuilder) {
    }

    /**
     * 页面返回事件记录的时候单独处理返回类型
     */
    open fun onPageBackEventPostPre(statAgent: StatEventBuilder) {
    }
}
