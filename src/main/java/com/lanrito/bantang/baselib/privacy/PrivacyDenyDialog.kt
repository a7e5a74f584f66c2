/*
 * A dialog that shows a title, an optional description and two buttons, all filled from values
 * passed to the setters before it is created. onCreate inflates the layout and copies those stored
 * values into the views once, so text set after creation is not displayed. A tap on either button
 * passes the dialog itself to the DenyListener, and nothing happens if no listener is set.
 */
package com.lanrito.bantang.baselib.privacy

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ex.sdk.android.frame.dialog.BaseDialog
import com.ex.sdk.android.graphics.drawable.GradientDrawableBuilder as ShapeBuilder
import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.utils.view.ViewHelper
import com.ex.sdk.java.utils.text.StringUtils
import com.lanrito.bantang.baselib.R

class PrivacyDenyDialog(context: Context) : BaseDialog(context) {

    private var title: String? = null
    private var desc: String? = null
    private var leftButtonText: String? = null
    private var rightButtonText: String? = null

    /**
     * Nullable; while it is null, both button taps are ignored.
     */
    private var listener: DenyListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.page_splash_privacy_deny_dialog)
        // Runs after setContentView because the view lookups need the inflated layout.
        initContentView()
    }

    fun setTipTitle(title: String?) {
        this.title = title
    }

    fun setTipDesc(desc: String?) {
        this.desc = desc
    }

    fun setLeftButtonText(leftButtonText: String?) {
        this.leftButtonText = leftButtonText
    }

    fun setRightButtonText(rightButtonText: String?) {
        this.rightButtonText = rightButtonText
    }

    fun setListener(listener: DenyListener?) {
        this.listener = listener
    }

    private fun initContentView() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText(title)

        val tvDesc = findViewById<TextView>(R.id.tvDesc)
        tvDesc.setText(desc)
        // When StringUtils.isEmpty reports desc as empty, the description view is hidden and only
        // the title and buttons show.
        if (StringUtils.isEmpty(desc)) {
            ViewHelper.hideView(tvDesc)
        }

        val tvLeftBtn = findViewById<TextView>(R.id.tvLeftBtn)
        // White fill, thin gray border, rounded corners
        tvLeftBtn.background = ShapeBuilder()
            .setSolidColor(Color.WHITE)
            .setStrokeColor(-0x6e6e66)
            .setStrokeWidth(DensityUtils.dpToPx(context, 0.48f))
            .setCornerRadius(DensityUtils.dpToPx(context, 42f).toFloat())
            .build()
        tvLeftBtn.text = leftButtonText
        // The listener is read at click time, so a listener set after the dialog is shown still
        // receives taps.
        tvLeftBtn.setOnClickListener {
            listener?.onLeftButtonViewClick(this)
        }
        val tvRightBtn = findViewById<TextView>(R.id.tvRightBtn)
        tvRightBtn.text = rightButtonText
        // The tap target is the container flRightBtn, not the tvRightBtn text view, so a tap
        // anywhere in the container counts.
        findViewById<View>(R.id.flRightBtn).setOnClickListener {
            listener?.onRightButtonViewClick(this)
        }
    }

    /**
     * Both callbacks receive the dialog that was tapped, and the code always passes a non-null
     * one, so a handler can act on it directly, for example to dismiss it.
     */
    interface DenyListener {

        fun onLeftButtonViewClick(dialog: PrivacyDenyDialog?)

        fun onRightButtonViewClick(dialog: PrivacyDenyDialog?)
    }
}
