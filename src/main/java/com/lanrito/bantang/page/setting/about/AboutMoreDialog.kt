/*
 * Shows a full-width dialog anchored to the bottom edge with two actions. The cancel view
 * dismisses the dialog. The forward view passes the dialog to the registered Listener and leaves
 * the rest, including dismissal, to it.
 */
package com.lanrito.bantang.page.setting.about

import android.content.Context
import android.view.Gravity
import android.view.View
import com.ex.sdk.android.app.page.dialog.ExDialog
import com.lanrito.bantang.usercenter.R

/**
 *
 *  更多操作弹框
 */

class AboutMoreDialog(context: Context) : ExDialog(context, R.style.Bantang_theme_dialog_bottom_push) {


    /**
     * Stays null until setListener is called, and while it is null the forward click does nothing
     * and the dialog stays open.
     */
    private var listener: Listener? = null


    override fun onCreateInitWindow() {

        super.onCreateInitWindow()
        // Set after the base window setup, so the dialog sits at the bottom and spans the full
        // width.
        gravity = Gravity.BOTTOM
        expandToFullWidth()

    }

    override fun onCreateInitContent() {
        setContentView(R.layout.uc_page_setting_about_more_dialog)
        findViewById<View>(R.id.tvCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }


        })
        findViewById<View>(R.id.tvForward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 注销
                val currentListener = listener
                // The field is read at click time, so a listener set after show still takes
                // effect. The dialog is not dismissed here.
                currentListener?.onAboutMoreDialogAccountDieoutItemViewClick(this@AboutMoreDialog)
            }

        })
    }

    fun setListener(lisn: Listener?) {
        listener = lisn
    }

    interface Listener {
        fun onAboutMoreDialogAccountDieoutItemViewClick(dialog: AboutMoreDialog)
    }

}
