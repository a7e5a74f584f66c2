package com.lanrito.bantang.baselib.view

import android.content.Context
import android.view.MotionEvent
import com.ex.sdk.android.vangogh.anim.delegate.lottie.LottieAnimationSupportView

/**
 * 定 制 的 动 画
 */
class ExLottieAnimationView : LottieAnimationSupportView {
    //是否可以拦截事件处理
    var touchInTarget: OnTouchInTargetListener = DefaultOnTouchInTargetListener()

    constructor(context: Context?) : super(context)

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The event counts as handled only when the Lottie view consumed it and the listener also
        // accepts it; returning false lets parent views take the event.
        return if (super.dispatchTouchEvent(event) && touchInTarget.touchInTargetEvent(event)) {
            true
        } else {
            false
        }
    }

    /**
     * 点 击 事 件 接 口
     */
    interface OnTouchInTargetListener {
        /**
         * 控 制 最 外 层 View 的 事 件 拦 截
         * @param event 触摸事件
         */
        fun touchInTargetEvent(event: MotionEvent?): Boolean
    }

    /**
     * Accepts every event, so by default the view behaves like a plain Lottie view.
     */
    class DefaultOnTouchInTargetListener : OnTouchInTargetListener{
        override fun touchInTargetEvent(event: MotionEvent?): Boolean {
            return true
        }
    }
}
