/*
 * Presents the account deregistration screen, where the user reads what is removed, ticks an
 * agreement label and confirms in a dialog before the presenter sends the request. The agreement
 * label's selected state is copied onto the next view, and that flag is the only gate the next
 * click checks. In the ConfirmDialog, the left button dismisses and calls
 * postAccountDieoutRequest, and the right button only dismisses. Callers start the screen through
 * startActivity with a PingbackPage under the "page" extra, which setupPingbackPage reads back.
 */
package com.lanrito.bantang.page.setting.dieout

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.dialog.BaseDialog
import com.ex.sdk.android.frame.dialog.ConfirmDialog
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.spans.TextSpanBuilder
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpActivity
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.usercenter.R

class AccountDieOutActivity : AbstractMvpActivity<AccountDieoutPresenter>() {


    override fun createPresenter(): AccountDieoutPresenter {
        return AccountDieoutPresenter()
    }

    override fun onCreateInitData() {
        super.onCreateInitData()
        isOnPauseBackRecorded = true
        isPageBackEventEnable = true
    }

    override fun setupPingbackPage(): PingbackPage {
        // A missing extra, or one that is not a PingbackPage, becomes null through the safe cast,
        // and that null is still passed to resetFromPage with "logout".
        val page = intent.getParcelableExtra<Parcelable>(
            "page"
        ) as? PingbackPage
        return PingbackPageUtil.resetFromPage(page, "logout")
    }

    override fun onCreateInitTitle() {
        super.onCreateInitTitle()
        addCloseText("审核申请")
        attachView(titleBar, true)
    }


    override fun onCreateInitContent() {
        super.onCreateInitContent()
        setContentView(R.layout.uc_page_setting_account_dieout_page)
        // The agree label's click handler writes to nextView, which initNextView assigns
        // afterwards. Clicks can only arrive once all three setup calls have run.
        initTipContentView()
        initAgreeView()
        initNextView()
    }


    /**
     * 下一步按钮
     */
    private var nextView: View? = null

    /**
     * 有内容的提示内容视图
     */
    private fun initTipContentView() {
        val textView = findViewById<TextView>(R.id.tvTipContent)
        // Each line starts with a bullet character followed by two spaces, and lines are split by
        // newlines.
        textView.text =
            "\u2022  身份、账户信息\n\u2022  个人隐私信息\n\u2022  以上信息注销后都会立即生效，信息不可召回"
    }

    /**
     * 同意协议视图
     */
    private fun initAgreeView() {
        findViewById<TextView>(R.id.tvAgreeLabel).setOnClickListener { v ->
            onAgreeLabelViewClick(v)
        }
        val textView = findViewById<TextView>(R.id.tvSeeAgree)
        textView.setOnClickListener { v ->
            onSeeAgreeViewClick(v)
        }
        // The colored span is appended between curly quotes, after any text the layout already
        // gives the view.
        textView.append("\u201c")
        textView.append(
            TextSpanBuilder().setText("注销协议")
                ?.setTextColor(ColorUtil.parseColor("#FF458DC7", 0))?.build()
        )
        textView.append("\u201d")
    }

    /**
     * 同意协议标签点击事件
     *
     * @param view 同意协议标签控件
     */
    private fun onAgreeLabelViewClick(view: View) {
        // On the first click both views become selected, and a second click clears both, so the
        // next view always matches the label.
        view.isSelected = !view.isSelected
        nextView?.isSelected = view.isSelected
    }

    /**
     * 查看协议标签点击事件
     *
     * @param view 查看协议控件
     */
    private fun onSeeAgreeViewClick(view: View) {
        // The current time is appended to the query, so each open requests a different address. An
        // empty title is passed.
        RouterManager.newInstance(this).startWebActivty(
            "https://m.app.example/operation/landing/367/?type=1&ts=" + System.currentTimeMillis(),
            "",
            getPingbackPage()
        )
    }

    /**
     * 下一步视图
     */
    private fun initNextView() {
        nextView = findViewById<View>(R.id.tvNext)
        if (nextView != null) {
            nextView!!.setOnClickListener { v ->
                onNextViewClick(v)
            }
        }
    }

    /**
     * 下一步视图点击事件
     *
     * @param view 下一步控件
     */
    private fun onNextViewClick(view: View) {
        // Until the agreement label is selected, clicks here are ignored without any message.
        if (view.isSelected) {
            showAccountDieOutConfirmDialog()
        }
    }

    /**
     * 显示账户确认注销弹窗
     */
    private fun showAccountDieOutConfirmDialog() {
        val dialog = ConfirmDialog(this)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setTitleText("注销账号")
        dialog.setContentText("再次确认是否注销，注销后一切权益将视为自动放弃")
        // The left button confirms the deregistration, and the right button abandons it.
        dialog.setLeftText("确认注销")
        dialog.setLeftListener { dialog1 ->
            onDieoutConfirmClick(dialog1)
        }
        dialog.setRightText("放弃注销")
        dialog.setRightListener(DismissListener)
        dialog.show()
    }

    /**
     * 注销确定事件
     *
     * @param dialog 注销确认框
     */
    private fun onDieoutConfirmClick(dialog: BaseDialog) {
        // The dialog is dismissed first, then the presenter sends the deregistration request.
        dialog.dismiss()
        getPresenter().postAccountDieoutRequest()
    }

    /**
     * Holds no state, so this single instance can serve as the abandon button of every confirm
     * dialog.
     */
    private object DismissListener : BaseDialog.ButtonListener {
        override fun onClick(dialog: BaseDialog) {
            dialog.dismiss()
        }
    }

    companion object {
        fun startActivity(activity: Activity?, page: PingbackPage?, requestCode: Int) {
            // With a null activity, nothing is started.
            if (activity == null) {
                return
            }
            val intent = Intent()
            intent.setClass(activity, AccountDieOutActivity::class.java)
            intent.putExtra("page", page)
            // Started for a result under requestCode, so the caller can react when this screen
            // finishes.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
