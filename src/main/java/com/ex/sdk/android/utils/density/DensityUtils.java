package com.ex.sdk.android.utils.density;

import android.content.Context;

import com.ex.sdk.android.resource.DimensUtil;

/**
 * dp to px for Java callers, by DimensUtil's rule.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return DimensUtil.INSTANCE.dip2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
