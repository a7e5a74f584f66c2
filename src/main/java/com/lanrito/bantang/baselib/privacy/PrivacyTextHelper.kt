/*
 * Builds a consent paragraph by appending HTML-parsed fragments in order and marking the two
 * underlined agreement titles as clickable spans. Each span runs from the length recorded just
 * before its fragment to the builder's end just after it. The result is returned for the caller to
 * place in the TextView.
 */
package com.lanrito.bantang.baselib.privacy

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.ex.sdk.android.frame.view.LinkClickSpan

object PrivacyTextHelper {

    fun buildPrivacyText(view: TextView, userUseClickListener: View.OnClickListener?, privacyPolicyClickListener: View.OnClickListener?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append(Html.fromHtml("　　 感谢您信任并使用青柠的产品和服务。在您注册成为「青柠」用户的过程中，您需要完成「青柠」平台的注册流程并通过点击同意的形式在线签署"))
        // Recorded before the append, so the span starts at the link text's first character.
        var start = builder.length
        builder.append(Html.fromHtml("<font color='#7297DF'><u>《用户协议》</u></font>"))
        addLinkSpan(view, start, builder, userUseClickListener)
        builder.append(Html.fromHtml("和"))
        start = builder.length
        // The full stop is part of this fragment, so the second span covers it too.
        builder.append(Html.fromHtml("<font color='#7297DF'><u>《隐私政策》</u></font>。"))
        addLinkSpan(view, start, builder, privacyPolicyClickListener)
        builder.append(Html.fromHtml(" 「青柠」在此特别提醒，请您务必审阅阅读签署协议的全部条款，充分理解条款内容后点击「同意」。<br/>我们将尽全力保障您个人的隐私和信息安全。</b>"))
        return builder
    }

    /**
     * Spans from start to the current end, so it must run right after its link fragment and before
     * any further append; EXCLUSIVE_EXCLUSIVE keeps later text out of the span.
     */
    private fun addLinkSpan(view: TextView, start: Int, builder: SpannableStringBuilder, listener: View.OnClickListener?) {
        val clickSpan = LinkClickSpan(object : LinkClickSpan.OnLinkClickListener {
            override fun onLinkClick(text: String?) {
                // Passes the TextView rather than the link text to the listener; a null listener
                // makes the link inert.
                listener?.onClick(view)
            }
        }, true)
        builder.setSpan(clickSpan, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
