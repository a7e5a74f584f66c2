/*
 * Renders one comment row. onInitConvertView finds the avatar, nickname, comment text and divider
 * views once, makes the avatar circular, and sets the holder as the row's click listener.
 * invalidateConvertView then fills those views from each Comment. Every bind sets the nickname and
 * the divider visibility in both branches, so a reused holder keeps nothing from an earlier item.
 */
package com.lanrito.bantang.detail.standard.vh

import android.view.View
import android.view.ViewGroup

import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.text.TextUtil
import com.facebook.drawee.generic.RoundingParams
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.detail.standard.bean.Comment
import com.lanrito.bantang.detailpage.R

/**
 * Description : 评论item
 */
class CommentViewHolder(viewGroup: ViewGroup) :
    ExRecyclerBaseViewHolder<Comment>(viewGroup, R.layout.detail_standard_comment) {

    private lateinit var cover: FrescoImageView
    private lateinit var nickname: JzydTextView
    private lateinit var commentText: JzydTextView
    private lateinit var split: View

    override fun onInitConvertView(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this,
                        changeQuickRedirect, false, 8023, arrayOf<Class<*>>(View::class.java),
                        Void.TYPE).isSupported
        ) {
            return
        }
        view.setOnClickListener(this)
        cover = view.findViewById(R.id.aivCover)
        split = view.findViewById(R.id.vSplit)
        // Circular rounding is set once here because it belongs to the view, not the item, and it
        // stays through rebinding.
        cover.setRoundingParams(RoundingParams.asCircle())
        nickname = view.findViewById(R.id.tvNickname)
        commentText = view.findViewById(R.id.tvComment)
    }

    override fun invalidateConvertView(item: Comment) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this,
                        changeQuickRedirect, false, 8024, arrayOf<Class<*>>(Comment::class.java),
                        Void.TYPE).isSupported
        ) {
            return
        }
        cover.setImageUriByLp(item.userImg)
        // When TextUtil.isEmpty reports the user name as empty, a fixed anonymous label is shown
        // instead.
        if (TextUtil.isEmpty(item.userName)) {
            nickname.text = "匿名用户"
        } else {
            nickname.text = item.userName
        }
        // When localLast is true the divider is hidden, otherwise it is shown. Both branches are
        // needed because holders are reused.
        if (item.localLast) {
            ViewUtil.hide(split)
        } else {
            ViewUtil.show(split)
        }
        commentText.text = item.content
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
