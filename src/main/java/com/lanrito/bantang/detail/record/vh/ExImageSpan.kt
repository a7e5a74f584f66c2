package com.lanrito.bantang.detail.record.vh

import android.content.Context
import androidx.core.content.ContextCompat
import com.ex.sdk.android.frame.view.DrawableImageSpan

/**
 * 标题前的图标（资源图片），右侧留 marginPx 间距
 */
class ExImageSpan(context: Context, resId: Int, marginPx: Int) :
    DrawableImageSpan(context, ContextCompat.getDrawable(context, resId)!!.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }, 0, marginPx)
