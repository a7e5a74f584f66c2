/*
 * Binds one brand record into a clickable row. onInitConvertView runs first: it looks up the views
 * once and installs a click listener. invalidateConvertView then fills the views for each item and
 * stores the item as a view tag. A click reads that tag back and passes it to the OnBrandClick
 * listener given to the constructor.
 */
package com.lanrito.bantang.detail.standard.vh

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.bean.BaseBrandBean
import com.lanrito.bantang.baselib.util.StandardTitleUtil
import com.lanrito.bantang.detailpage.R

/**
 * Description : 商品品牌VH
 */
class BrandViewHolder(viewGroup: ViewGroup, val listener: OnBrandClick) :
    ExRecyclerBaseViewHolder<BaseBrandBean>(viewGroup, R.layout.detail_vh_brand) {

    /**
     * These are assigned in onInitConvertView, and invalidateConvertView reads them. Reading a
     * lateinit before it is assigned throws.
     */
    private lateinit var logo: FrescoImageView
    private lateinit var brandName: TextView
    private lateinit var moreText: TextView

    /**
     * The argument is nullable because it is cast from the row's tag, which holds an item only
     * after a bind.
     */
    interface OnBrandClick {
        fun onBrandClick(btKbBrand: BaseBrandBean?)
    }

    override fun onInitConvertView(view: View) {
        // When PatchProxy reports the call as supported, the body is skipped. Every method in
        // these holders opens with the same guard.
        if (PatchProxy.proxy(arrayOf<Any>(view), this,
                        changeQuickRedirect, false, 8019, arrayOf<Class<*>>(View::class.java),
                        Void.TYPE).isSupported
        ) {
            return
        }
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any>(view), this,
                                changeQuickRedirect, false, 8022,
                                arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported
                ) {
                    return
                }
                // The brand comes from the tag, not a captured value, so a recycled row reports
                // whatever was bound to it last.
                listener.onBrandClick(view.getTag(R.id.tag) as BaseBrandBean?)
            }
        })
        logo = view.findViewById(R.id.fivLogo)
        brandName = view.findViewById(R.id.tvBrand)
        moreText = view.findViewById(R.id.tvMore)
    }

    override fun invalidateConvertView(item: BaseBrandBean) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this,
                        changeQuickRedirect, false, 8020,
                        arrayOf<Class<*>>(BaseBrandBean::class.java), Void.TYPE).isSupported
        ) {
            return
        }
        logo.setImageUriByLp(item.brandLogo)
        // The click listener set in onInitConvertView reads the item back from this tag.
        convertView.setTag(R.id.tag, item)
        // The title is built from btBrandName and btBrandNameEn, with empty strings for the other
        // two arguments.
        brandName.text = StandardTitleUtil.getStandardTitle(item.btBrandName, item.btBrandNameEn, "", "")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
