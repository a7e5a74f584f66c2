/*
 * Shows short toast messages through one cached ToastCompat instance that all calls share. Each
 * show call first makes sure the instance exists, then replaces its text and shows it again. If
 * anything throws, release drops the instance, so the next call builds a new one.
 */
package com.ex.sdk.android.toast

import android.content.Context
import android.widget.Toast
import com.ex.sdk.android.context.ContextUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import me.drakeet.support.toast.ToastCompat

object ToastUtil {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Null until the first successful creation, and null again after release.
     */
    private var mToast: ToastCompat? = null

    @JvmStatic
    fun show(context: Context, textResId: Int) {
        // When PatchProxy reports the call as supported, the method returns here and runs none of
        // the code below.
        if (PatchProxy.proxy(arrayOf<Any?>(context, textResId), this, changeQuickRedirect, false, 1764,
                arrayOf<Class<*>>(Context::class.java, Int::class.java), Void.TYPE).isSupported) return
        try {
            initToastIfNull(context)
            mToast?.let {
                it.setText(textResId)
                it.show()
            }
        } catch (e: Exception) {
            // Clearing the cache means a toast that failed once is not reused.
            release()
        }
    }

    @JvmStatic
    fun show(context: Context, cs: CharSequence?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, cs), this, changeQuickRedirect, false, 1765,
                arrayOf<Class<*>>(Context::class.java, CharSequence::class.java), Void.TYPE).isSupported) return
        try {
            initToastIfNull(context)
            mToast?.let {
                it.setText(cs)
                it.show()
            }
        } catch (e: Exception) {
            release()
        }
    }

    @JvmStatic
    fun showToast(context: Context, textResId: Int) = show(context, textResId)

    private fun initToastIfNull(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 1766,
                arrayOf<Class<*>>(Context::class.java), Void.TYPE).isSupported) return
        // With no application context, nothing is created, so show stays silent unless a toast is
        // already cached.
        val appContext = ContextUtil.getApplicationContext(context) ?: return
        mToast?.let {
            // A cached toast whose view is null is rebuilt below rather than reused.
            if (it.view != null) return
        }
        mToast = ToastCompat.makeText(appContext, "", Toast.LENGTH_SHORT)
    }
    
    fun release() {
        mToast = null
    }
}
