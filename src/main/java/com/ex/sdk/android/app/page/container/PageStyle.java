/*
 * Reads the title-bar look from the ExPageStyle attributes of the context's theme into public
 * fields, which PageContainer.getTitleBar uses. A value of 0 means unset: a height of 0 falls back
 * to wrap content, a background of 0 is not applied, and a margin of 0 adds no top offset. Both
 * text colors default to black.
 */
package com.ex.sdk.android.app.page.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.ex.sdk.android.R;
import com.ex.sdk.android.widget.view.nav.TitleBar;

public class PageStyle {

    public int titleBarHeight;
    public int titleBarBackground;
    public int titleBarContentMargin;
    public TitleBar.TitleBarStyle titleBarStyle;

    public PageStyle(Context context) {
        // Called without an AttributeSet, so only the theme supplies values.
        TypedArray ta = context.obtainStyledAttributes(R.styleable.ExPageStyle);
        this.titleBarHeight = ta.getDimensionPixelSize(R.styleable.ExPageStyle_ExPageTitleBarHeight, 0);
        this.titleBarBackground = ta.getResourceId(R.styleable.ExPageStyle_ExPageTitleBarBgResId, 0);
        this.titleBarContentMargin = ta.getDimensionPixelSize(R.styleable.ExPageStyle_ExPageTitleBarContentMargin, 0);
        this.titleBarStyle = new TitleBar.TitleBarStyle();
        this.titleBarStyle.backIconResId = ta.getResourceId(R.styleable.ExPageStyle_ExPageTitleBarBackIcon, 0);
        this.titleBarStyle.middleTextColor = ta.getColor(R.styleable.ExPageStyle_ExPageTitleBarMiddleTextColor, Color.BLACK);
        this.titleBarStyle.middleTextSize = ta.getDimensionPixelSize(R.styleable.ExPageStyle_ExPageTitleBarMiddleTextSize, 0);
        this.titleBarStyle.sideTextColor = ta.getColor(R.styleable.ExPageStyle_ExPageTitleBarSideTextColor, Color.BLACK);
        this.titleBarStyle.sideTextSize = ta.getDimensionPixelSize(R.styleable.ExPageStyle_ExPageTitleBarSideTextSize, 0);
        // Must come after the last read; the TypedArray cannot be used once it has been recycled.
        ta.recycle();
    }
}
