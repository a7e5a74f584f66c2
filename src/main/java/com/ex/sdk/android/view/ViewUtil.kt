package com.ex.sdk.android.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object ViewUtil {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 将View设为【可见】状态，若View实例为非null，且原既不可见，则返回true，否则返回false
     * @param view View
     */
    fun show(view: View?): Boolean {
        // When a Robust patch handles this method, its boolean result is returned and the rest of
        // the body is skipped. Every method in this object follows the same pattern.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 1822,
            arrayOf<Class<*>>(View::class.java), Boolean::class.java)
        if (result.isSupported) return result.result as Boolean
        view ?: return false
        // An already visible view returns false, so true always means the visibility actually
        // changed. hide and gone follow the same rule.
        if (view.visibility == View.VISIBLE) {
            return false
        }
        view.visibility = View.VISIBLE
        return true
    }

    /**
     * 将View设为【不可见】状态，若View实例为非null，且原既不隐藏，则返回true，否则返回false
     * @param view View
     */
    fun hide(view: View?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 1823,
            arrayOf<Class<*>>(View::class.java), Boolean::class.java)
        if (result.isSupported) return result.result as Boolean
        view ?: return false
        if (view.visibility == View.INVISIBLE) {
            return false
        }
        view.visibility = View.INVISIBLE
        return true
    }

    /**
     * 将View设为【消失/隐藏】状态，若View实例为非null，且原既不隐藏，则返回true，否则返回false
     * @param view View
     */
    fun gone(view: View?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 1824,
            arrayOf<Class<*>>(View::class.java), Boolean::class.java)
        if (result.isSupported) return result.result as Boolean
        view ?: return false
        if (view.visibility == View.GONE) {
            return false
        }
        view.visibility = View.GONE
        return true
    }

    fun isVisible(v: View?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 1825,
            arrayOf<Class<*>>(View::class.java), Boolean::class.java)
        if (result.isSupported) return result.result as Boolean
        // A null view counts as not visible, and so do views that are INVISIBLE or GONE.
        return v != null && v.visibility == View.VISIBLE
    }

    /**
     * 按宽度调整View的LayoutParams：measureW与measureH均大于0时，按其宽高比由scaleW算出高度，否则高度取defScaleH
     * @return Boolean LayoutParams有变化时返回true
     */
    fun scaleLayoutParamsByWidth(
        view: View?,
        measureW: Float,
        measureH: Float,
        scaleW: Int,
        defScaleH: Int
    ): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(view, measureW, measureH, scaleW, defScaleH), this, changeQuickRedirect, false, 1828,
            arrayOf<Class<*>>(View::class.java, Float::class.java, Float::class.java, Int::class.java, Int::class.java),
            Boolean::class.java
        )
        if (result.isSupported) return result.result as Boolean
        view ?: return false

        // A view without layout params is left unchanged and the method returns false.
        view.layoutParams?.let {
            var newHeight = defScaleH
            // If either measured side is zero or negative, the ratio cannot be used and defScaleH
            // is kept.
            if (measureW > 0f && measureH > 0f) {
                // The result is truncated toward zero. For example, scaleW 300 with measureW 200
                // and measureH 100 gives 300 * 0.5 = 150.
                newHeight = (scaleW * (measureH / measureW)).toInt() //按宽高比算出高度
            }
            // Setting layoutParams again requests a new layout, so it is done only when the width
            // or height differs.
            if (it.width != scaleW || it.height != newHeight) {
                it.width = scaleW
                it.height = newHeight
                view.layoutParams = it
                return true
            }
        }
        return false
    }

    /**
     * Inflate a new view hierarchy from the specified xml resource. Throws
     * [InflateException] if there is an error.
     *
     * @param layoutResId ID for an XML layout resource to load (e.g.,
     * `R.layout.main_page`)
     *
     * @param rootView Optional view to be the parent of the generated hierarchy (if
     * `attachToRoot` is true), or else simply an object that
     * provides a set of LayoutParams values for root of the
     * returned hierarchy (if `attachToRoot` is false.)
     *
     * @param attachToRoot Whether the inflated hierarchy should be attached to
     * the `rootView` parameter? If false, `rootView` is only used
     * to create the correct subclass of LayoutParams for
     * the root view in the XML.
     *
     * @return The root View of the inflated hierarchy. If rootView was supplied and
     * `attachToRoot` is true, this is rootView; otherwise it is the root
     * of the inflated XML file. Null if context is null.
     */
    @JvmOverloads
    fun inflateLayout(context: Context?, layoutResId: Int, rootView: ViewGroup? = null, attachToRoot: Boolean = false): View? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(context, layoutResId, rootView, (if (attachToRoot) 1 else 0).toByte()), this,
            changeQuickRedirect, false, 1832,
            arrayOf<Class<*>>(Context::class.java, Int::class.java, ViewGroup::class.java, Boolean::class.java),
            View::class.java
        )
        if (result.isSupported) return result.result as View?
        context ?: return null
        // Errors thrown by inflate are not caught here and reach the caller.
        return getLayoutInflater(context)?.inflate(layoutResId, rootView, attachToRoot)
    }

    private fun getLayoutInflater(context: Context?): LayoutInflater? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 1836,
            arrayOf<Class<*>>(Context::class.java), LayoutInflater::class.java)
        if (result.isSupported) return result.result as LayoutInflater?
        return when (context) {
            null -> null
            is Activity -> context.layoutInflater
            else -> LayoutInflater.from(context)
        }
    }

    fun setBackground(view: View?, drawable: Drawable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, drawable), this, changeQuickRedirect, false, 1839,
                arrayOf<Class<*>>(View::class.java, Drawable::class.java), Void.TYPE).isSupported) return
        // A null view is ignored, while a null drawable removes the current background.
        if (view != null) {
            ViewCompat.setBackground(view, drawable)
        }
    }
}
