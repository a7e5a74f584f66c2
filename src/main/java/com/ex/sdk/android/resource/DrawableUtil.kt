/*
 * Loads a drawable by resource id, returning null when no context is given.
 */
package com.ex.sdk.android.resource

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build

/**
 * Drawable 辅助类
 */

object DrawableUtil {

    fun getFromResource(context: Context?, drawableResId: Int): Drawable? {
        var drawable: Drawable? = null
        if (context != null) {
            // API 21 added Context.getDrawable, which uses the context's theme; older versions go
            // through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getDrawable(drawableResId)
            } else {
                val resource = context.resources
                if (resource != null) {
                    drawable = resource.getDrawable(drawableResId)
                }
            }
        }
        return drawable
    }
}
