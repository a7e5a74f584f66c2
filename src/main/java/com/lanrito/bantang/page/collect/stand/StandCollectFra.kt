/*
 * Shows the user's collected standard items in a one-column list that supports pull refresh and
 * load more. It reports page, show and click statistics, and opens search or a standard's detail
 * screen through the router. The presenter does the loading: it fetches frame data at start-up, on
 * retry and when the list is shown while empty. A `CollectTabEvent` from `RxBus` sets the
 * `hasDoing` flag, and the next time the fragment is shown to the user a pull refresh runs.
 * `mPage` is built from the "page" argument, and the search click, item clicks and stat callbacks
 * all read it.
 */
package com.lanrito.bantang.page.collect.stand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.resource.ColorUtil
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListFragment
import com.lanrito.bantang.baselib.frame.mvp.ui.BaseListContentView
import com.lanrito.bantang.baselib.app.main.IMainFragment
import com.lanrito.bantang.baselib.model.al.bean.CollectTabEvent
import com.lanrito.bantang.baselib.params.StandardDetailParams
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.stat.StatUtil
import com.lanrito.bantang.page.collect.stand.adapter.StandCollectAdapter
import com.lanrito.bantang.page.collect.stand.bean.StandCollectItemBean
import com.lanrito.bantang.page.collect.stand.presenter.StandCollectMvpPresenter
import com.lanrito.bantang.page.collect.stand.tipview.StandCollectPageTipBuilder
import com.lanrito.bantang.usercenter.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class StandCollectFra : AbstractMvpListFragment<Any, StandCollectMvpPresenter>(), OnRecyclerViewItemClickListener, StatRecyclerViewNewAttacher.DataItemListener, IMainFragment {

    /**
     * Written only by the `CollectTabEvent` subscriber and cleared after the pull refresh it
     * triggers in `onShowToUserChanged`.
     */
    private var hasDoing = false
    /**
     * `lateinit`, so reading it before `onActivityCreatedInitData` assigns it throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var mPage: PingbackPage
    lateinit var mAdapter: StandCollectAdapter

    private var disposableRxbus: Disposable? = null
    private var attacher: StatRecyclerViewNewAttacher? = null

    companion object {
        /**
         * A null context throws at `context!!`. A null `pingbackPage` is still stored under "page"
         * and read back as null in `onActivityCreatedInitData`.
         */
        fun newInstance(context: Context?, pingbackPage: PingbackPage?): StandCollectFra {
            val bundle = Bundle().apply {
                putParcelable("page", pingbackPage)
            }
            return Fragment.instantiate(context!!, StandCollectFra::class.java.name, bundle) as StandCollectFra
        }
    }

    override fun createPresenter(): StandCollectMvpPresenter {
        return StandCollectMvpPresenter()
    }

    override fun onActivityCreatedInitPre() {
        super.onActivityCreatedInitPre()
    }

    override fun onActivityCreatedInitTitle() {
        super.onActivityCreatedInitTitle()
        // The tip view's click reports a search stat and opens "/search/home", passing `mPage`
        // along.
        setPageProvider(StandCollectPageTipBuilder(View.OnClickListener { v: View? ->
            StatUtil.statSearchClick(mPage)
            RouterManager.newInstance(activity).buildPath("/search/home").putParcelable("page", mPage).startActivity()
        }))
    }

    override fun onActivityCreatedInitData() {
        super.onActivityCreatedInitData()
        invalteCollectDoing()
        val page = getParcelableArg("page") as? PingbackPage
        // The page is rebuilt for the "collect" context, and the argument may be null because of
        // the safe cast.
        mPage = PingbackPageUtil.resetFromPage(page, "collect")
        bindPingbackPage(mPage)
        setStarted(true)
    }

    override fun onActivityCreatedInitContent() {
        super.onActivityCreatedInitContent()
        // Alpha zero makes the container fully transparent.
        containerLayout.setBackgroundColor(ColorUtil.parseColor("#00000000", 0))
        mAdapter = StandCollectAdapter()
        // A grid with span count 1 lays items out as a single column, like a linear list.
        val linearLayoutManager = GridLayoutManager(activity, 1)
        linearLayoutManager.setSmoothScrollbarEnabled(false)
        val build = BaseListContentView.Builder<Any, StandCollectAdapter>(requireContext(), this@StandCollectFra, mAdapter)
            .setPullRefreshEnable(true)
            .setLoadMoreEnable(true)
            .setLayoutManager(linearLayoutManager)
            .setOnItemClickListener(this@StandCollectFra)
            .build()
        // The attacher listens to child attach events and calls back
        // `onRecyclerViewDataItemStatShow` for items it counts as shown.
        attacher = StatRecyclerViewNewAttacher(build.recyclerView)
        attacher?.setDataItemListener(this)
        build.recyclerView?.addOnChildAttachStateChangeListener(attacher!!)
        setIListView(build)
    }

    override fun onActivityCreatedInitCompleted() {
        super.onActivityCreatedInitCompleted()
        // 加载框架数据
        getPresenter().executeFrameData()
    }

    override fun onPageFailureTiperClick() {
        getPresenter().executeFrameData()
    }

    /**
     * The click is reported on a copy of `mPage` with module "list" and the item position. If
     * `standard` is null, nothing opens. If `relationId` is null, `params` stays null and the
     * detail screen receives null "data".
     */
    fun goCollectDetail(collectItem: StandCollectItemBean, pos: Int, type: Int) {
        val page = PingbackPageUtil.copyPageAndSetModule(mPage, "list", pos = pos)
        StatUtil.statClick(page, "list", collectItem, pos)
        collectItem.standard?.run {
            var params: StandardDetailParams? = null
            relationId?.let {
                params = StandardDetailParams(standardId, it)
            }
            RouterManager.newInstance(activity)
                .buildPath("/detail/standard")
                .putParcelable("data", params)
                .putParcelable("page", PingbackPageUtil.copyPageAndSetModule(mPage, "list", pos = pos))
                .startActivity()
        }
    }

    override fun onMainTabSingleTap() {}

    /** Remembers that the list must be refreshed once the page is shown again. */
    fun invalteCollectDoing() {
        // Subscribes on the io scheduler and delivers on the main thread, so `hasDoing` is written
        // on the same thread that reads it. The flag takes each event's value, so a later event
        // with `needRefresh` false cancels a pending refresh.
        disposableRxbus = RxBus.toSubscriber(CollectTabEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { collectTabEvent: CollectTabEvent ->
                hasDoing = collectTabEvent.needRefresh
            })
    }

    override fun onShowToUserChanged(isShowToUser: Boolean, from: Int) {
        super.onShowToUserChanged(isShowToUser, from)
        // Example: while hidden, an event with `needRefresh` true arrives. On show, a pull refresh
        // runs and the flag resets. With no pending refresh, data is reloaded only if the adapter
        // is empty. In both cases, visible items are reported again.
        if (isShowToUser) {
            if (hasDoing) {
                getPresenter().executePullRefresh()
                hasDoing = false
            } else {
                if (mAdapter.isEmpty) {
                    getPresenter().executeFrameData()
                }
            }
            attacher?.statVisibleItems()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes only a subscription that is not already disposed.
        disposableRxbus?.run {
            when (isDisposed) {
                false -> this.dispose()
                true -> {}
            }
        }
    }

    override fun showEmpty() {
        super.showEmpty()
        // A page view is reported when the list shows its empty state.
        StatUtil.statPv(mPage)
    }

    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, viewHolder: RecyclerView.ViewHolder?, viewType: Int, view: View?, dataPosition: Int, sectionPosition: Int, sectionChildPosition: Int, extraData: Intent?, msgObj: Any?) {
        // A hard cast, so an item at `dataPosition` that is not a `StandCollectItemBean` throws
        // `ClassCastException`.
        val bean = mAdapter.getItem(dataPosition) as StandCollectItemBean
        // The clicked view picks the type: `tvGetPart` gives 2, `tvCheckPrice` gives 1, and any
        // other view gives 0.
        when (view?.id) {
            R.id.tvGetPart -> {
                goCollectDetail(bean, dataPosition, 2)
            }
            R.id.tvCheckPrice -> {
                goCollectDetail(bean, dataPosition, 1)
            }
            else -> {
                goCollectDetail(bean, dataPosition, 0)
            }
        }
    }

    override fun onRecyclerViewDataItemStatShow(erv: RecyclerView?, adapter: RecyclerView.Adapter<*>?, viewHolder: ExRecyclerBaseViewHolder<*>?, viewType: Int, view: View?, dataPos: Int, obj: Any?) {
        // A safe cast, so items of other types are skipped and not reported.
        val bean = mAdapter.getItem(dataPos) as? StandCollectItemBean
        bean?.run {
            StatUtil.statShow(PingbackPageUtil.copyPageAndSetModule(mPage, "list", pos = dataPos), "list", bean, dataPos)
        }
    }

}
