/*
 * Base activity that posts page statistics. Each onStart posts a "common_pv" event when
 * isOnPauseBackRecorded is true. onStop posts a "back_click" event when isPageBackEventEnable is
 * true and the activity is finishing. Both events take their base info from StatUtil for
 * getPingbackPage(). Subclasses can add to the builder through onPageCommonPvEventPostPre or
 * onPageBackEventPostPre before it is posted.
 */
package com.lanrito.bantang.baselib.frame

import android.os.Bundle
import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.android.frame.activity.JzydActivity
import com.lanrito.bantang.baselib.pingback.StatUtil

/**
 * 基础Activity，负责页面PV与返回点击打点
 */
abstract class BaseBanTangActivity : JzydActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stores the concrete class's canonical name in the intent before super.onCreate runs;
        // when intent is null this is skipped.
        intent?.putExtra("bantang#SOURCEFROM", javaClass.canonicalName)
        setGlobalSlideBackEnable(true)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        setupSlideBack()
    }

    override fun onStop() {
        super.onStop()
        // The isFinishing check limits back_click to a stop that ends the activity, not one caused
        // by moving to the background.
        if (isPageBackEventEnable && isFinishing) {
            setCurPageSlideBackSupport(true)
            releaseSlideBack()
        }
    }

    /**
     * 发送页面基础PV统计事件
     */
    private fun setupSlideBack() {
        if (isOnPauseBackRecorded) {
            val baseInfo = StatUtil.getBaseInfoByPage(getPingbackPage(), "default")
            val statReporter = StatEventBuilder.newStatAgent()
                    .setEventName("common_pv")
                    .setBaseInfo(baseInfo)
            // The hook runs before post, so fields a subclass sets are sent with this event.
            this@BaseBanTangActivity.onPageCommonPvEventPostPre(statReporter)
            statReporter.post()
        }
    }

    /**
     * 页面返回点击事件
     */
    private fun releaseSlideBack() {
        val baseInfo = StatUtil.getBaseInfoByPage(getPingbackPage(), "default")
        val statReporter = StatEventBuilder.newView()
                .setEventName("back_click")
                .setBaseInfo(baseInfo)
        this@BaseBanTangActivity.onPageBackEventPostPre(statReporter)
        statReporter.post()
    }
}
