/*
 * Binds one search record into a list row with a cover image, a name, up to four part contents
 * split by thin gray bars, a reference price line and a colored safety score badge.
 * onInitConvertView looks up the child views once and stores them in the lateinit fields.
 * invalidateConvertView then fills those fields for each item, so it depends on the lookup having
 * run first. Both methods return early when PatchProxy reports that it handled the call.
 */
package com.lanrito.bantang.search.viewholder.list.content

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup

import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.text.ExTextView
import com.ex.sdk.android.frame.view.ExImageSpan
import com.ex.sdk.util.collection.ListUtil
import com.ex.sdk.utils.numeric.NumberUtil
import com.ex.sdk.text.TextUtil
import com.ex.sdk.android.graphics.drawable.GradientDrawableBuilder
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.spans.TextSpanUtil
import com.ex.sdk.android.view.ViewUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.util.PriceUtil
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.bean.remote.list.SearchRecordCodeBean

/**
 * 描述：搜索-信息list-item
 */
class SearchIngredientListItemViewHolder(parent: ViewGroup) : ExRecyclerBaseViewHolder<SearchRecordCodeBean>(parent, R.layout.bantang_search_list_ingredient_item_layout) {
    private lateinit var mFivCover: FrescoImageView
    private lateinit var mTitle: ExTextView
    private lateinit var mEffectText: ExTextView
    private lateinit var mHighLightPrice: ExTextView
    private lateinit var mSafePoint: ExTextView
    private lateinit var mBottomDivider: View

    /**
     * Shared by every instance and passed to each PatchProxy.proxy check below.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onInitConvertView(convertView: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(convertView), this, changeQuickRedirect, false, 9519, arrayOf<Class<*>?>(View::class.java), Void.TYPE).isSupported) {
            return
        }
        mFivCover = convertView.findViewById<FrescoImageView>(R.id.fiv_cover)
        mTitle = convertView.findViewById<ExTextView>(R.id.title)
        mEffectText = convertView.findViewById<ExTextView>(R.id.effect_text)
        mHighLightPrice = convertView.findViewById<ExTextView>(R.id.high_light_price)
        mSafePoint = convertView.findViewById<ExTextView>(R.id.safe_point)
        mBottomDivider = convertView.findViewById(R.id.bottom_divider)
        // The holder itself is the click listener, so a tap anywhere on the row goes through it.
        convertView.setOnClickListener(this)
    }

    override fun invalidateConvertView(item: SearchRecordCodeBean) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 9520, arrayOf<Class<*>?>(SearchRecordCodeBean::class.java), Void.TYPE).isSupported) {
            return
        }
        mFivCover.setImageUri(item.pic)
        mTitle.text = item.cnName
        // A null or empty partContents hides the effect line instead of showing an empty span.
        if (item.partContents.isNullOrEmpty()) {
            ViewUtil.hide(mEffectText)
        } else {
            ViewUtil.show(mEffectText)

            val effectSPB = SpannableStringBuilder()
            val contentList = item.partContents

            //显示成分前四
            var size = contentList!!.size
            // Caps the count at four: six contents show four entries and three separators, while
            // two contents show both with one separator.
            if (size > 3) size = 4
            for (i in 0 until size) {
                // ListUtil.getItem can return null for an entry, and that entry is skipped with no
                // text and no separator.
                val it = ListUtil.getItem(item.partContents, i)
                if (it != null) {
                    //成分之间的灰色分隔线
                    val grayColor: Int = Color.parseColor("#D8D8D8")
                    val testColorDrawable = ColorDrawable(grayColor) as Drawable
                    // The separator drawable is 1 pixel wide and 12dp tall, with 6dp passed to
                    // ExImageSpan on each side.
                    testColorDrawable.setBounds(0, 0, 1, DimensUtil.dip2px(convertView.context, 12f).toInt())
                    effectSPB.append(TextSpanUtil.getSpannable(it, 11))
                    // No separator follows the last shown entry, so the bars appear only between
                    // entries.
                    if (i + 1 != size)
                        effectSPB.append(TextSpanUtil.getExImageSpan(ExImageSpan(convertView.context,
                                testColorDrawable,
                                DimensUtil.dip2px(convertView.context, 6f).toInt(),
                                DimensUtil.dip2px(convertView.context, 6f).toInt()
                        )))
                }
            }
            mEffectText.text = effectSPB
            effectSPB.clear()
        }

        //参考价
        val highlightSPB = PriceUtil.formatPrice(item.priceMin, 11, 11)
        // The label is inserted before the formatted price, so the row reads "参考价 " followed by
        // the price.
        highlightSPB.insert(0, "参考价 ")
        // The unit suffix is added only when prop is non-empty and priceMin parses above zero; a
        // priceMin of 0 shows the price with no "/prop".
        if (!TextUtil.isEmpty(item.prop) && NumberUtil.parseFloat(item.priceMin.toString(), 0f) > 0)
            highlightSPB.append("/" + item.prop.toString())
        mHighLightPrice.text = highlightSPB
        highlightSPB.clear()

        //安全分
        val safePoint = NumberUtil.parseFloat(item.partInfo?.score ?: "", 0.0f)
        // A score that is missing, unparsable or exactly zero hides the badge entirely.
        if (safePoint == 0.0f) ViewUtil.gone(mSafePoint)
        else {
            ViewUtil.show(mSafePoint)
            mSafePoint.text = "安全分 " + item.partInfo?.score

            val safePointColorRes: String = getSafeColor(safePoint)

            //set safePoint color
            val colorInt = ColorUtil.parseColor(safePointColorRes, Color.GRAY)
            mSafePoint.setTextColor(colorInt)//文字颜色
            //背景
            val safePointBackground = GradientDrawableBuilder()
                    .setStrokeColor(colorInt) //stroke color
                    .setCornerRadius(DimensUtil.dip2px(convertView.context, 2f).toFloat())
                    .setStrokeWidth(1)
                    .build()

            // The badge's text color and 1-width rounded stroke use the same color, so they always
            // match.
            mSafePoint.background = safePointBackground
        }
    }
}
