/*
 * Self-animating spinner with no timer or animator. Each onDraw draws a 270-degree arc starting at
 * the current angle, advances the angle by 8 degrees and schedules the next frame for as long as
 * the view is VISIBLE.
 */
package com.ex.sdk.android.widget.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转的圆弧加载进度条
 */
public class WheelProgress extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Start of the arc in degrees, kept in the range 0 to 360.
     */
    private float angle;
    private int barWidth;

    public WheelProgress(Context context) {
        this(context, null);
    }

    public WheelProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFF5588FF);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public int getBarColor() {
        return barPaint.getColor();
    }

    /**
     * 圆弧线宽（像素）；未设置时按大小的十分之一
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    /**
     * 开始旋转：可见时每帧转动一次
     */
    public void spin() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Default stroke width: a 100x60 view gets max(2, 60/10) = 6px.
        float stroke = barWidth > 0 ? barWidth : Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        barPaint.setStrokeWidth(stroke);
        // Insets the oval by the full stroke width inside the padding on every side.
        bounds.set(getPaddingLeft() + stroke, getPaddingTop() + stroke,
                getWidth() - getPaddingRight() - stroke, getHeight() - getPaddingBottom() - stroke);
        canvas.drawArc(bounds, angle, 270f, false, barPaint);
        if (getVisibility() == VISIBLE) {
            // An invisible or gone view stops rescheduling frames; calling spin starts the loop
            // again.
            angle = (angle + 8f) % 360f;
            postInvalidateOnAnimation();
        }
    }
}
