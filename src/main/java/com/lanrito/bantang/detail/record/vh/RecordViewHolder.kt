/*
 * Binds one record row in a RecyclerView list: a cover, a Chinese name, a line of effect tags, an
 * optional safety-score badge, and a reference-price line with an optional specification suffix.
 * onInitConvertView caches the child views in lateinit fields, so it must run before
 * invalidateConvertView, which fills them from a RecordationBean. The badge colour comes from
 * getSafeColor, which prefers the bean's own colour string and otherwise picks one of three by
 * score band. Each method first asks PatchProxy.proxy and returns early when that call reports it
 * as supported.
 */
package com.lanrito.bantang.detail.record.vh

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.graphics.drawable.GradientDrawableBuilder
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.spans.TextSpanUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.frame.view.DrawableImageSpan
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.util.collection.ListUtil
import com.ex.sdk.utils.numeric.NumberUtil
import com.ex.sdk.text.TextUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.util.PriceUtil
import com.lanrito.bantang.detail.record.bean.RecordationBean
import com.lanrito.bantang.detailpage.R

/**
 * 档案 VH
 */
class RecordViewHolder(viewGroup: ViewGroup): ExRecyclerBaseViewHolder<RecordationBean>(viewGroup,R.layout.detail_vh_sc_record) {

    /**
     * Filled once in onInitConvertView; later reads depend on that call having happened.
     */
    private lateinit var mAivCover: FrescoImageView
    private lateinit var mTvTitle: JzydTextView
    private lateinit var mTvFuns: JzydTextView
    private lateinit var mTvSku: JzydTextView
    private lateinit var mTvSafe: JzydTextView
    private lateinit var mVSplit: View

    /**
     * Sets the holder as the row's click listener and caches each child view by id.
     */
    override fun onInitConvertView(convertView: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(convertView), this, changeQuickRedirect, false, 7747, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) return
        convertView.setOnClickListener(this)
        mAivCover = convertView.findViewById(R.id.aivCover)
        mTvTitle = convertView.findViewById(R.id.tvTitle)
        mTvFuns = convertView.findViewById(R.id.tvFuns)
        mTvSku = convertView.findViewById(R.id.tvSku)
        mTvSafe = convertView.findViewById(R.id.tvSafe)
        mVSplit = convertView.findViewById<View>(R.id.vSplit)
    }

    override fun invalidateConvertView(item: RecordationBean) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 7748, arrayOf<Class<*>>(RecordationBean::class.java), Void.TYPE).isSupported) return
        mAivCover.setImageUriByLp(item.pic)
        mTvTitle.setText(item.cnName)
        val effectList = item.effectList
        // A null or empty effect list clears and hides the tag line, so a recycled row shows no
        // old tags.
        if (effectList == null || effectList.isEmpty()) {
            mTvFuns.setText("")
            ViewUtil.hide(mTvFuns)
        } else {
            val size = item.effectList!!.size
            val builder = SpannableStringBuilder()
            // Each non-null effect is appended at size 11, with a separator after every item
            // except index size - 1. For ["a", "b"]: i=0 appends "a" then a separator, i=1 appends
            // "b" only.
            for (i in 0..size) {
                val str = ListUtil.getItem(item.effectList, i)
                if (str != null) {
                    // The separator is a 1px-wide, 12dp-tall solid drawable wrapped in a
                    // DrawableImageSpan with two 6dp values.
                    val colorDrawable = ColorDrawable(Color.parseColor("#D8D8D8"))
                    colorDrawable.setBounds(0, 0, 1, DimensUtil.dip2px(convertView.context, 12f))
                    builder.append(TextSpanUtil.getSpannable(str, 11))
                    if (i + 1 != size) {
                        val exImageSpan = DrawableImageSpan(convertView.context, colorDrawable, DimensUtil.dip2px(convertView.context, 6f), DimensUtil.dip2px(convertView.context, 6f))
                        builder.append(getExImageSpan(TextSpanUtil, exImageSpan))
                    }
                }
            }
            mTvFuns.setText(builder)
            ViewUtil.show(mTvFuns)
        }
        val safeScore = item.safeScore
        // A null score is parsed as an empty string with 0f as the fallback, so missing and zero
        // scores both remove the badge.
        val safeNum = NumberUtil.parseFloat(safeScore ?: "", 0f)
        if(safeNum == 0f) {
            ViewUtil.gone(mTvSafe)
        }else{
            ViewUtil.show(mTvSafe)
            mTvSafe.setText("安全分 ${item.safeScore}")
            // -7829368 is the colour used when the chosen string cannot be parsed; the same colour
            // drives the text and the 1px, 2dp-corner outline.
            val colorNum = ColorUtil.parseColor(getSafeColor(safeNum, item), -7829368)
            mTvSafe.setTextColor(colorNum)
            val safeDrawable = GradientDrawableBuilder().setStrokeColor(colorNum).setCornerRadius(DimensUtil.dip2px(convertView.context, 2f).toFloat())
                    .setStrokeWidth(1).build()
            mTvSafe.setBackground(safeDrawable)
        }
        // The price is formatted at size 11 and prefixed with "参考价 ". The "/specification" suffix
        // is added only when the specification is non-empty and priceMin parses above 0, e.g. 129
        // with "50ml" gives the price followed by "/50ml".
        val builder = PriceUtil.formatPrice(item.priceMin, 11, 11)
        builder.insert(0,"参考价 ")
        if(!TextUtil.isEmpty(item.specification) && NumberUtil.parseFloat(item.priceMin.toString(),0f)>0) {
            builder.append("/" + item.specification)
        }
        mTvSku.setText(builder)
    }

    /**
     * A non-empty safeColor on the item wins. Otherwise the score picks a band: below 2.2, from
     * 2.2 up to but not including 3.6, and 3.6 or more; for example 3.0 returns "#F05900".
     */
    private fun getSafeColor(score: Float, item: RecordationBean? = null): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(score, item), this, changeQuickRedirect, false, 7750, arrayOf<Class<*>>(java.lang.Float.TYPE, RecordationBean::class.java), String::class.java)
        if (result.isSupported) return result.result as String
        if (item != null && !TextUtil.isEmpty(item.safeColor)) {
            return item.safeColor!!
        }
        return when {
            score < 2.2 -> "#E60026"
            score >= 2.2 && score < 3.6 -> "#F05900"
            else -> "#00A25B"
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
