package com.ex.sdk.android.utils.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ex.sdk.android.resource.DrawableUtil;

public class DrawableUtils {

    public static Drawable getDrawable(Context context, int drawableResId) {
        return DrawableUtil.INSTANCE.getFromResource(context, drawableResId);
    }
}
