/*
 * Reads the StarryView styleable attributes of a layout once, in the constructor, into three
 * public fields. An attribute the layout leaves out keeps its field at 0.
 */
package com.ex.sdk.android.vangogh.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ex.sdk.android.R;

/**
 * The StarryView attributes of a layout: corner radius, placeholder drawable and image scale type
 * (0 fitXY, the default, ... 8 fitBottomStart).
 */
public class StarryViewAttribute {

    public float roundCornerRadius;
    public int placeholderResId;
    public int scaleType;

    public StarryViewAttribute(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled after the last read. That is why all three values are
        // copied into fields first.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StarryView);
        roundCornerRadius = array.getDimension(R.styleable.StarryView_roundCornerRadius, 0);
        placeholderResId = array.getResourceId(R.styleable.StarryView_placeholder, 0);
        scaleType = array.getInt(R.styleable.StarryView_scaleType, 0);
        array.recycle();
    }
}
