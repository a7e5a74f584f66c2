/*
 * An ImageSpan that reserves marginLeft plus the drawable's width plus marginRight of horizontal
 * space, and draws the drawable centred between the line's top and bottom.
 */
package com.ex.sdk.android.frame.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 文字中的图片：左右各留边距，图片在行内垂直居中
 */
open class DrawableImageSpan(context: Context, drawable: Drawable, private val marginLeft: Int, private val marginRight: Int) :
    ImageSpan(drawable) {

    /**
     * fm is left untouched, so the span does not change the line height. Width and height come
     * from the drawable's bounds, so unset bounds give a width of 0.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return marginLeft + drawable.bounds.width() + marginRight
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        // Example: top 0, bottom 40 and a drawable 24 high give a y offset of (0 + 40 - 24) / 2 =
        // 8.
        canvas.translate(x + marginLeft, (top + bottom - d.bounds.height()) / 2f)
        d.draw(canvas)
        canvas.restore()
    }
}
