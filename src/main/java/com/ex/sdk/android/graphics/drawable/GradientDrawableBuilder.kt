/*
 * Collects fill, gradient, stroke and corner settings through chainable setters and turns them
 * into a new GradientDrawable in build(). Each setter only stores a field and returns the builder.
 * Build reads the fields once, so call it after the setters; later changes do not affect drawables
 * already built.
 */
package com.ex.sdk.android.graphics.drawable

import android.graphics.drawable.GradientDrawable

/**
 * [GradientDrawable] 构建器
 */
class GradientDrawableBuilder() {
    /**
     * Zero means no solid fill: build skips setColor for 0, so fully transparent black cannot be
     * set explicitly.
     */
    private var color: Int = 0
    private var strokeWidth: Int = 0
    /**
     * Used only when strokeWidth is positive.
     */
    private var strokeColor: Int = 0
    private var cornerRadius: Float = 0f
    private var gradientOrientation: GradientDrawable.Orientation? = null
    private var gradientColors: Array<Int>? = null

    fun setColor(color: Int): GradientDrawableBuilder {
        this.color = color
        return this
    }

    fun setSolidColor(color: Int): GradientDrawableBuilder = setColor(color)

    fun setGradientOrientation(gradientOrientation: GradientDrawable.Orientation): GradientDrawableBuilder {
        this.gradientOrientation = gradientOrientation
        return this
    }

    fun setGradientOrientationTB(): GradientDrawableBuilder {
        return setGradientOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
    }

    /**
     * 设置渐变色
     * @param colors 颜色数组
     * @return [GradientDrawableBuilder]
     */
    fun setGradientColors(colors: Array<Int>): GradientDrawableBuilder {
        this.gradientColors = colors
        return this
    }

    /**
     * 设置渐变色
     * @param startColor [Int] 开始颜色
     * @param endColor [Int] 结束颜色
     * @return [GradientDrawableBuilder]
     */
    fun setGradientColors(startColor: Int, endColor: Int): GradientDrawableBuilder {
        return setGradientColors(
            arrayOf(
                startColor,
                endColor
            )
        )
    }

    fun setStrokeWidth(strokeWidth: Int): GradientDrawableBuilder {
        this.strokeWidth = strokeWidth
        return this
    }

    fun setStrokeColor(strokeColor: Int): GradientDrawableBuilder {
        this.strokeColor = strokeColor
        return this
    }

    fun setCornerRadius(cornerRadius: Float): GradientDrawableBuilder {
        this.cornerRadius = cornerRadius
        return this
    }

    fun build(): GradientDrawable {
        val drawable = when {
            // A gradient is used only when both orientation and colors are set; with just one, the
            // drawable starts plain. A nonzero color applied below turns it into a solid fill.
            gradientOrientation != null && gradientColors != null -> GradientDrawable(
                gradientOrientation!!,
                gradientColors!!.toIntArray()
            )
            else -> GradientDrawable()
        }
        if (color != 0) {
            drawable.setColor(color)
        }
        // For example, width 2 with strokeColor left at 0 draws a transparent 2-pixel border.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor)
        }
        // Zero or negative radii leave the corners square.
        if (cornerRadius > 0) {
            drawable.cornerRadius = cornerRadius
        }
        return drawable
    }
}
