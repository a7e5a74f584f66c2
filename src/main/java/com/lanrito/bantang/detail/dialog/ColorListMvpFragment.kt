/*
 * Shows a three-column grid of relation items in a dialog, reporting each shown item as a view
 * stat and each tapped item as a click stat plus a RelationEvent posted on RxBus. Fragment
 * arguments supply the relation list, a ColorListParams and a pingback page. onActivityCreated
 * builds the adapter and list view, then asks the presenter to load frame data. The click and
 * exposure callbacks read mAdapter and mPage, so both must be set before any item is shown or
 * tapped. Each method first offers its call to the patch proxy through changeQuickRedirect and
 * returns early if the proxy handles it.
 */
package com.lanrito.bantang.detail.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListFragment
import com.lanrito.bantang.baselib.frame.mvp.ui.BaseListContentView
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.lanrito.bantang.baselib.stat.setObjectRelation
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.detail.common.RelationEvent

/**
 * Acts as the attacher's DataItemListener, so the list reports item exposures back to this
 * fragment.
 */
class ColorListMvpFragment : AbstractMvpListFragment<Any, ColorListMvpPresenter>(), StatRecyclerViewNewAttacher.DataItemListener {

    private lateinit var mAdapter: ColorDetailAdapter
    /**
     * Holds the "datas" argument as given; getAllColors returns this same list.
     */
    private lateinit var mRelations: ArrayList<BaseRelationBean>
    private lateinit var mStatPamars: ColorListParams
    /**
     * Used as the base for every stat event's page info; its module is replaced by
     * "relation_picker" for each event.
     */
    private lateinit var mPage: PingbackPage

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // When the proxy supports this method id, the patched body runs instead and the code below
        // is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 7202, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 7202, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
            return
        }
        super.onActivityCreated(savedInstanceState)

        // Created before the builder because both the builder and the click and exposure callbacks
        // read items from this adapter by dataPos.
        mAdapter = ColorDetailAdapter()

        val contentView = BaseListContentView.RecyclerAttacherBuilder<Any, ColorDetailAdapter>(requireContext(), this, mAdapter).setDataItemListener(this@ColorListMvpFragment).setItemListener(object : OnRecyclerViewItemClickListener {
            override fun onRecyclerViewItemClick(recyclerView: RecyclerView.Adapter<*>?, viewHolder: RecyclerView.ViewHolder?, viewType: Int, view: View?, dataPos: Int, groupPos: Int, childPos: Int, extraInfo: Intent?, data: Any?) {
                if (PatchProxy.isSupport(arrayOf(recyclerView, viewHolder, viewType, view, dataPos, groupPos, childPos, extraInfo, data), this, changeQuickRedirect, false, 7213, arrayOf<Class<*>>(RecyclerView.Adapter::class.java, RecyclerView.ViewHolder::class.java, java.lang.Integer.TYPE, View::class.java, java.lang.Integer.TYPE, java.lang.Integer.TYPE, java.lang.Integer.TYPE, Intent::class.java, Any::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(recyclerView, viewHolder, viewType, view, dataPos, groupPos, childPos, extraInfo, data), this, changeQuickRedirect, false, 7213, arrayOf<Class<*>>(RecyclerView.Adapter::class.java, RecyclerView.ViewHolder::class.java, java.lang.Integer.TYPE, View::class.java, java.lang.Integer.TYPE, java.lang.Integer.TYPE, java.lang.Integer.TYPE, Intent::class.java, Any::class.java), Void.TYPE)
                    return
                }

                // Null items are skipped, but a non-null item that is not a BaseRelationBean would
                // make this cast throw.
                val relationBean = mAdapter.getItem(dataPos) as BaseRelationBean?
                if (relationBean != null) {
                    // Posts the tapped relation on RxBus before logging the click stat.
                    RxBus.postEvent(RelationEvent(relationBean))

                    //点击打点
                    StatAgent.event("relation_click")
                            .setBaseInfo(StatUtil.getBaseInfoByPage(PingbackPageUtil.copyPageAndSetModule(mPage, "relation_picker", pos = dataPos), "relation_picker", dataPos))
                            .setObjectRelation(relationBean)
                            .post()
                }
            }
        }).addItemDecoration(DialogColorItemDecoration()).setLayoutManager(GridLayoutManager(activity, 3)).build()
        // Adds 8dp of horizontal padding on each side and none at the top or bottom; the safe call
        // skips this when the content view has no RecyclerView.
        contentView.recyclerView?.setPadding(DensityUtils.dip2px(activity, 8f), 0, DensityUtils.dip2px(activity, 8f), 0)
        // Registers the built view with the base list fragment; the presenter load below comes
        // after it.
        setIListView(contentView)

        // Starts the presenter's data load only after the list view exists.
        getPresenter().executeFrameData()
    }

    override fun onActivityCreatedInitData() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 7203, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 7203, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        // The unchecked cast throws if "datas" is missing or is not a list.
        mRelations = getSerializableArg("datas") as ArrayList<BaseRelationBean>
        mStatPamars = getParcelableArg("trans") as ColorListParams
        // A missing page argument, or one of another type, falls back to a new empty PingbackPage,
        // so mPage is always set once this runs.
        mPage = getParcelableArg("page") as? PingbackPage ?: PingbackPage()
        // Binds the same page object that the stat callbacks copy from.
        bindPingbackPage(mPage)
    }

    override fun createPresenter(): ColorListMvpPresenter {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 7204, arrayOfNulls<Class<*>>(0), ColorListMvpPresenter::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 7204, arrayOfNulls<Class<*>>(0), ColorListMvpPresenter::class.java) as ColorListMvpPresenter
        }
        return ColorListMvpPresenter()
    }

    public fun getAllColors(): ArrayList<BaseRelationBean> {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 7206, arrayOfNulls<Class<*>>(0), ArrayList::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 7206, arrayOfNulls<Class<*>>(0), ArrayList::class.java) as ArrayList<BaseRelationBean>
        }
        // Returns the argument list itself, so changes made by a caller show up here.
        return mRelations
    }

    override fun onRecyclerViewDataItemStatShow(erv: RecyclerView?, adapter: RecyclerView.Adapter<*>?, viewHolder: ExRecyclerBaseViewHolder<*>?, viewType: Int, view: View?, dataPos: Int, obj: Any?) {
        if (PatchProxy.isSupport(arrayOf(erv, adapter, viewHolder, viewType, view, dataPos, obj), this, changeQuickRedirect, false, 7207, arrayOf<Class<*>>(RecyclerView::class.java, RecyclerView.Adapter::class.java, ExRecyclerBaseViewHolder::class.java, java.lang.Integer.TYPE, View::class.java, java.lang.Integer.TYPE, Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(erv, adapter, viewHolder, viewType, view, dataPos, obj), this, changeQuickRedirect, false, 7207, arrayOf<Class<*>>(RecyclerView::class.java, RecyclerView.Adapter::class.java, ExRecyclerBaseViewHolder::class.java, java.lang.Integer.TYPE, View::class.java, java.lang.Integer.TYPE, Any::class.java), Void.TYPE)
            return
        }
        // Same lookup as the click handler: null items log nothing, and items of any other type
        // make the cast throw.
        val relationBean = mAdapter.getItem(dataPos) as BaseRelationBean?
        if (relationBean != null) {
            // Builds the exposure stat with the same page, module and position as the click stat,
            // so view and click events for one item match.
            StatAgent.view("relation_view")
                    .setBaseInfo(StatUtil.getBaseInfoByPage(PingbackPageUtil.copyPageAndSetModule(mPage, "relation_picker", pos = dataPos), "relation_picker", dataPos))
                    .setObjectRelation(relationBean)
                    .post()
        }
    }

    /**
     * The patch guards read changeQuickRedirect; per the existing comment, its name must stay as
     * it is.
     */
    companion object {
        //don't change these fields name,Robust will use it
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
