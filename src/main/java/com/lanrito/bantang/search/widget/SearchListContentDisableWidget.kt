/*
 * Inflates a placeholder view holding a tip text, a tip image and an action button, and switches
 * it between an empty-result state and a load-failure state. The views are looked up once in
 * onConstructorCreateView, so either state method must be called only after that has run.
 */
package com.lanrito.bantang.search.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ex.sdk.android.utils.view.ViewHelper
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget
import com.lanrito.bantang.search.R

class SearchListContentDisableWidget(mActivity: Activity) : ViewLayoutWidget(mActivity) {

    private val hostActivity = mActivity

    /**
     * These lateinit fields are set only in onConstructorCreateView, and reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var tipsView: TextView
    private lateinit var tipsImageView: ImageView
    private lateinit var goNextView: TextView


    override fun onConstructorCreateView(activity: Activity, group: ViewGroup?, params: Array<Any>?): View {
        val view = LayoutInflater.from(activity).inflate(
                R.layout.bantang_search_list_content_disable_layout, group, false
        )
        tipsView = view.findViewById(R.id.tvTips)
        tipsImageView = view.findViewById(R.id.ivTips)
        goNextView = view.findViewById(R.id.tvGoNext)
        return view
    }


    fun invalite4Empty() {
        tipsView.text = "没有找到相关宝贝 试试其他搜索词"
        tipsImageView.setImageResource(R.drawable.bantang_search_content_empty)
        // The empty state offers no action, so the button is hidden. A later failure call shows it
        // again.
        ViewHelper.hide(goNextView)
    }


    fun invalite4Failure(onClickListener: View.OnClickListener) {
        tipsView.text = "数据获取失败,点击重试"
        tipsImageView.setImageResource(R.drawable.bantang_baselib_core_ic_network_failed)
        ViewHelper.show(goNextView)
        // Each call replaces the previous listener, so only the most recent retry handler runs on
        // click.
        goNextView.setOnClickListener(onClickListener)
    }


}
