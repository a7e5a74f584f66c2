/*
 * A bar that starts hidden with the colours from resources. show resets it to empty and makes it
 * visible, setProgress clamps the value and redraws, and hide removes it from layout. Each draw
 * fills a rectangle from the left edge with a gradient that spans only the filled width.
 */
package com.valrabex.web.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.valrabex.web.R;

/**
 * The thin loading bar over a web page: filled from the left up to the page's load progress,
 * in a gradient from the start to the end colour.
 */
public class WebProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startColor;
    private int endColor;
    /**
     * Percent, kept within 0..100 by setProgress.
     */
    private int progress;

    public WebProgress(Context context) {
        super(context);
        startColor = context.getResources().getColor(R.color.web_progress_start);
        endColor = context.getResources().getColor(R.color.web_progress_end);
        setVisibility(GONE);
    }

    /**
     * Colours as "#RRGGBB" texts; a blank one keeps the colour the bar has.
     */
    public void setColor(String startColor, String endColor) {
        if (startColor != null && !startColor.isEmpty()) {
            // Color.parseColor throws IllegalArgumentException on text it cannot parse, such as
            // "#12".
            this.startColor = Color.parseColor(startColor);
        }
        if (endColor != null && !endColor.isEmpty()) {
            this.endColor = Color.parseColor(endColor);
        }
        invalidate();
    }

    public void show() {
        // Starting again from 0 keeps a new load from showing the last page's bar.
        progress = 0;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 1080 at progress 40 gives 1080 * 40 / 100f = 432 px filled.
        float right = getWidth() * progress / 100f;
        // Nothing is drawn at progress 0 or before layout, while the width is still 0.
        if (right <= 0) {
            return;
        }
        // The gradient ends at the filled edge, not at the view's right edge, so the end colour
        // always shows at the tip of the bar.
        paint.setShader(new LinearGradient(0, 0, right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, right, getHeight(), paint);
    }
}
