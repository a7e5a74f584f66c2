/*
 * Binds ingredient details for one item: a production area, a single row of effect tags and an
 * ingredient count. onInitConvertView caches the child views and sets a line limit of 1 on the
 * flow layout. invalidateConvertView then shows or hides each label/value section depending on
 * whether its data is present, and builds one TextView tag per effect using margins from
 * createTagParams. Every method first hands the call to PatchProxy and returns early when the call
 * is reported as supported.
 */
package com.lanrito.bantang.detail.standard.vh

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView

import com.ex.sdk.android.frame.view.FlowLayout
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean
import com.lanrito.bantang.detailpage.R

class RecordIngredientViewHolder(viewGroup: ViewGroup) : ExRecyclerBaseViewHolder<IngredientInfoBean>(viewGroup, R.layout.detail_standard_info) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var placeProductionView: JzydTextView
    private lateinit var placeProductValueView: JzydTextView
    private lateinit var funcView: JzydTextView
    private lateinit var funcFlow: FlowLayout
    private lateinit var indegroidView: JzydTextView
    private lateinit var indegridValueView: JzydTextView
    private lateinit var moreView: JzydTextView

    override fun onInitConvertView(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 8039, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) return
        with(view) {
            this.setOnClickListener(this@RecordIngredientViewHolder)
            // Each cast throws if the id is missing or the view is a different type.
            placeProductionView = findViewById(R.id.tvPlaceProduction) as JzydTextView
            placeProductValueView = findViewById(R.id.tvPlaceProductValue) as JzydTextView
            funcView = findViewById(R.id.tvFunc) as JzydTextView
            funcFlow = findViewById(R.id.flFunc) as FlowLayout
            (funcFlow as FlowLayout).setLineCountLimit(1)
            indegroidView = findViewById(R.id.tvIndegroid) as JzydTextView
            indegridValueView = findViewById(R.id.tvIndegridValue) as JzydTextView
            moreView = findViewById(R.id.tvMore) as JzydTextView
        }
    }

    override fun invalidateConvertView(bean: IngredientInfoBean) {
        if (PatchProxy.proxy(arrayOf<Any>(bean), this, changeQuickRedirect, false, 8040, arrayOf<Class<*>>(IngredientInfoBean::class.java), Void.TYPE).isSupported) return
        // The safe call means a null recordation hides the pair, the same as empty text.
        invalidateTextInfo(placeProductionView, placeProductValueView, bean.recordation?.madeArea)
        val effectInfos = bean.effect_infos
        // A null or empty list hides both the label and the flow layout.
        if (effectInfos == null || effectInfos.isEmpty()) {
            ViewUtil.gone(funcView)
            ViewUtil.gone(funcFlow)
        } else {
            // The holder is recycled, so tags from an earlier bind are cleared first; otherwise
            // they would pile up.
            funcFlow.removeAllViews()
            var i = 0
            while (i < effectInfos.size) {
                // Each tag is a new single-line, centred TextView with 12 dip text and a bordered
                // background, padded 6dp left and right and 3dp top and bottom.
                val textView = TextView(convertView.getContext()).apply {
                    text = effectInfos.get(i).name
                    setTextColor(convertView.context.let {
                        ColorUtil.getFromResource(it, R.color.bantang_base_text_num2)
                    })
                    setSingleLine(true)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    setGravity(Gravity.CENTER)
                    setBackgroundResource(R.drawable.bg_border_tag)
                    setPadding(DensityUtils.dpToPx(convertView.context, 6f), DensityUtils.dpToPx(convertView.context, 3f), DensityUtils.dpToPx(convertView.context, 6f), DensityUtils.dpToPx(convertView.context, 3f))
                }
                // Three effects give three tags, each with its own new margin params.
                funcFlow.addView(textView, createTagParams())
                i++
            }
            ViewUtil.show(funcView)
            ViewUtil.show(funcFlow)
        }
        // Only exactly zero hides the label, value and more view; any other count, including a
        // negative one, shows them.
        if (bean.ingredientCount == 0) {
            ViewUtil.gone(indegroidView)
            ViewUtil.gone(indegridValueView)
            ViewUtil.gone(moreView)
        } else {
            // A count of 5 gives the text "5种成分".
            indegridValueView.setText(bean.ingredientCount.toString() + "种成分")
            ViewUtil.show(indegroidView)
            ViewUtil.show(indegridValueView)
            ViewUtil.show(moreView)
        }
    }

    private fun createTagParams(): MarginLayoutParams {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8042, arrayOf<Class<*>>(), MarginLayoutParams::class.java)
        if (result.isSupported) {
            return result.result as MarginLayoutParams
        }
        // -2 is WRAP_CONTENT for both width and height.
        return MarginLayoutParams(-2, -2).apply {
            val margin = DensityUtils.dpToPx(convertView.context, 8f)
            // Left margin 0, right the full 8dp, top and bottom half each; at density 2 that is
            // 16px right and 8px top and bottom.
            setMargins(0, margin / 2, margin, margin / 2)
        }
    }

    private fun invalidateTextInfo(tvName: JzydTextView, tvValue: JzydTextView, value: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(tvName, tvValue, value), this, changeQuickRedirect, false, 8043, arrayOf<Class<*>>(JzydTextView::class.java, JzydTextView::class.java, String::class.java), Void.TYPE).isSupported) return
        // Null or empty text hides the name and value views together.
        if (value == null || value.isEmpty()) {
            ViewUtil.gone(tvName)
            ViewUtil.gone(tvValue)
        } else {
            placeProductValueView.setText(value)
            ViewUtil.show(tvName)
            ViewUtil.show(tvValue)
        }
    }
}
