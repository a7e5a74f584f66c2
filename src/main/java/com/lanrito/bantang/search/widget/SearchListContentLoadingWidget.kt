/*
 * Ties a BanTangGlobalLoadingView animation to the widget's visibility: show and hide first run
 * the base behaviour, then start or stop the loading view. The layout is inflated in
 * onConstructorCreateView, and the loading view is found afterwards in onConstructorInitView.
 */
package com.lanrito.bantang.search.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget
import com.lanrito.bantang.baselib.view.BanTangGlobalLoadingView
import com.lanrito.bantang.search.R

class SearchListContentLoadingWidget(mActivity: Activity) : ViewLayoutWidget(mActivity) {

    private val hostActivity = mActivity

    private lateinit var loadingView: BanTangGlobalLoadingView


    override fun onConstructorCreateView(activity: Activity, group: ViewGroup?, params: Array<Any>?): View {
        val view = LayoutInflater.from(activity).inflate(
                R.layout.bantang_search_list_loading_layout, group, false
        )
        return view
    }

    override fun onConstructorInitView(activity: Activity, view: View, params: Array<Any>?) {
        // the array is handed on as a single vararg element
        super.onConstructorInitView(activity, view, params)
        // show and hide dereference this lateinit field, so calling either before this assignment
        // throws UninitializedPropertyAccessException.
        loadingView = view.findViewById(R.id.loading_view)
    }


    override fun show() {
        super.show()
        loadingView.showLoading()
    }

    override fun hide() {
        super.hide()
        loadingView.hideLoading()
    }


}
