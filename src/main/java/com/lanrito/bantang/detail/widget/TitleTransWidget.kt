/*
 * Fades a title bar's background between a transparent layer and a white layer by setting the two
 * layers' alpha in opposite directions. Initialization installs a two-layer drawable as the
 * content view's background, and setTitleViewBg can swap in other layers. Every change goes
 * through setAlpha(alpha, checkAnimRunning), which clamps the value, skips repeats, updates both
 * layers and an optional middle view, stores the value and notifies a listener. Animator frames
 * call it with the running check off, while the one-argument setAlpha keeps the check on.
 */
package com.lanrito.bantang.detail.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import com.ex.sdk.android.utils.view.ViewHelper
import com.ex.sdk.android.widget.controller.base.ViewPartWidget
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Description: 页面头部透明渐显效果
 */
class TitleTransWidget(activity: Activity, contentView: View) : ViewPartWidget(activity, contentView), ValueAnimator.AnimatorUpdateListener {

    private var mTitleView: View? = null
    private var mTitleMidView: View? = null
    private var mTitleBgDrawable: LayerDrawable? = null
    private var mAnimator: ValueAnimator? = null
    private var mAlphaLisn: OnAlphaChangedListener? = null
    /**
     * Holds the last applied layer-1 alpha in 0..255, which setAlpha compares against to skip
     * repeated values; because it starts at 255, a first setAlpha(255) changes nothing.
     */
    private var mBgDrawableAlpha = 255

    override fun onConstructorInitView(activity: Activity?, contentView: View?, args: Array<Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, contentView, args), this, changeQuickRedirect, false, 8105, arrayOf(Activity::class.java, View::class.java, Array<Any>::class.java), Void.TYPE).isSupported) {
            return
        }
        mTitleView = contentView
        mTitleBgDrawable = getTitleBgDrawable()
        ViewHelper.setBackground(mTitleView, mTitleBgDrawable)
    }

    private fun getTitleBgDrawable(): LayerDrawable {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8106, arrayOfNulls<Class<*>>(0), LayerDrawable::class.java)
        if (result.isSupported) {
            return result.result as LayerDrawable
        }
        // Layer 0 is transparent and layer 1 is white, so the bar shows white when layer 1 is at
        // 255.
        val drawables = arrayOfNulls<Drawable>(2)
        drawables[0] = ColorDrawable(Color.TRANSPARENT)
        drawables[1] = ColorDrawable(Color.WHITE)
        return LayerDrawable(drawables)
    }

    fun setTitleViewBg(layer0: Drawable, layer1: Drawable) {
        if (PatchProxy.proxy(arrayOf(layer0, layer1), this, changeQuickRedirect, false, 8109, arrayOf(Drawable::class.java, Drawable::class.java), Void.TYPE).isSupported) {
            return
        }
        // mBgDrawableAlpha is not reset here, so the new layers keep their own alpha until
        // setAlpha receives a different value.
        mTitleBgDrawable = LayerDrawable(arrayOf(layer0, layer1))
        ViewHelper.setBackground(mTitleView, mTitleBgDrawable)
    }

    fun setAlpha(alpha: Int) {
        if (PatchProxy.proxy(arrayOf(alpha), this, changeQuickRedirect, false, 8110, arrayOf(Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
            return
        }
        setAlpha(alpha, true)
    }

    fun setAlpha(alpha: Int, checkAnimRunning: Boolean) {
        var alphaCopy = alpha
        if (PatchProxy.proxy(arrayOf(alphaCopy, checkAnimRunning), this, changeQuickRedirect, false, 8111, arrayOf(Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType), Void.TYPE).isSupported) {
            return
        }
        if (checkAnimRunning && isAnimtorRunning) { //动画如果在执行中不处理
            return
        }
        // Clamps the value to 0..255, so 300 becomes 255 and -20 becomes 0.
        if (alphaCopy < 0) alphaCopy = 0
        if (alphaCopy > 255) alphaCopy = 255
        if (mBgDrawableAlpha == alphaCopy) return
        // The layers move in opposite directions: alpha 128 gives layer 0 an alpha of 127 and
        // layer 1 an alpha of 128. The !! relies on initialization having built the drawable.
        mTitleBgDrawable!!.getDrawable(0).alpha = 255 - alphaCopy
        mTitleBgDrawable!!.getDrawable(1).alpha = alphaCopy
        // The middle view gets the same value as a 0..1 float, so 128 becomes about 0.502.
        if (mTitleMidView != null) mTitleMidView!!.alpha = alphaCopy * 1.0f / 255
        mBgDrawableAlpha = alphaCopy
        if (mAlphaLisn != null) {
            mAlphaLisn!!.onTitleBgAlphaChanged(mBgDrawableAlpha)
        }
    }

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        if (PatchProxy.proxy(arrayOf<Any>(valueAnimator), this, changeQuickRedirect, false, 8115, arrayOf(ValueAnimator::class.java), Void.TYPE).isSupported) {
            return
        }
        // Passes false so that the running-animation guard in setAlpha does not block the
        // animator's own frames; animatedValue must be an Int.
        setAlpha(valueAnimator.animatedValue as Int, false)
    }

    val isAnimtorRunning: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8116, arrayOfNulls<Class<*>>(0), Boolean::class.javaPrimitiveType)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return mAnimator != null && mAnimator!!.isRunning
        }

    /**
     * Called with the clamped layer-1 alpha after each applied change, and not for repeated or
     * ignored values.
     */
    interface OnAlphaChangedListener {
        fun onTitleBgAlphaChanged(alpha: Int)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
