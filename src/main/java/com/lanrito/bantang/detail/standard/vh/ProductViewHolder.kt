/*
 * A view holder for a product bean whose constructor is protected and passes null to the base
 * class instead of a parent and layout. onInitConvertView makes the holder the root view's click
 * listener and stores seven child views in lateinit fields. Each of those fields must be assigned
 * here before anything reads it.
 */
package com.lanrito.bantang.detail.standard.vh

import android.view.View
import android.widget.ImageView

import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.detailpage.R

/**
 * Only this class or a subclass can call the no-argument constructor.
 */
class ProductViewHolder protected constructor() : ExRecyclerBaseViewHolder<BaseProductBean>(null) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private lateinit var titleView: JzydTextView
    private lateinit var platformIcon: ImageView
    private lateinit var tagView: JzydTextView
    private lateinit var priceView: JzydTextView
    private lateinit var moreView: JzydTextView
    private lateinit var buyView: JzydTextView
    private lateinit var splitView: JzydTextView

    override fun onInitConvertView(view: View) {
        // Returns without doing anything when PatchProxy reports the call as supported.
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 8033, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) return
        with(view) {
            // Clicks anywhere on the root view go to the holder itself.
            this.setOnClickListener(this@ProductViewHolder)
            titleView = findViewById<JzydTextView>(R.id.tvTitle)
            // This is the only child stored as a plain ImageView; the other six are JzydTextView.
            platformIcon = findViewById<ImageView>(R.id.tvPlatform)
            tagView = findViewById<JzydTextView>(R.id.tvTag)
            priceView = findViewById<JzydTextView>(R.id.tvPrice)
            moreView = findViewById<JzydTextView>(R.id.tvMore)
            buyView = findViewById<JzydTextView>(R.id.tvBuy)
            splitView = findViewById<JzydTextView>(R.id.tvSplit)
        }
    }
}
