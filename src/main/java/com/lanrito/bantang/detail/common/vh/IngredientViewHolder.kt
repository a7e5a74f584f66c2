/*
 * Binds one IngredientInfoBean into a recycler item that shows two ingredient blocks: effect
 * entries and safety entries. onInitConvertView looks up the views once and wires their clicks,
 * and invalidateConvertView fills them on every bind. Each block shows at most four entries as
 * name/value text pairs, and each item view carries its bean as a tag under R.id.tag, which the
 * click handler reads back. The safety block's background, text colour and divider colour all come
 * from the score string, grouped into three bands by the getSafe* helpers. Clicks are forwarded to
 * the OnIngredientViewClick given in the constructor, along with the bean from the last bind.
 */
package com.lanrito.bantang.detail.common.vh

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ex.sdk.android.graphics.drawable.GradientDrawableBuilder
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.util.collection.ListUtil
import com.ex.sdk.utils.numeric.NumberUtil
import com.ex.sdk.text.TextUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.detail.common.bean.EffectInfosBean
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean
import com.lanrito.bantang.detail.common.bean.SafeAggInfoBean
import com.lanrito.bantang.detailpage.R

/**
 * 功能：成分分析
 */
class IngredientViewHolder(viewGroup: ViewGroup, val listener: IngredientViewHolder.OnIngredientViewClick):
        ExRecyclerBaseViewHolder<IngredientInfoBean>(viewGroup, R.layout.detail_vh_ingredient) {

    /**
     * Callbacks for the clicks in this item: the "all" link, the "more detail" link, and either a
     * whole block (info is an empty string) or a single entry (info is that entry's bean).
     */
    interface OnIngredientViewClick {
        fun onIngredientClickAll(view: View, item: IngredientInfoBean?)
        fun onIngredientClickMore(view: View, item: IngredientInfoBean?)
        fun onIngredientClickItem(view: View, item: IngredientInfoBean?, info: Any?)
    }

    /**
     * Passed to every PatchProxy.proxy call in this class, including the calls inside the
     * anonymous click listeners.
     */
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set at the start of each invalidateConvertView and read by the click listeners, so a click
     * always reports the item from the latest bind; null before the first bind.
     */
    private var mIngredientInfoBean: IngredientInfoBean? = null
    private lateinit var mTvFunTitle: JzydTextView
    private lateinit var mTvFunDesc: JzydTextView
    private lateinit var mTvTitle: JzydTextView
    /**
     * The eight effect views form four name/value pairs: 1/2, 5/6, 3/4 and 7/8, filled from list
     * indices 0 to 3 in that order.
     */
    private lateinit var mTvFun1: JzydTextView
    private lateinit var mTvFun2: JzydTextView
    private lateinit var mTvFun3: JzydTextView
    private lateinit var mTvFun4: JzydTextView
    private lateinit var mTvFun5: JzydTextView
    private lateinit var mTvFun6: JzydTextView
    private lateinit var mTvFun7: JzydTextView
    private lateinit var mTvFun8: JzydTextView

    /**
     * The safety views use the same pairing and index order as the effect views.
     */
    private lateinit var mTvSafe1: JzydTextView
    private lateinit var mTvSafe2: JzydTextView
    private lateinit var mTvSafe3: JzydTextView
    private lateinit var mTvSafe4: JzydTextView
    private lateinit var mTvSafe5: JzydTextView
    private lateinit var mTvSafe6: JzydTextView
    private lateinit var mTvSafe7: JzydTextView
    private lateinit var mTvSafe8: JzydTextView
    private lateinit var mTvSecFunTitle: JzydTextView
    private lateinit var mTvSecFunDesc: JzydTextView
    private lateinit var mTvRecord: JzydTextView
    private lateinit var mTvMore: JzydTextView
    private lateinit var mLinFun: LinearLayout
    private lateinit var mLinFunRow: LinearLayout
    private lateinit var mLinSecFun: LinearLayout
    private lateinit var mLinSecFunRow: LinearLayout
    private lateinit var mTvSplit: View
    /**
     * Recoloured by invalidateSafeText to match the safety text colour for the current score.
     */
    private lateinit var mScoreSplitLine: View
    private lateinit var mMoreDetail: JzydTextView


    /**
     * Runs once per created view, before any bind, and fills every lateinit field so that
     * invalidateConvertView can use them.
     */
    override fun onInitConvertView(convertView: View) {
        // Each method starts with this check: when PatchProxy.proxy reports isSupported, the
        // method returns at once and its own body does not run.
        if (PatchProxy.proxy(arrayOf<Any?>(convertView), this, changeQuickRedirect, false, 7164, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
            return
        }
        mTvTitle = convertView.findViewById(R.id.tvTitle)
        mTvRecord = convertView.findViewById(R.id.tvRecord) //备案标题
        this.mTvMore = convertView.findViewById(R.id.tvMore) //查看详情

        mTvFun1 = convertView.findViewById(R.id.tvFun1)
        mTvFun2 = convertView.findViewById(R.id.tvFun2)

        mTvFun3 = convertView.findViewById(R.id.tvFun3)
        mTvFun4 = convertView.findViewById(R.id.tvFun4)

        mTvFun5 = convertView.findViewById(R.id.tvFun5)
        mTvFun6 = convertView.findViewById(R.id.tvFun6)

        mTvFun7 = convertView.findViewById(R.id.tvFun7)
        mTvFun8 = convertView.findViewById(R.id.tvFun8)

        mTvFunTitle = convertView.findViewById(R.id.tvFunTitle)
        mTvFunDesc = convertView.findViewById(R.id.tvFunDesc) //功效成分描述

        mLinFun = convertView.findViewById(R.id.linFun) //第一个功效模块
        mLinFunRow = convertView.findViewById(R.id.linFunRow)

        mTvSafe1 = convertView.findViewById(R.id.tvSafe1)
        mTvSafe2 = convertView.findViewById(R.id.tvSafe2)

        mTvSafe3 = convertView.findViewById(R.id.tvSafe3)
        mTvSafe4 = convertView.findViewById(R.id.tvSafe4)

        mTvSafe5 = convertView.findViewById(R.id.tvSafe5)
        mTvSafe6 = convertView.findViewById(R.id.tvSafe6)

        mTvSafe7 = convertView.findViewById(R.id.tvSafe7)
        mTvSafe8 = convertView.findViewById(R.id.tvSafe8)

        mTvSecFunTitle = convertView.findViewById(R.id.tvSecFunTitle) //安全成分标题
        mTvSecFunDesc = convertView.findViewById(R.id.tvSecFunDesc) //安全评分
        mLinSecFun = convertView.findViewById(R.id.linSecFun) //第二个功效模块
        mLinSecFunRow = convertView.findViewById(R.id.linSecFunRow) //安全成分块
        mTvSplit = convertView.findViewById<View>(R.id.tvSplit) //功效成分和安全成分分割线
        mScoreSplitLine = convertView.findViewById<View>(R.id.scoreSplitLine)
        mMoreDetail = convertView.findViewById(R.id.moreDetail)

        // The header links and the two block containers pass the current bean without an entry;
        // the containers pass an empty string as info.
        mTvMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 7174, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                    return
                }
                listener.onIngredientClickAll(view, mIngredientInfoBean)
            }
        })

        mMoreDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 7175, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                    return
                }
                listener.onIngredientClickMore(view, mIngredientInfoBean)
            }
        })
        mLinFun.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 7176, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                    return
                }
                listener.onIngredientClickItem(view, mIngredientInfoBean, "")
            }
        })
        // Each entry text view gets the shared tag-reading listener, so which entry was clicked is
        // decided at click time from the tag, not here.
        setItemClickWithTag(mTvFun1)
        setItemClickWithTag(mTvFun2)
        setItemClickWithTag(mTvFun3)
        setItemClickWithTag(mTvFun4)
        setItemClickWithTag(mTvFun5)
        setItemClickWithTag(mTvFun6)
        setItemClickWithTag(mTvFun7)
        setItemClickWithTag(mTvFun8)
        mLinSecFun.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 7177, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                    return
                }
                listener.onIngredientClickItem(view, mIngredientInfoBean, "")
            }
        })
        setItemClickWithTag(mTvSafe1)
        setItemClickWithTag(mTvSafe2)
        setItemClickWithTag(mTvSafe3)
        setItemClickWithTag(mTvSafe4)
        setItemClickWithTag(mTvSafe5)
        setItemClickWithTag(mTvSafe6)
        setItemClickWithTag(mTvSafe7)
        setItemClickWithTag(mTvSafe8)
    }

    /**
     * Installs a listener that forwards the view's R.id.tag value as info. If no bind has set a
     * tag on the view, a null info is forwarded.
     */
    private fun setItemClickWithTag(tvItem: JzydTextView) {
        if (PatchProxy.proxy(arrayOf<Any?>(tvItem), this, changeQuickRedirect, false, 7165, arrayOf<Class<*>>(JzydTextView::class.java), Void.TYPE).isSupported) {
            return
        }
        tvItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 7178, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                    return
                }
                // The tag is set by invalidateFunText or invalidateSafeText to the bean shown in
                // this view; tags of any other type are forwarded unchanged.
                val tag = view.getTag(R.id.tag)
                // 数量为“无”的条目不响应点击
                if (tag is SafeAggInfoBean.SafeInfosBean) {
                    if (tag.num.contains("无")) {
                        return
                    }
                } else if (tag is EffectInfosBean) {
                    if (tag.num.contains("无")) {
                        return
                    }
                }
                // Reached for both bean types whenever num does not contain "无", and also for a
                // null or unrecognised tag.
                listener.onIngredientClickItem(view, mIngredientInfoBean, tag)
            }
        })
    }

    /**
     * Refreshes the whole item from one bean; the effect and safety blocks are filled on their
     * own, so either one can be hidden while the other shows.
     */
    override fun invalidateConvertView(item: IngredientInfoBean) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 7166, arrayOf<Class<*>>(IngredientInfoBean::class.java), Void.TYPE).isSupported) {
            return
        }

        mIngredientInfoBean = item
        mTvTitle.setText("成分分析")

        val recordBean = item.recordation
        if (recordBean != null) {
            val strRecord = recordBean.recordType
            // When recordType is empty or missing, mTvRecord is not written, so it keeps whatever
            // text it already has.
            if (strRecord != null && !TextUtil.isEmpty(strRecord)) {
                mTvRecord.setText("来自${"国家药监局"+strRecord}")
            }
        }
        val list = item.effect_infos

        // An empty or missing effect list hides both the header row and the entry row; otherwise
        // both are shown again after filling.
        if (list == null || list.isEmpty()) {
            ViewUtil.gone(mLinFun)
            ViewUtil.gone(mLinFunRow)
        } else {
            mTvFunDesc.setText("${list.size}种")
            // The first pair is passed hide = false, so a non-empty list never hides it. With a
            // list of 2, index 2 and 3 get hide = true, and pairs 3/4 and 7/8 are hidden; entries
            // past index 3 are not shown.
            invalidateFunText(mTvFun1, mTvFun2, ListUtil.getItem(list, 0) as EffectInfosBean?, false)
            invalidateFunText(mTvFun5, mTvFun6, ListUtil.getItem(list, 1) as EffectInfosBean?, list.size < 2)
            invalidateFunText(mTvFun3, mTvFun4, ListUtil.getItem(list, 2) as EffectInfosBean?, list.size < 3)
            invalidateFunText(mTvFun7, mTvFun8, ListUtil.getItem(list, 3) as EffectInfosBean?, list.size < 4)
            ViewUtil.show(mLinFun)
            ViewUtil.show(mLinFunRow)

        }

        var safeInfosBean = item.safe_aggInfo
        val safeList = safeInfosBean?.safe_infos

        if (safeList == null || safeList.isEmpty()) {
            ViewUtil.gone(mLinSecFun)
            ViewUtil.gone(mLinSecFunRow)
        } else {
            // A missing score becomes "", which the getSafe* helpers treat like a score of 3.6 or
            // more.
            val score = item.safe_aggInfo?.score?: ""

            // Score "3.0" falls in the 2.2 to 3.6 band, so it gets the orange circle here and the
            // matching text and background colours below.
            mLinSecFun.setBackgroundResource(getSafeResource(score))
            val mDrawable = GradientDrawableBuilder()
                    .setColor(ColorUtil.parseColor(getSafeBgColor(score), 0xE8FEF5))
                    .build()
            // The eight values are x/y radii for top-left, top-right, bottom-right and
            // bottom-left, so only the two right-hand corners are rounded, by 27dp.
            mDrawable.setCornerRadii(floatArrayOf(0f, 0f, DimensUtil.dip2px(convertView.context, 27.toFloat()).toFloat(),
                    DimensUtil.dip2px(convertView.context, 27.toFloat()).toFloat(),
                    DimensUtil.dip2px(convertView.context, 27.toFloat()).toFloat(),
                    DimensUtil.dip2px(convertView.context, 27.toFloat()).toFloat(), 0f, 0f))
            mLinSecFunRow.setBackground(mDrawable as Drawable?)
            // An empty score hides the score text but still colours the block with the 3.6-or-more
            // band.
            if (!TextUtil.isEmpty(score)) {
                mTvSecFunDesc.setText( score)
                ViewUtil.show(mTvSecFunDesc)
            } else {
                ViewUtil.gone(mTvSecFunDesc)
            }
            // Uses the same slot order and hide rule as the effect entries; the score is passed so
            // each filled pair can be coloured.
            invalidateSafeText(mTvSafe1, mTvSafe2, ListUtil.getItem(safeList, 0) as SafeAggInfoBean.SafeInfosBean?, false, score)
            invalidateSafeText(mTvSafe5, mTvSafe6, ListUtil.getItem(safeList, 1) as SafeAggInfoBean.SafeInfosBean?, safeList.size < 2, score)
            invalidateSafeText(mTvSafe3, mTvSafe4, ListUtil.getItem(safeList, 2) as SafeAggInfoBean.SafeInfosBean?, safeList.size < 3, score)
            invalidateSafeText(mTvSafe7, mTvSafe8, ListUtil.getItem(safeList, 3) as SafeAggInfoBean.SafeInfosBean?, safeList.size < 4, score)
            ViewUtil.show(mLinSecFun)
            ViewUtil.show(mLinSecFunRow)
        }
    }

    /**
     * Fills one name/value pair from data and tags both views with it. With no data, the pair is
     * hidden only when hide is true; otherwise its earlier text, visibility and tag stay as they
     * were.
     */
    private fun invalidateFunText(textName: JzydTextView, textValue: JzydTextView, data: EffectInfosBean?, hide: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(textName, textValue, data, (if (hide) 1 else 0).toByte()), this, changeQuickRedirect, false, 7168, arrayOf<Class<*>>(JzydTextView::class.java, JzydTextView::class.java, EffectInfosBean::class.java, java.lang.Boolean.TYPE), Void.TYPE).isSupported) {
            return
        }
        // && binds tighter than ||, so an entry counts as empty when it is null or when both name
        // and num are null; one non-null field is enough to show it.
        if (data == null || data.name == null && data.num == null) {
            if (hide) {
                ViewUtil.gone(textName)
                ViewUtil.gone(textValue)
            }
        } else {
            textName.setText(data.name)
            textValue.setText(data.num)
            ViewUtil.show(textName)
            ViewUtil.show(textValue)
            // Both views of the pair carry the same bean, so clicking either name or value reports
            // the same entry.
            textName.setTag(R.id.tag, data)
            textValue.setTag(R.id.tag, data)
        }
    }

    /**
     * Same fill and hide rule as invalidateFunText, and also sets the pair's text colour and the
     * divider colour from the score.
     */
    private fun invalidateSafeText(tvSafeName: JzydTextView, tvSafeValue: JzydTextView, bean: SafeAggInfoBean.SafeInfosBean?, hide: Boolean, score: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(tvSafeName, tvSafeValue, bean, (if (hide) 1 else 0).toByte(), score), this, changeQuickRedirect, false, 7169, arrayOf<Class<*>>(JzydTextView::class.java, JzydTextView::class.java, SafeAggInfoBean.SafeInfosBean::class.java, java.lang.Boolean.TYPE, String::class.java), Void.TYPE).isSupported) {
            return
        }
        if (bean == null || bean.name == null && bean.num == null) {
            if (hide) {
                ViewUtil.gone(tvSafeName)
                ViewUtil.gone(tvSafeValue)
            }
        } else {
            // The colour depends only on score, which is the same for every entry in one bind, so
            // each filled pair and the divider end up in one colour.
            val color = ColorUtil.parseColor(getSafeTextColor(score), 0xA25B)
            tvSafeName.setTextColor(color)
            tvSafeValue.setTextColor(color)
            mScoreSplitLine.setBackgroundColor(color)
            tvSafeName.setText(bean.name)
            tvSafeValue.setText(bean.num)
            ViewUtil.show(tvSafeName)
            ViewUtil.show(tvSafeValue)
            tvSafeName.setTag(R.id.tag, bean)
            tvSafeValue.setTag(R.id.tag, bean)
        }
    }

    /**
     * Chooses the safety block background from the score band: below 2.2, from 2.2 to below 3.6,
     * or 3.6 and above (also used for null or empty scores).
     */
    private fun getSafeResource(score: String?): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(score), this, changeQuickRedirect, false, 7171, arrayOf<Class<*>>(String::class.java), Int::class.java)
        if (result.isSupported) {
            return result.result as Int
        }
        if (score.isNullOrEmpty()) {
            return R.mipmap.page_detail_circle_green
        }
        // A score that does not parse becomes 0f through the default, which lands in the lowest
        // band, not the default one.
        val s = NumberUtil.parseFloat(score, 0f).toDouble()
        // The s >= 2.2 check below always holds in that branch, because the values below 2.2 have
        // already returned.
        if (s < 2.2) {
            return R.mipmap.page_detail_circle_red
        } else if (s >= 2.2 && s < 3.6)
            return R.mipmap.page_detail_circle_orange
        return R.mipmap.page_detail_circle_green
    }

    /**
     * Returns a colour string for the safety text using the same three bands and defaults as
     * getSafeResource.
     */
    private fun getSafeTextColor(score: String?): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(score), this, changeQuickRedirect, false, 7172, arrayOf<Class<*>>(String::class.java), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        if (score.isNullOrEmpty()) {
            return "#00A25B"
        }
        var strColor: String
        strColor = "#00A25B"
        val s = NumberUtil.parseFloat(score, 0f).toDouble()

        if (s < 2.2) {
            strColor = "#E60026"
        } else if (s >= 2.2 && s < 3.6) {
            strColor = "#FF4900"
        }
        return strColor
    }

    /**
     * Returns the fill colour for the entry row background using the same three bands;
     * invalidateConvertView parses it, with a fallback for a string that fails to parse.
     */
    private fun getSafeBgColor(score: String?): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(score), this, changeQuickRedirect, false, 7173, arrayOf<Class<*>>(String::class.java), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }

        if (score.isNullOrEmpty()) {
            return "#E8FEF5"
        }
        var strColor: String
        strColor = "#E8FEF5"
        val s = NumberUtil.parseFloat(score, 0f).toDouble()
        if (s < 2.2) {
            strColor = "#FFDFDF"
        } else if (s >= 2.2 && s < 3.6) {
            strColor = "#FFDED3"
        }
        return strColor
    }
}
