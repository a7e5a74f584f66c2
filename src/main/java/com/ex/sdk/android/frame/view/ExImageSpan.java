/*
 * Java image span that keeps left and right margins and centres its drawable vertically between
 * the line's top and bottom. It works like DrawableImageSpan but computes the offset in integers.
 */
package com.ex.sdk.android.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片span：图片两侧留出间距，竖直方向与文字居中
 */
public class ExImageSpan extends ImageSpan {
    private final int marginLeft;
    private final int marginRight;

    public ExImageSpan(Context context, Drawable drawable, int marginLeft, int marginRight) {
        super(drawable);
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is taken as the right edge of the bounds, which equals the drawable's width
        // when the bounds start at 0. fm is not changed, so the line keeps the text's height.
        return marginLeft + getDrawable().getBounds().right + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Integer division rounds down: top 10, bottom 45 and a drawable whose bounds end at 24
        // give 10 + (35 - 24) / 2 = 15.
        int transY = top + (bottom - top - drawable.getBounds().bottom) / 2;
        canvas.translate(x + marginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
