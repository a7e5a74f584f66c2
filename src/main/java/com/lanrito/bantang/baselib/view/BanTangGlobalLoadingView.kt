/*
 * Shows the global loading drawable and pulses its alpha while visible. Each showLoading call
 * starts a fresh animation, and hideLoading stops it before hiding the view.
 */
package com.lanrito.bantang.baselib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatImageView
import com.lanrito.bantang.baselib.R

/**
 * 全局加载中指示：显示时闪烁，隐藏时停止
 */
class BanTangGlobalLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.bantang_baselib_global_loading)
    }

    fun showLoading() {
        visibility = View.VISIBLE
        // Fades from full opacity to 30% over 500 ms and back, repeating until clearAnimation is
        // called.
        startAnimation(AlphaAnimation(1f, 0.3f).apply {
            duration = 500
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    fun hideLoading() {
        // Clearing first stops the repeating animation, which would otherwise stay attached to the
        // hidden view.
        clearAnimation()
        visibility = View.GONE
    }
}
