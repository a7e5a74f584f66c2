/*
 * Binds one product row in a RecyclerView list: a cover image, the price, a title with an optional
 * leading icon, a shop name and a short service-promise line. onInitConvertView looks up the child
 * views once and stores them in lateinit fields, so it must run before invalidateConvertView,
 * which fills them from a BaseProductBean for each bind. The title and service line are built by
 * private helpers, and checkShowViewState hides any text view whose text comes out empty. Every
 * method first asks PatchProxy.proxy and returns early when that call reports it as supported.
 */
package com.lanrito.bantang.detail.record.vh

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.frame.view.JzydTextView
import com.lanrito.bantang.detail.record.vh.ExImageSpan
import com.ex.sdk.android.utils.density.DensityUtils as DensityUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.util.collection.ListUtil
import com.ex.sdk.text.TextUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.baselib.util.BantangFontUtils
import com.lanrito.bantang.baselib.util.PriceUtil
import com.lanrito.bantang.baselib.util.ProductUtil
import com.lanrito.bantang.detailpage.R

/**
 * 商品 VH
 */
class RecordProductViewHolder(viewGroup: ViewGroup) :
    ExRecyclerBaseViewHolder<BaseProductBean>(viewGroup, R.layout.detail_vh_record_product) {

    /**
     * Lateinit references filled by onInitConvertView; reading any of them before that call
     * throws.
     */
    private lateinit var mAivCover: FrescoImageView
    private lateinit var mTvTitle: JzydTextView
    private lateinit var mTvPlatform: JzydTextView
    private lateinit var mTvPrice: JzydTextView
    private lateinit var mTvMore: JzydTextView
    private lateinit var mVSplit: View

    /**
     * Registers the holder itself as the row's click listener, then caches each child view by id.
     */
    override fun onInitConvertView(convertView: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(convertView), this, changeQuickRedirect, false, 7740, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) return
        convertView.setOnClickListener(this)
        mAivCover = convertView.findViewById(R.id.aivCover)
        mTvTitle = convertView.findViewById(R.id.tvTitle)
        mTvPlatform = convertView.findViewById(R.id.tvPlatform)
        mTvPrice = convertView.findViewById(R.id.tvPrice)
        mTvMore = convertView.findViewById(R.id.tvMore)
        mVSplit = convertView.findViewById<View>(R.id.vSplit)
    }

    /**
     * Order is cover, price (15/15 sizes with the Helvetica Neue typeface), title, service line,
     * then the shop name.
     */
    override fun invalidateConvertView(item: BaseProductBean) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 7741, arrayOf<Class<*>>(BaseProductBean::class.java), Void.TYPE).isSupported) return
        mAivCover.setImageUriByLp(item.pic)
        PriceUtil.invalidPrice(mTvPrice, item.finalPrice, 15, 15,
                BantangFontUtils.obtainHelveticaNeueTypeface(BanTangAppInitialize.getApp()))
        invalidateTitle(item)
        invalidateServicePromise(item)
        val shopInfo = item.shopInfo
        // A missing shop or shop name becomes an empty string, so checkShowViewState hides the
        // platform view instead of showing stale text.
        val shopName = shopInfo?.shopName ?: ""
        checkShowViewState(mTvPlatform, shopName)
    }

    private fun invalidateTitle(item: BaseProductBean) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 7743, arrayOf<Class<*>>(BaseProductBean::class.java), Void.TYPE).isSupported) return
        val shopResId = ProductUtil.getShopResId(item)
        // A resource id of 0 means no shop icon, so the raw title is shown as is.
        if (shopResId == 0) {
            mTvTitle.setText(item.title)
        } else {
            // A null title skips span building and sets null text.
            val title = item.title?.let { setExImageSpan(it, shopResId) }
            mTvTitle.setText(title)
        }
    }

    private fun invalidateServicePromise(item: BaseProductBean) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 7744, arrayOf<Class<*>>(BaseProductBean::class.java), Void.TYPE).isSupported) return
        // At most three promises are shown, e.g. five entries keep only the first three, joined as
        // "a · b · c"; three or fewer are joined whole.
        val servicePromise = if ((item.servicePromise?.size ?: 0) > 3) {
            ListUtil.joinToString(item.servicePromise?.subList(0, 3), " ${Typography.middleDot} ", true, null)
        } else {
            ListUtil.joinToString(item.servicePromise, " ${Typography.middleDot} ", true, null)
        }
        checkShowViewState(mTvMore, servicePromise)
    }

    /**
     * Prepends one "#" placeholder per resource id and covers it with an ExImageSpan of that
     * drawable, 6dp being passed as the extra size argument. The loop runs from the last id back
     * to the first, so for ids [a, b] and title "T" it first makes "#T" with b, then "##T" with a
     * at index 0. Inserting at 0 shifts b's span to 1..2, so the icons end up in argument order
     * before the title.
     */
    private fun setExImageSpan(title: String, vararg resIds: Int): SpannableStringBuilder? {
        val result = PatchProxy.proxy(arrayOf<Any?>(title, resIds), this, changeQuickRedirect, false, 7745, arrayOf<Class<*>>(String::class.java, IntArray::class.java), SpannableStringBuilder::class.java)
        if (result.isSupported) return result.result as SpannableStringBuilder?
        val spannableStringBuilder = SpannableStringBuilder(title)
        val context = convertView.context
        var i = resIds.size - 1
        while (true) {
            if (i < 0) {
                break
            }
            spannableStringBuilder.insert(0, "#")
            // The span always covers index 0..1, the placeholder just inserted; earlier spans move
            // right with the text.
            spannableStringBuilder.setSpan(ExImageSpan(context, resIds[i],
                    DensityUtil.dip2px(context, 6f)), 0, 1, 1)
            i--
        }
        return spannableStringBuilder
    }

    /**
     * Empty text hides the view; otherwise the text is set before the view is shown.
     */
    private fun checkShowViewState(textView: JzydTextView, text: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(textView, text), this, changeQuickRedirect, false, 7746, arrayOf<Class<*>>(JzydTextView::class.java, String::class.java), Void.TYPE).isSupported) return
        if (TextUtil.isEmpty(text)) {
            ViewUtil.hide(textView)
        } else {
            textView.setText(text)
            ViewUtil.show(textView)
        }
    }

    /**
     * Shared by every guard call in this class through PatchProxy.proxy.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
