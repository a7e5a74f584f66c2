/*
 * Shows a single sideways-scrolling row of operation items inside one home-page list cell, and
 * reports clicks on those items and when they are shown. onInitConvertView builds the inner
 * RecyclerView, its adapter and the exposure attacher once. invalidateConvertView then loads each
 * HomeOperData's items into that adapter. Window attach callbacks keep a flag that decides whether
 * performRecyclerViewStatShow may report exposures. Attacher callbacks pass each shown item to the
 * optional OnSlideListener, and inner item clicks go through the holder's own onClick.
 */
package com.lanrito.bantang.home.viewholder.slide

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.utils.view.ViewHelper
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemListener
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.bean.BaseOperBean
import com.lanrito.bantang.home.R
import com.lanrito.bantang.home.bean.HomeOperData
import java.util.ArrayList

/**
 * 首页轮播VH类
 *
 */
class HomeSlideOperViewHolder(parent: ViewGroup, private val listener: OnSlideListener?) : ExRecyclerBaseViewHolder<HomeOperData>(parent, R.layout.page_home_slide_oper_vh), StatRecyclerViewNewAttacher.DataItemListener {

    /**
     * These lateinit fields are set only in onInitConvertView, so binding or setVisibleBottomSpace
     * must not run before it or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var rvView: ExRecyclerView
    private lateinit var lastBottomView: View
    private lateinit var operAdapter: HomeSlideOperAdapter

    // 是否已attach到窗口, 用于控制轮播图的曝光统计
    private var isAttached = false
    /**
     * The last bound data, sent with every exposure so the listener knows which block the item
     * belongs to.
     */
    private var homeOperData: HomeOperData? = null
    private var attacher: StatRecyclerViewNewAttacher? = null

    override fun onInitConvertView(convertView: View) {
        // When PatchProxy reports the call as supported, the redirect has already handled it and
        // the rest of the body is skipped; every method here except the attach callbacks starts
        // this way.
        if (PatchProxy.proxy(arrayOf<Any?>(convertView), this, changeQuickRedirect, false, 8317, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
            return
        }
        rvView = convertView.findViewById(R.id.recyclerview)
        lastBottomView = convertView.findViewById(R.id.vLastBottom)
        // Nested scrolling is turned off so the inner row takes no part in the parent list's
        // nested scroll handling.
        rvView.isNestedScrollingEnabled = false
        operAdapter = HomeSlideOperAdapter()
        // A span count of 1 with HORIZONTAL orientation gives one row that scrolls sideways.
        val layoutManager = GridLayoutManager(this.convertView.context, 1)
        layoutManager.orientation = GridLayoutManager.HORIZONTAL
        rvView.layoutManager = layoutManager
        rvView.setExAdapter(operAdapter)
        operAdapter.setItemListener(object : ExRecyclerItemListener {
            override fun onItemClick(adapter: RecyclerView.Adapter<*>?, holder: RecyclerView.ViewHolder?, viewType: Int, view: View?, position: Int, sectionPosition: Int, sectionChildPosition: Int, intent: Intent?, data: Any?) {
            // The position and item are stored as tags on the cell before onClick runs, so the
            // shared click path can read which inner item was tapped.
            convertView.setTag(R.id.tag_pos, position)
            convertView.setTag(R.id.tag_obj, operAdapter.getItem(position))
            //调用常规的点击操作
            onClick(convertView)
            }
        })

        // 数据曝光统计初始化
        attacher = StatRecyclerViewNewAttacher(rvView)
        // The attacher watches inner children as they attach and calls back into
        // onRecyclerViewDataItemStatShow through the listener set next.
        rvView.addOnChildAttachStateChangeListener(attacher!!)
        attacher!!.setDataItemListener(this)
    }

    override fun onAdapterViewAttachedToWindow() {
        isAttached = true
    }

    override fun onAdapterViewDetachedFromWindow() {
        isAttached = false
    }

    /**
     * 重置更新convertView
     */
    override fun invalidateConvertView(item: HomeOperData) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 8318, arrayOf<Class<*>>(HomeOperData::class.java), Void.TYPE).isSupported) {
            return
        }
        homeOperData = item
        // operUp is preferred, then operDown, then an empty list. For example, with operUp null
        // and three operDown items, the row shows those three.
        operAdapter.setItems(item.operUp ?: item.operDown ?: ArrayList())
        operAdapter.notifyDataSetChanged()
    }

    override fun onRecyclerViewDataItemStatShow(erv: RecyclerView?, adapter: RecyclerView.Adapter<*>?, viewHolder: ExRecyclerBaseViewHolder<*>?, viewType: Int, view: View?, dataPos: Int, obj: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(erv, adapter, viewHolder, viewType, view, dataPos, obj), this, changeQuickRedirect, false, 8320, arrayOf<Class<*>>(RecyclerView::class.java, RecyclerView.Adapter::class.java, ExRecyclerBaseViewHolder::class.java, Int::class.java, View::class.java, Int::class.java, Any::class.java), Void.TYPE).isSupported) {
            return
        }

        // 轮播图统计曝光
        val bean = operAdapter.getItem(dataPos) as BaseOperBean?
        listener?.onSlideItemView(homeOperData, bean, dataPos)
    }

    /**
     * 手动触发recyclerview的曝光统计
     */
    fun performRecyclerViewStatShow() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8321, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        // Exposures are reported only while the cell is attached to the window, so an off-screen
        // holder does not count as shown.
        if (isAttached) {
            attacher?.performStatShow()
        }
    }

    /**
     * 设置底部占位空间是否可显示
     */
    fun setVisibleBottomSpace(visible: Boolean) {
        // The Boolean is passed to the proxy as a byte, 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any?>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 8322, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE).isSupported) {
            return
        }
        if (visible) {
            ViewHelper.showView(lastBottomView)
        } else {
            ViewHelper.hideView(lastBottomView)
        }
    }

    /**
     * Receives the exposure events; if the holder is built with a null listener, they are dropped.
     */
    interface OnSlideListener {

        fun onSlideItemView(homeOperData: HomeOperData?, oper: BaseOperBean?, pos: Int)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
