package com.lanrito.bantang.search.view

import android.content.Context
import android.util.AttributeSet
import com.ex.sdk.android.frame.view.FlowLayout

/**
 * 搜索历史与热门搜索词的换行排列区域
 */
class SearchHistoryLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FlowLayout(context, attrs)
