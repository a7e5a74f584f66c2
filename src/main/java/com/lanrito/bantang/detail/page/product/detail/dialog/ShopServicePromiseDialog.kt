/*
 * Shows a bottom-anchored, full-width dialog that lists a shop's service promises, one inflated
 * row per ServicePromise, with a close icon and a confirm button that both dismiss it.
 * setShopServicePromise and setPage only store values. Rows are built from whatever list is stored
 * when onCreateInitContent runs, so the list must be set before then. A row whose promise has a
 * non-empty url gets a blue " 查看详情" link and an arrow icon. Tapping that row opens the url in a
 * web page, tagged with the stored PingbackPage.
 */
package com.lanrito.bantang.detail.page.product.detail.dialog

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.ex.sdk.android.app.page.dialog.ExDialog
import com.ex.sdk.android.device.NetworkUtil
import com.ex.sdk.android.graphics.drawable.GradientDrawableBuilder
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.view.LayoutParamsUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.utils.span.SpanUtils as SpanUtil
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.detail.common.bean.ServicePromise
import com.lanrito.bantang.detailpage.R

/**
 * 产品详情页/商家服务弹窗
 */
class ShopServicePromiseDialog(context: Context) : ExDialog(context, R.style.Bantang_theme_dialog_bottom_push) {

    /**
     * Assigned in initConfirmButton and read by inflateShopServicesView, so it must be set before
     * any rows are added.
     */
    private lateinit var servicesLayout: LinearLayout

    /**
     * Passed by PromiseClickListener to the web route as the pingback page when a promise link
     * opens.
     */
    private var mPage: PingbackPage? = null
    private var mServices: List<ServicePromise>? = null


    override fun onCreateInitWindow() {
        super.onCreateInitWindow()
        // Bottom gravity plus full width makes the dialog sit as a bottom sheet, matching the
        // bottom-push theme passed to the constructor.
        gravity = Gravity.BOTTOM
        expandToFullWidth()
    }

    override fun onCreateInitContent() {
        // Must come first, because both init methods look up views inside this layout.
        setContentView(R.layout.detail_page_product_detail_dialog_shop_service_promise)
        initCloseButton()
        initConfirmButton()
    }

    fun setShopServicePromise(services: List<ServicePromise>?) {
        mServices = services
    }

    fun setPage(page: PingbackPage?) {
        mPage = page
    }


    private fun initCloseButton() {
        findViewById<View>(R.id.ivClose)
                .setOnClickListener {
                    dismiss()
                }
    }

    private fun initConfirmButton() {
        // Must run before inflateShopServicesView, which adds each row to this container.
        servicesLayout = findViewById(R.id.llShopServices)
        inflateShopServicesView(mServices)

        val confirmButton = findViewById<View>(R.id.tvConfirm)
        // Gives the confirm button a red background with 2dp rounded corners. The 0 is the
        // fallback colour passed to parseColor.
        ViewUtil.setBackground(confirmButton, GradientDrawableBuilder()
                .setCornerRadius(DimensUtil.dip2px(context, 2f).toFloat())
                .setColor(ColorUtil.parseColor("#FFFF0026", 0))
                .build())
        confirmButton.setOnClickListener {
            dismiss()
        }
    }

    private fun inflateShopServicesView(services: List<ServicePromise>?) {
        services?.forEachIndexed { index, it ->
            val spacing = DimensUtil.dip2px(context, 15f)
            // The return leaves inflateShopServicesView itself, not just this lambda, so a null
            // inflation skips this row and every row after it.
            var itemView = ViewUtil.inflateLayout(context, R.layout.detail_page_product_detail_dialog_shop_service_promise_item, null) ?: return
            val tvTitle = itemView.findViewById<JzydTextView>(R.id.tvTitle)
            tvTitle.text = it.tag

            val tvDesc = itemView.findViewById<JzydTextView>(R.id.tvDesc)
            val builder = SpannableStringBuilder()
            builder.append(SpanUtil.createSizeColorSpan(it.desc, 12, Color.parseColor("#2a2b2d")))
            if (!it.url.isNullOrEmpty()) {
                val url = it.url
                val moreText = SpannableString(" 查看详情")
                // The span covers indices 0 to 5, which is the whole string: a space plus four
                // characters.
                moreText.setSpan(ForegroundColorSpan(ColorUtil.parseColor("#458DC7", 0)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val moreImageSpan = SpannableString("imagespan")
                // The placeholder text "imagespan" is drawn as the arrow drawable across its full
                // length, bottom-aligned with the text.
                moreImageSpan.setSpan(ImageSpan(servicesLayout.context, R.drawable.detail_page_product_detail_dialog_shop_service_promise_item_arrow, ImageSpan.ALIGN_BOTTOM), 0, moreImageSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(moreText)
                builder.append(moreImageSpan)
                // Only rows with a url get a listener, and the whole description TextView becomes
                // clickable, not just the link text.
                tvDesc.setOnClickListener(PromiseClickListener(it, url, this))
            }
            tvDesc.text = builder


            val params = LayoutParamsUtil.createLayoutParams()
            // Only rows after the first get a top margin, so three rows get margins of 0, 15dp and
            // 15dp.
            if (index > 0) params.topMargin = spacing
            servicesLayout.addView(itemView, params)
        }
    }

    /**
     * Keeps the dialog so it can read its context and its private mPage. Opening a link does not
     * dismiss the dialog.
     */
    class PromiseClickListener(val promise: ServicePromise, val url: String?, val dialog: ShopServicePromiseDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            // With no network, shows a toast and opens nothing.
            if (NetworkUtil.isNetworkDisable(dialog.context)) {
                ToastUtil.show(dialog.context!!, R.string.toast_network_none)
                return
            }
            if (promise.url != null) {
                // Passes an empty string as the second argument.
                RouterManager.newInstance(dialog.context).startWebActivty(url, "", dialog.mPage)
            }
        }
    }
}
