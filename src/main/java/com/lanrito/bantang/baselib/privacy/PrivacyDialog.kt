/*
 * Shows a privacy consent dialog that switches between two modes: a scrollable summary text with
 * links, and a detail mode that shows one document in a web view under a sub-title bar. Tapping a
 * link in the summary switches to detail mode and loads that document, from the network when it is
 * reachable and from a bundled asset otherwise; the sub-title back icon switches back. Agree and
 * disagree taps are passed to an optional Listener, and the dialog does not close itself. While
 * the dialog is shown, the agree button pulses: a one-time scale-up animator hands off through
 * this dialog's AnimatorListener to an endless reversing scale loop. Attaching to the window
 * restarts this pulse and detaching cancels it.
 */
package com.lanrito.bantang.baselib.privacy

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.ex.sdk.android.frame.dialog.BaseDialog
import com.ex.sdk.android.device.NetworkUtil as NetworkUtils
import com.ex.sdk.android.utils.view.ViewHelper
import com.ex.sdk.java.utils.text.StringUtils
import com.valrabex.web.base.WVJBWebView
import com.lanrito.bantang.baselib.R

/**
 * 隐私弹窗类
 *
 */
class PrivacyDialog(context: Context) : BaseDialog(context), Animator.AnimatorListener {

    private var mainTitleBar: LinearLayout? = null
    private var mainTitlePartInfo: TextView? = null
    /**
     * Read only once, in initTitleBarViews, so it must be set before the dialog is created; a null
     * or empty value keeps the layout's own text.
     */
    private var partInfoText: String? = null
    private var subTitleBar: FrameLayout? = null
    private var subTitleLabel: TextView? = null
    private var privacyCoverDiv: ScrollView? = null
    private var privacyContent: TextView? = null
    private var privacyDetailWebView: WVJBWebView? = null
    private var agreeButton: TextView? = null
    private var disAgreeButton: TextView? = null
    private var listener: Listener? = null
    /**
     * Runs once from 1.0 to 1.05 in 250 ms. When it ends, scaleRepeatAnimator takes over from the
     * same 1.05, so the button size does not jump.
     */
    private val scaleUpAnimator: ValueAnimator = ValueAnimator.ofFloat(1.0f, 1.05f).setDuration(250)
    /**
     * Repeats forever in reverse, so each 500 ms pass alternates between 1.05 to 0.9 and 0.9 to
     * 1.05.
     */
    private val scaleRepeatAnimator: ValueAnimator = ValueAnimator.ofFloat(1.05f, 0.9f).setDuration(500)

    override fun onDialogCreate(savedInstanceState: Bundle?) {
        super.onDialogCreate(savedInstanceState)
        // The layout must be set before initContentView, because every findViewById there depends
        // on it.
        setContentView(R.layout.page_splash_dialog_privacy)
        initContentView()
    }

    private fun initContentView() {

        initTitleBarViews()

        initPrivacyTextViews()

        initButtonViews()

        // Runs last because performAnimation dereferences agreeButton, which initButtonViews
        // assigns.
        startAgreeButtonBreathAnimation()
    }

    private fun initTitleBarViews() {
        mainTitleBar = findViewById<LinearLayout>(R.id.llMainTitleBar)
        mainTitlePartInfo = findViewById<TextView>(R.id.tvMainTitlePartInfo)
        if (!StringUtils.isEmpty(partInfoText)) {
            mainTitlePartInfo?.text = partInfoText
        }
        subTitleBar = findViewById<FrameLayout>(R.id.flSubTitleBar)
        subTitleLabel = findViewById<TextView>(R.id.tvSubTitleLabel)

        findViewById<ImageView>(R.id.ivSubTitleBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onSubTitleBarBackViewClick()
            }
        })
    }

    private fun initPrivacyTextViews() {
        privacyCoverDiv = findViewById<ScrollView>(R.id.svPrivacyCoverDiv)
        privacyContent = findViewById<TextView>(R.id.tvPrivacyContent)
        privacyContent?.movementMethod = LinkMovementMethod.getInstance()
        // The non-null assertion throws if the layout has no tvPrivacyContent. LinkMovementMethod,
        // set just above, is what lets the link spans built by the helper receive taps. The first
        // listener handles the user agreement and the second the privacy policy.
        privacyContent?.text = PrivacyTextHelper.buildPrivacyText(privacyContent!!,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onPrivacyCoverContentUserUseClick()
                    }
                },
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onPrivacyCoverContentPolicyClick()
                    }
                }
        )
        privacyDetailWebView = findViewById<WVJBWebView>(R.id.wvPrivacyDetail)
        // The chrome client overwrites the sub-title that switchPrivacyDetailMode set, as soon as
        // the loaded page reports its own title.
        privacyDetailWebView?.setWebViewClient(newWebViewClient())
        privacyDetailWebView?.setWebChromeClient(newWebChromeClient())
        // consume long clicks on the detail page
        privacyDetailWebView?.setOnLongClickListener(View.OnLongClickListener { true })
    }

    private fun initButtonViews() {
        agreeButton = findViewById<TextView>(R.id.tvBtnAgree)
        agreeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onPrivacyAgreeViewClick()
            }
        })
        disAgreeButton = findViewById<TextView>(R.id.tvBtnDisAgree)
        disAgreeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onPrivacyDisAgreeViewClick()
            }
        })
    }

    private fun onSubTitleBarBackViewClick() {
        switchPrivacyCoverMode()
    }

    private fun onPrivacyCoverContentUserUseClick() {
        // Detail mode is shown before loading so the web view is visible. The current-time query
        // value makes each online request URL differ from the previous one.
        switchPrivacyDetailMode("示例用户协议")
        if (NetworkUtils.isNetworkAvailable(context)) {
            privacyDetailWebView!!.loadUrl("https://m.app-host.example/operation/landing/352/?type=1&ts=" + System.currentTimeMillis())
        } else {
            privacyDetailWebView!!.loadUrl("file:///android_asset/352.html")
        }
    }

    private fun onPrivacyCoverContentPolicyClick() {
        // Follows the same online-or-asset pattern as the user agreement, with a different
        // document.
        switchPrivacyDetailMode("示例隐私权政策")
        if (NetworkUtils.isNetworkAvailable(context)) {
            privacyDetailWebView!!.loadUrl("https://m.app-host.example/operation/landing/353/?type=1&ts=" + System.currentTimeMillis())
        } else {
            privacyDetailWebView!!.loadUrl("file:///android_asset/353.html")
        }
    }

    private fun onPrivacyAgreeViewClick() {
        callbackAgreeViewClickListener()
    }

    private fun onPrivacyDisAgreeViewClick() {
        callbackDisAgreeViewClickListener()
    }

    /**
     * Undoes switchPrivacyDetailMode view by view. The cleared label keeps a stale page title from
     * showing when detail mode opens again.
     */
    private fun switchPrivacyCoverMode() {
        ViewHelper.showView(mainTitleBar)
        ViewHelper.invisibleView(subTitleBar)
        ViewHelper.goneView(privacyDetailWebView)
        ViewHelper.showView(privacyCoverDiv)
        // reset subTitle label
        subTitleLabel!!.text = ""
    }

    private fun switchPrivacyDetailMode(title: String) {
        ViewHelper.showView(subTitleBar)
        ViewHelper.invisibleView(mainTitleBar)
        ViewHelper.goneView(privacyCoverDiv)
        ViewHelper.showView(privacyDetailWebView)
        subTitleLabel!!.text = title
    }

    fun setMainTitlePartInfoText(partInfoText: String?) {
        this.partInfoText = partInfoText
    }

    /**
     * Passing null removes the listener, so agree and disagree taps then do nothing.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private fun startAgreeButtonBreathAnimation() {
        // Only scaleUpAnimator registers this dialog as its AnimatorListener, so onAnimationEnd
        // reacts only to the scale-up animation.
        scaleUpAnimator.addListener(this)
        scaleUpAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                performAnimation(animation)
            }
        })
        scaleUpAnimator.interpolator = DecelerateInterpolator()
        scaleUpAnimator.start()
    }

    private fun startRepeatAnimation() {
        scaleRepeatAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                performAnimation(animation)
            }
        })
        scaleRepeatAnimator.interpolator = DecelerateInterpolator()
        scaleRepeatAnimator.repeatMode = ValueAnimator.REVERSE
        scaleRepeatAnimator.repeatCount = ValueAnimator.INFINITE
        scaleRepeatAnimator.start()
    }

    /**
     * The cast holds because both animators are created with ofFloat. Using the same value for X
     * and Y keeps the button's proportions.
     */
    private fun performAnimation(animator: ValueAnimator) {
        val value = animator.getAnimatedValue() as Float
        agreeButton!!.setScaleX(value)
        agreeButton!!.setScaleY(value)
    }

    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so cancelling the scale-up animation
     * starts the loop as well.
     */
    override fun onAnimationEnd(animation: Animator) {
        startRepeatAnimation()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This applies to a re-attach after detach. The null check skips it before the views
        // exist, and the isStarted checks avoid restarting an animation that is already running.
        if (agreeButton != null && !scaleUpAnimator.isStarted && !scaleRepeatAnimator.isStarted) {
            scaleUpAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling scaleUpAnimator ends it, which starts the loop, so the loop is cancelled last.
        scaleUpAnimator.cancel()
        scaleRepeatAnimator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    private fun newWebViewClient(): WebViewClient {

        return object : WebViewClient() {
        }
    }

    private fun newWebChromeClient(): WebChromeClient {

        return object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Can set a null title, which leaves the sub-title label empty.
                subTitleLabel!!.text = title
            }
        }
    }

    /**
     * The dialog is not dismissed here; the listener receives this instance, and any closing is
     * left to it.
     */
    private fun callbackAgreeViewClickListener() {
        if (listener != null) {
            listener!!.onPrivacyAgreeViewClick(this)
        }
    }

    private fun callbackDisAgreeViewClickListener() {
        if (listener != null) {
            listener!!.onPrivacyDisAgreeViewClick(this)
        }
    }

    /**
     * splash dialog listener
     *
     */
    interface Listener {
        /**
         * Invoked with this dialog from callbackAgreeViewClickListener; the parameter is nullable
         * in its type, but that caller always passes a non-null value.
         */
        fun onPrivacyAgreeViewClick(dialog: PrivacyDialog?): Unit
        fun onPrivacyDisAgreeViewClick(dialog: PrivacyDialog?): Unit
    }
}
