/*
 * Shows the user's collected shops in a single-column list with pull refresh and load more, loaded
 * by ShopCollectMvpPresenter and rendered by ShopCollectAdapter. Two RxBus subscriptions only set
 * the hasDoing flag, and the refresh waits until onShowToUserChanged reports the page visible. A
 * swipe action on an item sends a collect request through ShopCollectManager, and its
 * CollectCallback calls back into invalteRemoveShop to drop the item. Exposure, click, removal and
 * empty-page events go to PingbackStatistics using mPage, which is only set in
 * onActivityCreatedInitSubscribe. The tip widget over the list is shown or hidden by the loading,
 * error and empty states.
 */
package com.lanrito.bantang.page.collect.shop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.android.schema.SchemaManager
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.java.utils.json.JsonParser as JsonConverter
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.ex.sdk.android.frame.rx.rxbus.SafeObserver
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.view.LayoutParamsUtil
import com.ex.sdk.android.device.NetworkUtil
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemListener
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher.DataItemListener
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.swipelayout.ExRvItemViewSwipeHolderBase.SwipeActionListener
import com.lanrito.bantang.baselib.app.main.IMainFragment
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListFragment
import com.lanrito.bantang.baselib.frame.mvp.ui.BaseListContentView
import com.lanrito.bantang.baselib.mgr.ShopCollectEvent
import com.lanrito.bantang.baselib.mgr.ShopCollectManager
import com.lanrito.bantang.baselib.model.al.bean.CollectTabEnum
import com.lanrito.bantang.baselib.model.al.bean.CollectTabEvent
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.baselib.track.CommonTrackManager
import com.lanrito.bantang.baselib.track.loginfo.ShopLogInfo
import com.lanrito.bantang.pingback.PingbackStatistics
import com.lanrito.bantang.page.collect.shop.adapter.ShopCollectAdapter
import com.lanrito.bantang.page.collect.shop.presenter.ShopCollectMvpPresenter
import com.lanrito.bantang.page.collect.shop.tipview.ShopCollectPageTipBuilder
import com.lanrito.bantang.usercenter.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ShopCollectFra :  AbstractMvpListFragment<Any, ShopCollectMvpPresenter>(), ExRecyclerItemListener,
        DataItemListener, SwipeActionListener, IMainFragment {

    companion object {
        /**
         * The page is stored under the "page" key and read back in onActivityCreatedInitSubscribe. The context
         * must be non-null or the `!!` throws.
         */
        fun newInstance(context: Context?, page: PingbackPage?): ShopCollectFra {
            val bundle = Bundle()
            bundle.putParcelable("page", page)
            return Fragment.instantiate(context!!, ShopCollectFra::class.java.name, bundle) as ShopCollectFra
        }
    }

    /**
     * Read by showEmpty, both open methods, the click and stat handlers and invalteRemoveShop, so
     * any of them running before onActivityCreatedInitSubscribe throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPage: PingbackPage
    private lateinit var mAdapter: ShopCollectAdapter
    /**
     * Created in onLoadData, so the show and hide calls before then do nothing.
     */
    private var mBaoliaoTipWidget: ShopCollectBaoliaoTipWidget? = null
    /**
     * Dirty flag, set by either bus handler and cleared once onShowToUserChanged has started a
     * pull refresh.
     */
    private var hasDoing = false
    /**
     * Exposure tracker bound to the recycler view in onLoadData. It reports each shown item back
     * through onRecyclerViewDataItemStatShow.
     */
    private var attacher: StatRecyclerViewNewAttacher? = null

    override fun createPresenter(): ShopCollectMvpPresenter {
        return ShopCollectMvpPresenter()
    }

    override fun onActivityCreatedInitContent() {
        super.onActivityCreatedInitContent()
        // The empty-page tip's button opens the baoliao home page, and that path also records the
        // entry.
        var tip = ShopCollectPageTipBuilder(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openBaoliaoHomeFromEmpty()
            }
        })
        setPageProvider(tip)
        // The subscriptions made here stay active until onDestroy disposes them.
        checkResumeState()
    }

    override fun onActivityCreatedInitSubscribe() {
        super.onActivityCreatedInitSubscribe()
        // The safe cast yields null when the argument is missing or of another type, and that null
        // is passed to resetFromPage.
        var clickPage = getParcelableArg("page") as? PingbackPage
        mPage = PingbackPageUtil.resetFromPage(clickPage, "collect_shop")
        bindPingbackPage(mPage)
        setStarted(true)
    }

    override fun onLoadData() {
        super.onLoadData()
        containerLayout.setBackgroundColor(Color.TRANSPARENT)
        // mAdapter is lateinit. onShowToUserChanged reads it, so visibility callbacks must come after
        // onLoadData.
        mAdapter = ShopCollectAdapter(this)
        // A span count of 1 makes the grid a plain one-column list.
        var manager = GridLayoutManager(activity, 1)
        manager.setSmoothScrollbarEnabled(false)
        var builder = BaseListContentView.RecyclerAttacherBuilder<Any, ShopCollectAdapter>(requireContext(), this, mAdapter)
        var contentView = builder.setLoadMoreEnabled(true)
                .setPullRefreshEnabled(true)
                .setLayoutManager(manager)
                .setItemListener(this)
                .build()
        var params = LayoutParamsUtil.createFullParams()
        // The top margin is six times DimenValues.dp9, which leaves room above the list.
        params.topMargin = DimenValues.dp9 * 6
        setContentView(contentView, params)
        //数据曝光处理对象
        attacher = StatRecyclerViewNewAttacher(contentView.recyclerView)
        // The attacher is assigned on the line above, so it is non-null at this point.
        contentView.recyclerView?.addOnChildAttachStateChangeListener(attacher!!)
        attacher?.setDataItemListener(this)
        // Throws if the fragment is no longer attached to an activity.
        mBaoliaoTipWidget = ShopCollectBaoliaoTipWidget(activity!!)
        mBaoliaoTipWidget?.setGoBaoliaoViewClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openBaoliaoHomeFromTip()
            }
        })
        // Added after the content view, so the widget is laid out full-size on top of the list.
        containerLayout.addView(mBaoliaoTipWidget?.view, LayoutParamsUtil.createFullParams())
    }

    override fun onActivityCreatedInitCompleted() {
        super.onActivityCreatedInitCompleted()
        // First load of the list after setup.
        getPresenter().executeFrameData()
    }

    override fun onPageFailureTiperClick() {
        // The retry from the failure tip repeats the full first load, not a pull refresh.
        getPresenter().executeFrameData()
    }

    override fun showLoading() {
        super.showLoading()
        mBaoliaoTipWidget?.hide()
    }

    override fun hideLoading() {
        super.hideLoading()
        // After a load the swipe-open index is reset, so the next onItemOpen does not try to close
        // a position from the previous data.
        lastSwipeOpen = -1
        mBaoliaoTipWidget?.show()
    }

    override fun showError() {
        super.showError()
        mBaoliaoTipWidget?.hide()
    }

    override fun showEmpty() {
        super.showEmpty()
        PingbackStatistics.trackEmptyPage(mPage)
        mBaoliaoTipWidget?.hide()
    }

    /**
     * Holds both bus subscriptions. Once disposed, any disposable added later is disposed at once.
     */
    private val disposableRxbus: CompositeDisposable = CompositeDisposable()

    /**
     * Both handlers only mark the list dirty. The refresh is deferred to onShowToUserChanged. Events
     * are observed on the main thread, so hasDoing is only touched there.
     */
    fun checkResumeState() {
        val subscriber = RxBus.toSubscriber(ShopCollectEvent::class.java)
        // Events are delivered on the main thread, where hasDoing is read in onShowToUserChanged.
        subscriber.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SafeObserver<ShopCollectEvent>() {
                    override fun doSubscribe(disposable: Disposable) {
                        disposableRxbus.add(disposable)
                    }

                    override fun doNext(event: ShopCollectEvent) {
                        // Only events with isCollect set mark the list dirty; other events leave
                        // it alone.
                        if (event.isCollect) {
                            hasDoing = true
                        }
                    }
                })

        val subscriber2 = RxBus.toSubscriber(CollectTabEvent::class.java)
        subscriber2.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SafeObserver<CollectTabEvent>() {
                    override fun doSubscribe(disposable: Disposable) {
                        disposableRxbus.add(disposable)
                    }

                    override fun doNext(event: CollectTabEvent) {
                        // Only events for the shop tab mark this list dirty.
                        if (event.tab == CollectTabEnum.COLLECT_SHOP) {
                            hasDoing = true
                        }
                    }
                })
    }

    /**
     * Runs only when the page becomes visible. If the list is dirty it pull-refreshes once and
     * clears the flag; otherwise an empty adapter triggers a full load. For example, a shop
     * collected elsewhere sets hasDoing, and the next return to this tab refreshes once. Visible
     * stats are sent in either case.
     */
    override fun onShowToUserChanged(visible: Boolean, visibilityType: Int) {
        super.onShowToUserChanged(visible, visibilityType)
        if (visible) {
            if (hasDoing) {
                getPresenter().executePullRefresh()
                hasDoing = false
            } else if (mAdapter.isEmpty) {
                getPresenter().executeFrameData()
            }
            attacher?.sendVisibleStat()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the bus handlers from touching hasDoing after the fragment is destroyed.
        disposableRxbus.dispose()
    }

    /**
     * Opens the baoliao home page through SchemaManager and passes the current tracking fields as
     * JSON. The entry is tracked even when there is no host activity, unlike in
     * openBaoliaoHomeFromTip.
     */
    private fun openBaoliaoHomeFromEmpty() {
        var hostActivity = activity
        if (hostActivity != null) {
            val request = SchemaRequest()
                    .setUrl("baoliao/home")
                    .setActivity(hostActivity as ComponentActivity)
                    .setPingbackPage(mPage)
            // tracking fields of the current page, handed to the target page as json
            val pageMap = LinkedHashMap<String, Any?>()
            // Several keys repeat one value: stid goes under fromStid and stid, spid under spid
            // and pageSpid, from_spid under from_spid and fromSpmId, and statCurPage under
            // statCurPage and curPage. LinkedHashMap keeps this insertion order in the JSON.
            pageMap["pos"] = mPage.pos
            pageMap["channel"] = mPage.channel
            pageMap["entrance"] = mPage.entrance
            pageMap["fromStid"] = mPage.stid
            pageMap["from_spid"] = mPage.from_spid
            pageMap["statCurPage"] = mPage.statCurPage
            pageMap["spid"] = mPage.spid
            pageMap["pageSpid"] = mPage.spid
            pageMap["fromSpmId"] = mPage.from_spid
            pageMap["stid"] = mPage.stid
            pageMap["statCurModel"] = mPage.statCurModule
            pageMap["session"] = mPage.session
            pageMap["business"] = mPage.business
            pageMap["curPage"] = mPage.statCurPage
            SchemaManager.getInstance().proceed(request.addCustormMaps("pingbackPage", JsonConverter.toJson(pageMap)))
        }
        PingbackStatistics.trackBaoliaoEntry(mPage)
    }

    private fun openBaoliaoHomeFromTip() {
        var hostActivity = activity
        if (hostActivity != null) {
            val request = SchemaRequest()
                    .setUrl("baoliao/home")
                    .setActivity(hostActivity as ComponentActivity)
                    .setPingbackPage(mPage)
            // tracking fields of the current page, handed to the target page as json
            val pageMap = LinkedHashMap<String, Any?>()
            pageMap["pos"] = mPage.pos
            pageMap["channel"] = mPage.channel
            pageMap["entrance"] = mPage.entrance
            pageMap["fromStid"] = mPage.stid
            pageMap["from_spid"] = mPage.from_spid
            pageMap["statCurPage"] = mPage.statCurPage
            pageMap["spid"] = mPage.spid
            pageMap["pageSpid"] = mPage.spid
            pageMap["fromSpmId"] = mPage.from_spid
            pageMap["stid"] = mPage.stid
            pageMap["statCurModel"] = mPage.statCurModule
            pageMap["session"] = mPage.session
            pageMap["business"] = mPage.business
            pageMap["curPage"] = mPage.statCurPage
            SchemaManager.getInstance().proceed(request.addCustormMaps("pingbackPage", JsonConverter.toJson(pageMap)))
            // Here the entry is tracked only when the request was actually sent.
            PingbackStatistics.trackBaoliaoEntry(mPage)
        }
    }

    /**
     * Data position of the single swiped-open item, or -1 when none is open.
     */
    private var lastSwipeOpen = -1

    override fun onItemClose(view: View?, dataPosition: Int) {
        // Closing any item other than the recorded one leaves the record unchanged.
        if (lastSwipeOpen == dataPosition) {
            lastSwipeOpen = -1
        }
    }

    /**
     * Swipe-action handler for an item. It marks the shop as collected, returns with a toast when
     * the network is unavailable, and otherwise sends the collect request. Its CollectCallback
     * gets this dataPosition for the later removal. Without a host activity no request is sent.
     */
    override fun onItemClick(view: View?, dataPosition: Int) {
        val item = mAdapter.getItem(dataPosition) as ShopInfo?
        if (item != null) {
            item.setCollect(true)
            var hostActivity = activity
            hostActivity?.let {
                if (NetworkUtil.isNetworkUnavailable(it)) {
                    ToastUtil.show(it, R.string.toast_network_none)
                    return
                }
                ShopCollectManager.instanceLazy.executeShopCollect(item, CollectCallback(it, this, item, dataPosition))
            }
        }
    }

    override fun onItemOpen(view: View?, dataPosition: Int) {
        // Keeps at most one item open. For example, with item 2 open, opening item 5 closes 2 and
        // records 5.
        if (lastSwipeOpen != dataPosition) {
            mAdapter.swipeClose(lastSwipeOpen)
            lastSwipeOpen = dataPosition
        }
    }

    /**
     * Kotlin's list minus builds a new list without the first element equal to info. The adapter
     * is then redrawn in full. An emptied list triggers a pull refresh, and the removal is tracked
     * at the original click position.
     */
    fun invalteRemoveShop(position: Int, info: ShopInfo) {
        mAdapter.setItems(mAdapter.getDataList() - info)
        mAdapter.notifyDataSetChanged()
        if (mAdapter.isEmpty) {
            getPresenter().executePullRefresh()
        }
        PingbackStatistics.trackShopRemove(mPage, info, position)
    }

    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, holder: RecyclerView.ViewHolder?, viewType: Int, view: View?, position: Int, sectionIndex: Int, sectionPosition: Int, intentData: Intent?, data: Any?) {
        var item = mAdapter.getItem(position) as ShopInfo?
        item?.let {
            // Clicks are tracked against a copy of mPage with module "list" and the click
            // position.
            var statPage = PingbackPageUtil.copyPageAndSetModule(mPage, "list", pos = position)
            var logInfo = ShopLogInfo().setShopInfo(it).setPage(statPage).toJsonString()
            // The request is null when the fragment has no activity. Null shopId and outShopId
            // become empty strings, and the numeric IDs are sent as text.
            CommonTrackManager.buyWithClientLaunch(if (activity == null) null else SchemaRequest()
                    .setLogInfo(logInfo)
                    .setShopId(it.shopId ?: "")
                    .setPlatformId(it.platformId.toString())
                    .setSellerId(it.sellerId.toString())
                    .setOutShopId(it.outShopId ?: "")
                    .setActivity(activity!! as ComponentActivity)
                    .setPingbackPage(statPage))
            //pingback click
            PingbackStatistics.trackShopClick(statPage, it, position)
        }
    }

    override fun onRecyclerViewDataItemStatShow(erv: RecyclerView?, adapter: RecyclerView.Adapter<*>?, viewHolder: ExRecyclerBaseViewHolder<*>?, vindex: Int, view: View?, dindex: Int, obj: Any?) {
        // dindex is the data index, so it both looks up the shop and serves as the tracked
        // position.
        val item = mAdapter.getItem(dindex) as ShopInfo?
        item?.let {
            PingbackStatistics.trackShopShow(mPage, it, dindex)
        }
    }

    /**
     * Tapping this page's main tab again has no effect.
     */
    override fun onMainTabSingleTap() {

    }
}
