/*
 * Shows a price-comparison list of offers for one product, with a platform filter docked at the
 * bottom, a filter drawer, and an add-shop animation button. The fragment reads the "page" and
 * "params" arguments into mPage and mProductListParams, and every later change edits that params
 * object and passes it to ProductListFilterViewModel.loadFilter. Each emission of the view model's
 * filter LiveData makes the presenter pull-refresh. The presenter's results then come back through
 * invalidateFrame, which fills the platform dock, and invalidatePullRefresh, which shows the empty
 * view or scrolls to the top. RxBus events for color changes, forced refreshes and shop collection
 * are handled on the main thread, and each product exposure or click posts a stat event built from
 * mPage.
 */
package com.lanrito.bantang.detail.product.list

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.view.LayoutParamsUtil
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListFragment
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpPullViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.ui.BaseListContentView
import com.lanrito.bantang.baselib.mgr.ShopCollectEvent
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.lanrito.bantang.baselib.statistics.constants.StatEventName
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil.copyPageAndSetModule
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil.resetFromPage
import com.lanrito.bantang.baselib.stat.StatProductParmas
import com.lanrito.bantang.baselib.stat.setExtendProductFilterParmas
import com.lanrito.bantang.baselib.stat.setExtendSearchParmas
import com.lanrito.bantang.baselib.stat.setExtendStandardParmas
import com.lanrito.bantang.baselib.stat.setShopInfoObject
import com.lanrito.bantang.baselib.util.StandardTitleUtil
import com.lanrito.bantang.baselib.view.ExLottieAnimationView
import com.lanrito.bantang.detail.common.ColorCheckedEvent
import com.lanrito.bantang.detail.common.bean.PageTips
import com.lanrito.bantang.detail.common.bean.PlatformPrice
import com.lanrito.bantang.detail.common.bean.ProductList
import com.lanrito.bantang.detail.common.bean.ProductPriceList
import com.lanrito.bantang.detail.dialog.ColorListBtmDialogFra
import com.lanrito.bantang.detail.dialog.ColorListParams
import com.lanrito.bantang.detail.page.product.detail.ProductBottomDialogFra
import com.lanrito.bantang.detail.page.product.detail.ProductDetailParams
import com.lanrito.bantang.detail.prefs.DetailPreferences
import com.lanrito.bantang.detail.product.ProductDetailItemDecoration
import com.lanrito.bantang.detail.product.list.event.ProductListRefreshEvent
import com.lanrito.bantang.detail.product.list.widget.ShopFilterWidget
import com.lanrito.bantang.detail.product.list.widget.filter.ProductListFilterWidget
import com.lanrito.bantang.detail.stat.setProductListObject
import com.lanrito.bantang.detailpage.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Implements the item, exposure, adapter, header and dock-filter listener interfaces, so the list
 * attacher, ProductListAdapter, the header widget and ShopFilterWidget all call back into this
 * fragment.
 */
class ProductListFragment : AbstractMvpListFragment<ProductPriceList, ProductListPresenter>(),
    OnRecyclerViewItemClickListener,
    StatRecyclerViewNewAttacher.DataItemListener, ProductAdapterListener,
    ProductListHeaderWidget.OnHeaderWidgetClick, ShopFilterWidget.OnFilterClick {

    /**
     * Holds the three RxBus subscriptions made in onActivityCreatedInitSubscribe, so onDestroy can
     * release them in one call.
     */
    private var disposableRxbus = CompositeDisposable()
    /**
     * Set in createPresenter and passed to both the presenter and the filter drawer, so all three
     * work on one view model instance; its loadFilter call is how every handler here asks for a
     * reload.
     */
    private lateinit var mProductListFilterViewModel: ProductListFilterViewModel
    private lateinit var mTitleWidget: ProductListHeaderWidget
    private lateinit var mDockFilterWidget: ShopFilterWidget
    private lateinit var mAdapter: ProductListAdapter
    private lateinit var mPage: PingbackPage
    /**
     * A single mutable object: the sort, platform and relation handlers write into it, and the
     * same reference is handed to the filter drawer and to loadFilter.
     */
    private lateinit var mProductListParams: ProductListParams
    private lateinit var mBaseListContentView: BaseListContentView<Any, ProductListAdapter>
    private lateinit var mLottieView: ExLottieAnimationView
    private lateinit var mFilterWidget: ProductListFilterWidget

    /**
     * Uses ViewModelProvider(this), so the view model is scoped to this fragment; the field must
     * be set here before onActivityCreatedInitContent reads it.
     */
    override fun createPresenter(): ProductListPresenter {
        mProductListFilterViewModel = ViewModelProvider(this).get(ProductListFilterViewModel::class.java)
        return ProductListPresenter(mProductListFilterViewModel)
    }

    /**
     * The dock is shown only when the result carries a non-empty platformPrice list; null data, or
     * a null or empty list, hides it.
     */
    override fun invalidateFrame(data: ProductPriceList?) {
        val platformPrice = data?.platformPrice
        if (platformPrice.isNullOrEmpty()) {
            mDockFilterWidget.hide()
        } else {
            // Reads the value again through safe calls to get a non-null list; the branch above
            // has already ruled out null and empty.
            data?.platformPrice?.let {
                mDockFilterWidget.resetPlatform(it)
                mDockFilterWidget.show()
            }
        }
    }

    /**
     * Needs an attached activity: the title and dock widgets are lateinit and are assigned only
     * inside the activity block, while later lines use them without checks.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.mAdapter = ProductListAdapter(this)
        activity?.let { activity ->
            mTitleWidget = ProductListHeaderWidget(activity, this)
            mDockFilterWidget = ShopFilterWidget(activity, this)
            // Starts hidden until invalidateFrame receives platform prices.
            mDockFilterWidget.hide()
        }
        this.mBaseListContentView = BaseListContentView.RecyclerAttacherBuilder<Any, ProductListAdapter>(
            requireContext(),
            this,
            mAdapter
        )
            .setDataItemListener(this)
            .setItemListener(this)
            .setItemDecoration(ProductDetailItemDecoration())
            .setLayoutManager(GridLayoutManager(activity, 1))
            .setPaddingHorizontal(DensityUtils.dp2px(activity, 12.toFloat()))
            .setPaddingVertical(DensityUtils.dp2px(activity, 4.toFloat()))
            .setRefreshEnabled(true)
            .setLoadMoreEnabled(true)
            .build()
        // the list view has no header and dock slots: the title goes on as the list's header, the
        // platform filter is docked at the bottom of the page (initContentView)
        mAdapter.appendHeader(mTitleWidget.view)
        this.setIListView(mBaseListContentView)
        initContentView()
        // Runs after initContentView because the delayed animation it may schedule plays
        // mLottieView, which initAddShopWidget creates.
        checkShowTips()
    }

    /**
     * Falls back to a blank PingbackPage and default ProductListParams when an argument is missing
     * or of another type; the page is then rebased by resetFromPage onto "price_compare" before
     * being bound.
     */
    override fun onActivityCreatedInitData() {
        this.mPage = getParcelableArg("page") as? PingbackPage ?: PingbackPage()
        this.mPage = resetFromPage(mPage, "price_compare")
        this.mProductListParams = getParcelableArg("params") as? ProductListParams ?: ProductListParams()
        bindPingbackPage(mPage)
    }

    /**
     * loadFilter runs before the observer is added; the observer then pull-refreshes on every
     * value the LiveData delivers, including the latest one it receives when it becomes active
     * under this fragment's lifecycle.
     */
    override fun onActivityCreatedInitContent() {
        mProductListFilterViewModel.loadFilter(mProductListParams)
        mProductListFilterViewModel.getFilterLiveData()
            .observe(this, Observer<ProductListParams?> {
                getPresenter().executePullRefresh()
            })
    }

    override fun onActivityCreatedInitSubscribe() {
        // All three subscriptions switch to the main thread because their handlers touch widgets
        // and the adapter.
        disposableRxbus.add(RxBus.toSubscriber(ColorCheckedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                onRelationChangeRefresh(event)
            }
        )
        // Reloads with the current params unchanged.
        disposableRxbus.add(RxBus.toSubscriber(ProductListRefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mProductListFilterViewModel.loadFilter(mProductListParams) }
        )
        disposableRxbus.add(RxBus.toSubscriber(ShopCollectEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onShopCollectChange(it)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the bus subscriptions once the fragment is destroyed.
        RxBus.disposable(disposableRxbus)
    }

    private fun initContentView() {
        // Adds 14dp of top space above the list and a light grey background; Color.GRAY is the
        // fallback passed to ColorUtil.parseColor.
        mBaseListContentView.getRootView().setPadding(
            0,
            DensityUtils.dp2px(activity, 14.toFloat()),
            0,
            0
        )
        mBaseListContentView.getRootView().setBackgroundColor(
            ColorUtil.parseColor(
                "#F7F7F7",
                Color.GRAY
            )
        )
        mDockFilterWidget.view.setBackgroundColor(
            ColorUtil.parseColor(
                "#F7F7F7",
                Color.GRAY
            )
        )
        ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
            .topMargin = DensityUtils.dp2px(activity, 14.toFloat())
        (getContentView() as ViewGroup).addView(mDockFilterWidget.view, LayoutParamsUtil.createFrameParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        // The header and the drawer both read mProductListParams, so onActivityCreatedInitData
        // must already have set it, or the lateinit access throws.
        initHeaderWidget()
        initAddShopWidget()
        // 筛选抽屉：盖在页面上，头部的“筛选”打开
        mFilterWidget = ProductListFilterWidget(requireActivity(), mProductListParams, mProductListFilterViewModel)
        (getContentView() as ViewGroup).addView(mFilterWidget.view)
        // The header's tvFilter view opens the drawer and passes itself in as the anchor TextView.
        mTitleWidget.view.findViewById<TextView>(R.id.tvFilter).setOnClickListener { mFilterWidget.showFilter(it as TextView) }
        // Shows the loading state until the first refresh result replaces it.
        mAdapter.switchLoading()
    }

    private fun initHeaderWidget() {
        activity?.let {
            mTitleWidget.invalidateHeaderView(mProductListParams)
        }
    }

    /**
     * Places a 240x56dp animation view 18dp from the left and 138dp above the bottom; together
     * with the hit test below, only a 56x56dp square at its left end responds.
     */
    private fun initAddShopWidget() {
        val touchTargetMaxX = DensityUtils.dp2px(activity, 56f)
        mLottieView = ExLottieAnimationView(activity).apply {
            setImageAssetsFolder("compare/image/")
            setAnimation("compare/data.json")
            // A repeat count of 0 plays the animation once per playAnimation call.
            repeatCount = 0
            setOnClickListener {
                activity?.let {
                    // The suggestion action and the add_shop stat both run only while an activity
                    // is attached.
                    getPresenter().onShopSuggest(mPage)
                    statAddShopClick()
                }
            }
            // Only touches within the left 56dp of the view count as hits
            touchInTarget = object : ExLottieAnimationView.OnTouchInTargetListener {
                override fun touchInTargetEvent(event: MotionEvent?): Boolean {
                    return event?.x?.let {
                        it <= touchTargetMaxX
                    } ?: false
                }
            }
        }
        val layoutParams = LayoutParamsUtil.createFrameParams(
            DensityUtils.dp2px(activity, 240F),
            DensityUtils.dp2px(activity, 56F),
            Gravity.BOTTOM
        ).apply {
            this.bottomMargin = DensityUtils.dp2px(activity, 138f)
            this.leftMargin = DensityUtils.dp2px(activity, 18f)
        }
        (getContentView() as ViewGroup).addView(mLottieView, layoutParams)
    }

    // Plays the hint animation on the second visit to the compare page
    private fun checkShowTips() {
        // Every creation of this fragment raises the count by one, and the check is for equality,
        // so only the call that moves it to exactly 2 schedules the animation; 1, 3 and later
        // values do not.
        DetailPreferences.get().enterCompareCount++
        if (DetailPreferences.get().enterCompareCount == 2) {
            postDelayCheckAnimationLotttie()
        }
    }

    /**
     * An empty or null converted list shows the empty view and posts the compareNoResult stat;
     * otherwise the list smooth-scrolls to position 0, so a reload after a filter change starts at
     * the top.
     */
    override fun invalidatePullRefresh(data: MvpPullViewerDelegation<ProductPriceList>) {
        super.invalidatePullRefresh(data)
        val dataList = data.convertList
        if (dataList.isNullOrEmpty()) {
            mAdapter.switchEmptyView()
            statProductEmpty()
        } else {
            mBaseListContentView.getRecyclerView()?.smoothScrollToPosition(0)
        }
    }

    override fun invalidateRefreshFailure() {
        super.invalidateRefreshFailure()
        // The error view placed here is the PageTips item that onRecyclerViewItemClick treats as a
        // retry.
        mAdapter.switchNetErrorView()
    }

    override fun onRecyclerViewDataItemStatShow(
        erv: RecyclerView?,
        adapter: RecyclerView.Adapter<*>?,
        viewHolder: ExRecyclerBaseViewHolder<*>?,
        viewType: Int,
        view: View?,
        dataPos: Int,
        obj: Any?
    ) {
        // Only ProductList items are reported; headers and tip items are skipped, and dataPos
        // becomes the stat position.
        val entity = mAdapter.getItem(dataPos)
        if (entity is ProductList) {
            statProductListView(entity, dataPos)
        }
    }

    override fun onRecyclerViewItemClick(
        adapter: RecyclerView.Adapter<*>?,
        viewHolder: RecyclerView.ViewHolder?,
        viewType: Int,
        view: View?,
        dataPosition: Int,
        sectionPosition: Int,
        sectionChildPosition: Int,
        extraData: Intent?,
        msgObj: Any?
    ) {
        // Clicks on products arrive through onItemClick instead; this handler acts only on an
        // error tip and retries by pull-refreshing.
        val entity = mAdapter.getItem(dataPosition)
        if (entity is PageTips && entity.isError()) {
            getPresenter().executePullRefresh()
        }
    }

    override fun onItemClick(item: ProductList, position: Int) {
        // Derives the module page twice from mPage, the second time passing 0 and the position,
        // the same argument shape the stat methods use; page2 goes to the buy dialog.
        val page1 = copyPageAndSetModule(mPage, "list", position)
        val page2 =
            copyPageAndSetModule(page1, "list", 0, position)
        onBuyClick(item, page2)
        statProductListClick(item, position)
    }

    override fun onRelationClick() {
        // Opens the color list bottom sheet with the relations and stat params from
        // mProductListParams and the current page.
        ColorListBtmDialogFra(
            mProductListParams.relations,
            ColorListParams(
                mProductListParams.statStdRecType,
                mProductListParams.statSearchParmas,
                mProductListParams.statStandardParmas
            ),
            mPage,
            mProductListParams.formatName
        ).show(childFragmentManager, "tag")
    }

    override fun onFilterTagClick(platformPrice: PlatformPrice) {
        // Tapping the platform that is already selected (compared with ==) does nothing, so no
        // reload is made.
        if (platformPrice == getPresenter().mPlatformSelectPrices)
            return
        getPresenter().setSelectPlatformPrice(platformPrice)
        setPlatformParams(platformPrice)
        mProductListFilterViewModel.loadFilter(mProductListParams)
    }

    override fun onPriceSortClick(selected: Boolean) {
        // Stores the sort flag in the shared params, then reloads; onRelationChangeRefresh clears
        // it again.
        mProductListParams.priceSort = selected
        mProductListFilterViewModel.loadFilter(mProductListParams)
    }

    override fun onCollectClick(shopInfo: ShopInfo) {
        // The collect action runs only while attached, but the stat is posted in either case and
        // reads isCollect before the action can change it.
        activity?.let {
            getPresenter().executeShopCollectAction(shopInfo)
        }
        statShopCollectClick(shopInfo)
    }

    private fun onBuyClick(item: ProductList, page: PingbackPage) {
        onBuyClick(activity, mProductListParams, item, page)
    }

    /**
     * The header always shows the new relation, but the reset happens only when relationId is
     * non-null. For example, picking a relation with id "12" sets relation_id to "12", turns price
     * sort off, clears platform, resets the dock's sort and the presenter's filter, then reloads.
     */
    private fun onRelationChangeRefresh(event: ColorCheckedEvent) {
        event.getRelation()?.run {
            mTitleWidget.invalidateRelation(this)
            relationId?.let {
                mProductListParams.relation_id = it
                mProductListParams.priceSort = false
                mProductListParams.platform = null
                mDockFilterWidget.resetSort()
                getPresenter().resetFilter()
                mProductListFilterViewModel.loadFilter(mProductListParams)
            }
        }
    }

    /**
     * Edits the matching item's ShopInfo in place and calls notifyDataSetChanged only when one
     * changed. An item whose shop ids match but whose platformId differs is skipped, and the
     * search goes on to later items.
     */
    private fun onShopCollectChange(event: ShopCollectEvent?) {
        event?.let {
            var changed = false
            val iterator = mAdapter.dataList.listIterator()
            // Updates the first product whose shop matches the event
            while (iterator.hasNext()) {
                val entity = iterator.next()
                if (entity !is ProductList || entity.shopInfo == null) {
                    continue
                }
                val shopInfo = entity.shopInfo!!
                if (!shopInfo.shopId.equals(event.shopId) || !shopInfo.outShopId.equals(event.outShopId)) {
                    continue
                }
                // platformId is turned into a string before being compared with the event's
                // platformId.
                if (shopInfo.platformId?.toString().equals(event.platformId)) {
                    shopInfo.isCollect = event.isCollect
                    changed = true
                    break
                }
            }
            if (changed) {
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The 100ms delay is posted on the content view, and the animation is skipped if the page is
     * finishing by then.
     */
    private fun postDelayCheckAnimationLotttie() {
        getContentView().postDelayed(
            {
                if (!isPageFinishing()) {
                    mLottieView.playAnimation()
                }
            },
            100L
        )
    }

    /**
     * A null platformPrice clears both platform and platformName.
     */
    fun setPlatformParams(platformPrice: PlatformPrice?) {
        mProductListParams.platform = platformPrice?.value
        mProductListParams.platformName = platformPrice?.name
    }

    /**
     * Reports the empty result at position 0 of the "list" module, with the search, standard and
     * filter stat params.
     */
    private fun statProductEmpty() {
        StatEventBuilder.newEvent(StatEventName.compareNoResult)
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    copyPageAndSetModule(
                        this.mPage,
                        "list",
                        0,
                        0
                    ), "list", 0
                )
            )
            .setExtendSearchParmas(mProductListParams.statSearchParmas)
            .setExtendStandardParmas(mProductListParams.statStandardParmas)
            .setExtendProductFilterParmas(mProductListParams.statCouponFilterParams)
            .putExtendAttr("std_rec_type", mProductListParams.statStdRecType)
            .post()
    }

    private fun statProductListView(entry: ProductList, dataPos: Int) {
        // A null shopInfo or a null isCollect counts as not collected, so shop_is_collect is 0.
        val shopIsCollect = entry.shopInfo?.isCollect == true
        StatEventBuilder.newView("coupon_view")
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    copyPageAndSetModule(
                        this.mPage,
                        "list",
                        0,
                        dataPos
                    ), "list", dataPos
                )
            )
            .setProductListObject(entry)
            .putExtendAttr("std_rec_type", mProductListParams.statStdRecType)
            .setExtendProductFilterParmas(mProductListParams.statCouponFilterParams)
            .setExtendSearchParmas(mProductListParams.statSearchParmas)
            .setExtendStandardParmas(mProductListParams.statStandardParmas)
            .putExtendAttr("shop_is_collect", if (shopIsCollect) 1 else 0)
            .post()
    }

    private fun statProductListClick(entry: ProductList, dataPos: Int) {
        val shopIsCollect = entry.shopInfo?.isCollect == true
        StatEventBuilder.newClick("coupon_click")
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    copyPageAndSetModule(
                        this.mPage,
                        "list",
                        0,
                        dataPos
                    ), "list", dataPos
                )
            )
            .setProductListObject(entry)
            .setExtendSearchParmas(mProductListParams.statSearchParmas)
            .setExtendStandardParmas(mProductListParams.statStandardParmas)
            .setExtendProductFilterParmas(mProductListParams.statCouponFilterParams)
            .putExtendAttr("std_rec_type", mProductListParams.statStdRecType)
            .putExtendAttr("shop_is_collect", if (shopIsCollect) 1 else 0)
            .post()
    }

    private fun statShopCollectClick(entry: ShopInfo, dataPos: Int = 0) {
        // type is the action the tap is taking: 1 when the shop is not yet collected (null counts
        // as not collected), 0 when it already is.
        val collect = entry.isCollect != true
        StatEventBuilder.newClick("shop_collect_click")
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    copyPageAndSetModule(
                        this.mPage,
                        "list",
                        0,
                        dataPos
                    ), "list", dataPos
                )
            )
            .setShopInfoObject(entry)
            .putExtendAttr("type", if (collect) 1 else 0)
            .post()
    }

    /**
     * Logged under the "default" module at position 0, since the button is not part of the list.
     */
    private fun statAddShopClick() {
        StatEventBuilder.newClick("add_shop")
            .setBaseInfo(
                StatUtil.getBaseInfoByPage(
                    copyPageAndSetModule(
                        this.mPage,
                        "default",
                        0,
                        0
                    ), "default", 0
                )
            )
            .post()
    }

    companion object {
        /** 购买弹层：比价列表（及单品详情页的店铺行）的一个商品，ProductDetailParams 取自列表入参 */
        fun onBuyClick(activity: FragmentActivity?, mProductListParams: ProductListParams, item: ProductList, page: PingbackPage) {
            // Builds the dialog title from the brand names and title in the list params;
            // product-specific fields come from item, and the stat fields are copied from the list
            // params.
            val detailParams = ProductDetailParams()
            detailParams.title =
                StandardTitleUtil.getStandardTitle(
                    mProductListParams.btBrandName,
                    mProductListParams.btBrandNameEn,
                    mProductListParams.title,
                    ""
                ).toString()
            detailParams.itemId = item.itemId
            // A null platformId stays null; any other value is passed on as its string form.
            detailParams.platformId = item.platformId?.toString()
            detailParams.originPrice = item.originPrice
            detailParams.finalPrice = item.finalPrice
            detailParams.relationNum = mProductListParams.relationName
            detailParams.skuId = item.skuId
            detailParams.statStandRecType = mProductListParams.statStdRecType
            detailParams.statStandardParmas = mProductListParams.statStandardParmas
            detailParams.statProductParmas =
                StatProductParmas().setLowestTag(item.webLowPrice)
                    .setShopTypeId(item.shopInfo?.shopTypeId?.toIntOrNull())
            detailParams.statProductFilterParams = mProductListParams.statCouponFilterParams
            detailParams.statSearchParmas = mProductListParams.statSearchParmas
            val fra = ProductBottomDialogFra()
            val args = Bundle()
            // The keys "params" and "page" are the argument keys the dialog receives.
            args.putParcelable("params", detailParams)
            args.putParcelable("page", page)
            fra.arguments = args
            // Without an activity, the dialog is built but never shown.
            activity?.let {
                fra.show(it.supportFragmentManager, "tag2")

            }
        }
    }
}
