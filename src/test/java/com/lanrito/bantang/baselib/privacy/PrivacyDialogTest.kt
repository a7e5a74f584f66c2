/*
 * Checks the privacy dialog while the device is offline: tapping the 《用户协议》 link in its text must
 * load the bundled local asset page into the dialog's own WebView.
 */
package com.lanrito.bantang.baselib.privacy

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.lanrito.bantang.baselib.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyDialogTest {

    @Test
    fun offlineTheUserAgreementLinkOpensTheLocalUserAgreement() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With a null active network, ConnectivityManager reports no connection, which the dialog
        // treats as offline.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val dialog = PrivacyDialog(activity).apply { show() }
        val content = dialog.findViewById<TextView>(R.id.tvPrivacyContent)
        val text = content.text as Spanned

        // single() fails the test unless exactly one clickable span covers exactly that text.
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .single { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == "《用户协议》" }
            .onClick(content)

        // The shadow records the URL of the last loadUrl call on the WebView.
        assertEquals("file:///android_asset/352.html", shadowOf(dialog.findViewById<WebView>(R.id.wvPrivacyDetail)).lastLoadedUrl)
    }
}
