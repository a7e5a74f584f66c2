/*
 * Builds view layout params in one call: LinearLayout rows, margin params of any size, and
 * FrameLayout params with gravity. Several functions are aliases. createLayoutParams with gravity,
 * createParams and createFrameParams give the same FrameLayout params, and createLinearParams
 * equals the no-argument createLayoutParams. @JvmStatic lets Java call every function as a static
 * method of LayoutParamsUtil.
 */
package com.ex.sdk.android.view

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * Layout params built in one call; margin params where callers set margins, and a parent of
 * another kind converts them, keeping the margins.
 */
object LayoutParamsUtil {

    /**
     * The platform constants for filling the parent and for sizing to content, used for either
     * dimension.
     */
    private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Full width, own height: one row of a vertical list. */
    @JvmStatic
    fun createLayoutParams(): LinearLayout.LayoutParams = LinearLayout.LayoutParams(MATCH, WRAP)

    @JvmStatic
    fun createLayoutParams(width: Int, height: Int): ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(width, height)

    @JvmStatic
    fun createLayoutParams(width: Int, height: Int, gravity: Int): FrameLayout.LayoutParams = createFrameParams(width, height, gravity)

    @JvmStatic
    fun createParams(width: Int, height: Int, gravity: Int): FrameLayout.LayoutParams = createFrameParams(width, height, gravity)

    @JvmStatic
    fun createFrameParams(width: Int, height: Int, gravity: Int): FrameLayout.LayoutParams = FrameLayout.LayoutParams(width, height, gravity)

    @JvmStatic
    fun createLinearParams(): LinearLayout.LayoutParams = createLayoutParams()

    @JvmStatic
    fun createFullParams(): FrameLayout.LayoutParams = FrameLayout.LayoutParams(MATCH, MATCH)

    /**
     * Full width and own height like createLayoutParams(), but as plain margin params rather than
     * LinearLayout params. Gravity or weight must therefore come from a parent's conversion.
     */
    @JvmStatic
    fun defaultParams(): ViewGroup.MarginLayoutParams = createLayoutParams(MATCH, WRAP)

    @JvmStatic
    fun wrapContent(): ViewGroup.MarginLayoutParams = createLayoutParams(WRAP, WRAP)

    @JvmStatic
    fun sized(width: Int, height: Int): ViewGroup.MarginLayoutParams = createLayoutParams(width, height)
}
