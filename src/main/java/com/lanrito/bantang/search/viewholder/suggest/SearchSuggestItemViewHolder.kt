/*
 * Binds one search suggestion row: it inflates the suggestion item layout and colours the part of
 * the suggested word that matches the user's input. onInitConvertView looks up the title text and
 * the pick frame and routes clicks from both to this holder. invalidateConvertView then rewrites
 * the title on each bind. Both methods first ask Robust's PatchProxy whether a patch replaces
 * them.
 */
package com.lanrito.bantang.search.viewholder.suggest

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ex.sdk.android.utils.span.SpanUtils as SpanUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.text.ExTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.suggest.SuggestItemModel

class SearchSuggestItemViewHolder(parent: ViewGroup) :
    ExRecyclerBaseViewHolder<SuggestItemModel>(parent, R.layout.bantang_search_suggest_item_layout) {
    private lateinit var mTvSuggestItemTitle: ExTextView
    private lateinit var mFlSuggestItemPick: FrameLayout

    override fun onInitConvertView(view: View) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view),
                this,
                changeQuickRedirect,
                false,
                9580,
                arrayOf(View::class.java),
                Void.TYPE
            ).isSupported
        ) return
        mTvSuggestItemTitle = view.findViewById(R.id.tv_suggest_item_title)
        mFlSuggestItemPick = view.findViewById(R.id.fl_suggest_item_pick)

        // Both the pick area and the whole row send clicks to this holder, which the base class
        // accepts as a View.OnClickListener.
        mFlSuggestItemPick.setOnClickListener(this)
        view.setOnClickListener(this)
    }

    /**
     * Runs on each bind, so a recycled row always shows the title of the model it now holds.
     */
    override fun invalidateConvertView(suggestItemModel: SuggestItemModel) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(suggestItemModel),
                this,
                changeQuickRedirect,
                false,
                9581,
                arrayOf(SuggestItemModel::class.java),
                Void.TYPE
            ).isSupported
        ) return
        val word = suggestItemModel.word
        val inputWord = suggestItemModel.inputWord
        // Highlights the typed part of the suggestion.
        mTvSuggestItemTitle.text = SpanUtil.highlightKeyword(word, inputWord, Color.parseColor("#FF0026"), true)
    }

    companion object {
        // Hot-fix redirect, filled in by the Robust patch framework.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
