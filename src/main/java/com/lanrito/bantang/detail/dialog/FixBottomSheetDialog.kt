/*
 * Extends BottomSheetDialog so that, when started, its sheet opens at a given peek height.
 * setContentView records the view, and onStart calls fixHeight. fixHeight takes the content view's
 * parent as the sheet, configures its BottomSheetBehavior and pins it to the top centre of the
 * coordinator layout.
 */
package com.lanrito.bantang.detail.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * BottomSheetDialog修复高度
 *
 */
class FixBottomSheetDialog(context: Context?, height: Int, themeId: Int) :
    BottomSheetDialog(context!!, themeId) {
    private var contentView: View? = null
    private var height = 0
    override fun onStart() {
        super.onStart()
        fixHeight()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        contentView = view
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        contentView = view
    }

    private fun fixHeight() {
        // A height of 0, or a dialog whose setContentView was never called, keeps the stock
        // behaviour.
        if (contentView == null || height == 0) {
            return
        }
        val view = contentView!!.parent as View
        val behavior = BottomSheetBehavior.from(view)
        // 设置初始显示高度
        behavior.peekHeight = height
        behavior.skipCollapsed = true
        behavior.isHideable = true
        // 拖动时退回折叠状态
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // A drag is answered by forcing STATE_COLLAPSED, so the sheet returns to the
                    // peek height instead of following the finger.
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // 设置起始点
        val params = view.layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        view.layoutParams = params
    }

    init {
        this.height = height
    }
}
