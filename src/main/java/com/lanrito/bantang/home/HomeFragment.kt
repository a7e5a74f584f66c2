/*
 * Hosts the home screen: a two-column grid list under a collapsing app bar with a fading cover
 * image and a search bar. onActivityCreated binds the stat page, sets up the header and error
 * observers, then asks HomeViewModel for the first load; createDataObserve feeds the results to
 * the cover and the list. Clicks and exposures from the list, the adapter callbacks and the header
 * all become routed page starts and HomeStatTracker events built from copies of pingbackPage.
 * homeMergeData.insertSize turns adapter positions into positions within the standard list, and
 * tabViewHolder links tab-bound callbacks to later tab data.
 */
package com.lanrito.bantang.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.headfooter.span.SpanCalculator
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.text.TextUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lanrito.bantang.baselib.app.main.IMainFragment
import com.lanrito.bantang.baselib.bean.BaseOperBean
import com.lanrito.bantang.baselib.frame.mvvm.BaseMvvmFragment
import com.lanrito.bantang.baselib.frame.mvvm.BaseMvvmListContentView
import com.lanrito.bantang.baselib.params.SearchEntryParams
import com.lanrito.bantang.baselib.params.StandardDetailParams
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.baselib.statistics.SpidGenerator
import com.lanrito.bantang.home.bean.HomeMergeData
import com.lanrito.bantang.home.bean.HomeOperData
import com.lanrito.bantang.home.bean.HomeOperationCate
import com.lanrito.bantang.home.bean.HomeSearchTitleData
import com.lanrito.bantang.home.bean.HomeStandardBean
import com.lanrito.bantang.home.bean.HomeTabContent
import com.lanrito.bantang.home.viewholder.tab.content.HomeTabContentViewHolder
import java.util.ArrayList
import java.util.HashMap

class HomeFragment() : BaseMvvmFragment<HomeViewModel>(), StatRecyclerViewNewAttacher.DataItemListener, AppBarLayout.OnOffsetChangedListener, IMainFragment, HomeAdapterListener {
    /**
     * Assigned in initListContentView; any access before that throws
     * UninitializedPropertyAccessException, so every click, span and stat path depends on it.
     */
    private lateinit var adapter: HomeAdapter
    /**
     * The last holder passed to onTabContentBound; while it is null, tab data from tabClickData is
     * not bound to any holder.
     */
    private var tabViewHolder: HomeTabContentViewHolder? = null
    /**
     * Kept only when a merge payload carries a list; its insertSize is subtracted from adapter
     * positions, so with insertSize 4 the item at adapter position 6 is reported as list position
     * 2.
     */
    private var homeMergeData: HomeMergeData? = null
    private var attacher: StatRecyclerViewNewAttacher? = null
    /**
     * Base stat page for the screen; each click or view builds a copy with its own module instead
     * of changing this one.
     */
    private var pingbackPage:PingbackPage?=null

    /**
     * The bundle becomes the fragment arguments, from which onActivityCreated reads the "page"
     * parcelable.
     */
    constructor(bundle: Bundle?) : this() {
        arguments = bundle
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
       // Falls back to a fresh PingbackPage when no "page" parcelable was passed.
       pingbackPage=arguments?.getParcelable<PingbackPage>("page")?:PingbackPage()
        PingbackPageUtil.resetFromPage(pingbackPage, "home")
        bindPingbackPage(pingbackPage)
        setTitleResource(R.layout.fragment_home)
        // Runs after the layout is set because it looks up views from that layout.
        initHeaderViews()
        observeLoadErrors()
        viewModel.loadFrameData(true)
    }

    override fun onShowToUserChanged(isVisible: Boolean, from: Int) {
        super.onShowToUserChanged(isVisible, from)
        // Exposures are rechecked only when the fragment becomes visible, not when it is hidden.
        if (isVisible) {
            attacher?.checkDataItemStatShow()
            adapter.performSlideRecyclerViewStatShow()
        }
    }

    override fun initListContentView(): BaseMvvmListContentView<*, *> {
        adapter = HomeAdapter(this)
        // Builds the list with pull and load-more refresh on a two-column grid, whose span sizes
        // come from getGridLayoutManagerSpanSize.
        val listContentView = BaseMvvmListContentView.Builder<Any, HomeAdapter>(this).setContext(activity).setAdapter(adapter).setBaseContentViewer(object : BaseMvvmListContentView.DefaultBaseListContentView {
            override fun onRecyclerViewItemClick(itemView: View?, dataIndex: Int, section: Int, deltaListIdx: Int) {
                handlerClick(itemView, dataIndex)
            }
        }).setPullRefreshEnable(true).setMoreRefreshEnable(true).setMoreRefreshStrictMode(true).setItemDecoration(HomeFragmentDecoration()).setLayoutManager(GridLayoutManager(activity, 2)).setGridSpanSizeLookUp(object : SpanCalculator {
            override fun computeSpan(dataPosition: Int, spanCount: Int): Int {
                return getGridLayoutManagerSpanSize(dataPosition)
            }
        }).build()
        // The attacher watches child attach events and reports each data item shown back through
        // onRecyclerViewDataItemStatShow.
        attacher= StatRecyclerViewNewAttacher(listContentView.exRecyclerView)
        listContentView.exRecyclerView?.addOnChildAttachStateChangeListener(attacher!!)
        attacher?.setDataItemListener(this)
        return listContentView
    }

    private fun initHeaderViews() {
        val appBarLayout: AppBarLayout = findView(R.id.appBarLayout)
        attachView(findView(R.id.titleView), true)
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        appBarLayout.setPadding(0, DimenValues.statusBarHeight, 0, 0)
        appBarLayout.addOnOffsetChangedListener(this)
        // The list built in initListContentView is placed inside the flListContent container.
        requireView().findViewById<FrameLayout>(R.id.flListContent).addView(getListContentView<BaseMvvmListContentView<*, *>>().contentView)
        requireView().findViewById<LinearLayout>(R.id.lLSearchTitle).setOnClickListener {
            val page = PingbackPageUtil.copyPageAndSetModule(pingbackPage, "search_bar")
            RouterManager.newInstance(activity).buildPath("/search/home").putParcelable("page", page).startActivity()
            // Taps on the search bar are reported with position 3, unlike the list search entries,
            // which report their own tag position.
            HomeStatTracker.searchClick(page, 3)
        }
        requireView().findViewById<FrescoImageView>(R.id.aivCover).setOnClickListener{onHeaderOperClick(it) }
    }

    private fun onHeaderOperClick(view: View) {
        // The tag is set by invalidateHeaderOper, so until a cover picture arrives the click does
        // nothing.
        if (view.tag is BaseOperBean) {
            val baseOperBean = view.tag as BaseOperBean
            val copyPageAndSetModule = PingbackPageUtil.copyPageAndSetModule(pingbackPage, "bt_home_header_oper", pos = 0)
            // The click is still reported when the URL is null or empty; only the navigation is
            // skipped.
            if (!baseOperBean.url.isNullOrEmpty()) {
                RouterManager.newInstance(activity).buildUrl(baseOperBean.url).putParcelable("page", copyPageAndSetModule).startActivity()
            }
            HomeStatTracker.operClick(baseOperBean, copyPageAndSetModule, "bt_home_header_oper", 0)
        }
    }

    private fun handlerClick(view: View?, position: Int) {
        val item = adapter.getItem(position)
        if (item is HomeOperData) {
            val tagPos = view?.getTag(R.id.tag_pos) as? Int
            val operBean = view?.getTag(R.id.tag_obj) as? BaseOperBean
            // The channel value depends only on whether the item reports isUp.
            val channel = if (item.isUp()) 58866 else 58868
            // A missing tag position becomes 0 for the page but -1 for the click stat.
            val page = PingbackPageUtil.copyPageAndSetModule(pingbackPage, item.key).setPos(tagPos ?: 0)
            val channelPage = page.setSpid(SpidGenerator.generateSpid(page.statCurPage, page.statCurModule, page.pos)).setChannel(channel)
            RouterManager.newInstance(activity).buildUrl(operBean?.url).putParcelable("page", channelPage).startActivity()
            HomeStatTracker.operClick(operBean, channelPage, item.key, tagPos ?: -1)
        } else if (item is HomeSearchTitleData) {
            val pageAndSetModule = PingbackPageUtil.copyPageAndSetModule(pingbackPage, "search_bar")
            val tagPos = view?.getTag(R.id.tag_pos) as? Int
            // Entry position 1 opens the first search tab, position 2 the second one
            val searchTab: Int? = when (tagPos) {
                1 -> 0
                2 -> 1
                else -> tagPos
            }
            RouterManager.newInstance(activity).buildPath("/search/home").putParcelable("searchEntryParams", SearchEntryParams(defaultTab = searchTab ?: 0)).putParcelable("page", pageAndSetModule).startActivity()
            HomeStatTracker.searchClick(pageAndSetModule, tagPos ?: 0)
        } else if (item is HomeStandardBean) {
            // The position is made relative to the standard list by subtracting insertSize, with 0
            // used before any merge data is kept.
            val standardPage = PingbackPageUtil.copyPageAndSetModule(pingbackPage, "list", 58872).setPos(position - (homeMergeData?.insertSize ?: 0))
            val spidPage = standardPage.setSpid(SpidGenerator.generateSpid(standardPage.statCurPage, standardPage.statCurModule, standardPage.pos))
            val relationId = item.relationId
            // The detail page opens only when relationId is set, but the click is reported either
            // way.
            if (relationId != null) {
                RouterManager.newInstance(activity).buildPath("/detail/standard").putParcelable("data", StandardDetailParams(item.standardId, relationId, localRecType = item.localRecType)).putParcelable("page", spidPage).startActivity()
            }
            HomeStatTracker.colorClick(item, spidPage, "list", position - (homeMergeData?.insertSize ?: 0))
        }
    }

    override fun onPageFailureTiperClick() {
        viewModel.loadFrameData(true)
    }

    override fun createDataObserve() {
        // Only HomeMergeData payloads are handled; the cover is updated even when the payload has
        // no list.
        viewModel.mergeLiveData().observe(this, Observer<Any>() {
            when(it){
                is HomeMergeData->{
                    val homeMergeData:HomeMergeData= it
                    invalidateHeaderOper(homeMergeData)
                    val list = homeMergeData.listData
                    if (list != null) {
                        this.homeMergeData = homeMergeData
                        // The tab holder is refreshed before the whole list is replaced with the
                        // new data.
                        adapter.tabViewHolderRefresh()
                        getListContentView<BaseMvvmListContentView<HomeViewModel, HomeAdapter>>().notifyDataChange(list)
                    }
                }
            }
        })
        viewModel.listLiveData().observe(this, Observer<Any?>() {
           when(it){
               is ArrayList<*>->{
                   val listContentView = getListContentView<BaseMvvmListContentView<Any, HomeAdapter>>()
                   listContentView.notifyMoreDataChange(it)
               }
           }
        })
        viewModel.tabClickData.observe(this, Observer<Any?>(){
           // A null value is allowed, but a value of any other type throws ClassCastException.
           val homeTabContent:HomeTabContent?= it as HomeTabContent?
            val homeOperationCate: HomeOperationCate = tabViewHolder?.cate ?: HomeOperationCate()
            homeOperationCate.setLocalHomeStandard(homeTabContent?.matchColor)
            tabViewHolder?.bindData(homeOperationCate, true)
        })
    }

    private fun invalidateHeaderOper(homeMergeData: HomeMergeData) {
        val pic = homeMergeData.headerOper?.pic
        // With a null or empty picture the previous cover and its click tag stay as they were.
        if (!pic.isNullOrEmpty()) {
            val fVCover = requireView().findViewById(R.id.aivCover) as FrescoImageView
            fVCover.setImageUriByLp(pic)
            fVCover.tag = homeMergeData.headerOper
        }
    }

    private fun observeLoadErrors() {
        // These observers are bound to the view lifecycle, while those in createDataObserve are
        // bound to the fragment itself.
        viewModel.homeUI.showRefreshError.observe(viewLifecycleOwner, Observer<Void>(){
            // Pull refresh is stopped before the toast, so the refresh indicator does not stay
            // visible after the failure.
            getListContentView<BaseMvvmListContentView<HomeViewModel, HomeAdapter>>().stopPullRefresh()
            ToastUtil.show(AppContextProvider.appContext(), "加载失败请重试")
        })
        viewModel.homeUI.showLoadMoreError.observe(viewLifecycleOwner, Observer<Void>() {
            val listContentView = getListContentView<BaseMvvmListContentView<Any, HomeAdapter>>()
            listContentView.switchLoadMoreFailure()
        })
    }

    private fun getGridLayoutManagerSpanSize(dataPosition: Int): Int {
        // Standard beans fill one of the two columns and every other item spans both, which puts
        // standard items side by side.
        return if (adapter.getItem(dataPosition) !is HomeStandardBean) 2 else 1
    }

  override fun onTabContentBound(
        position: Int,
        cate: HomeOperationCate?,
        holder: HomeTabContentViewHolder?
    ) {
        this.tabViewHolder = holder
        // Tab data is requested only when the bound holder has none yet, and a null cateId is sent
        // as an empty string.
        if (holder != null && !holder.hasData) {
            viewModel.getTabDataByClick(cate?.cateId ?: "")
        }
    }

    override fun onTabItemExposed(
        tabPosition: Int,
        homeOperationCate: HomeOperationCate?,
        homeStandardBean: HomeStandardBean?
    ) {
        // Tab title and id go along with the exposure, as empty strings when the category is null.
        val extraParams = HashMap<String, Any>()
        extraParams["tab_title"] = homeOperationCate?.title ?: ""
        extraParams["tab_id"] = homeOperationCate?.cateId ?: ""
        HomeStatTracker.standardView(homeStandardBean, pingbackPage, "middle_oper_area", tabPosition, extraParams)
    }

    override fun onBrandSlideItemClick(operationBean: BaseOperBean?, pos: Int) {
        val pageAndSetModule = PingbackPageUtil.copyPageAndSetModule(pingbackPage, "bt_home_wall_oper", pos = pos)
        RouterManager.newInstance(activity).buildUrl(operationBean?.url).putParcelable("page", pageAndSetModule).startActivity()
        HomeStatTracker.operClick(operationBean, pageAndSetModule, "bt_home_wall_oper", pos)
    }

    override fun onTabItemClicked(
        tabPosition: Int,
        homeOperationCate: HomeOperationCate?,
        homeStandardBean: HomeStandardBean?
    ) {
        // The page copy carries module middle_oper_area and channel 58870 and is passed only to
        // the detail page.
        val page = PingbackPageUtil.copyPageAndSetModule(pingbackPage, "middle_oper_area", 58870)
        if (homeStandardBean != null) {
            val relationId = homeStandardBean.relationId
            if (relationId != null) {
                RouterManager.newInstance(activity).buildPath("/detail/standard").putParcelable("data", StandardDetailParams(homeStandardBean.standardId, relationId, localRecType = homeStandardBean.localRecType)).putParcelable("page", page).startActivity()
            }
        }
        val extraParams = HashMap<String, Any>()
        extraParams["tab_title"] = homeOperationCate?.title ?: ""
        extraParams["tab_id"] = homeOperationCate?.cateId ?: ""
        HomeStatTracker.colorClick(homeStandardBean, pingbackPage, "middle_oper_area", tabPosition, extraParams)
    }

    override fun onMainTabSingleTap() {
        // Expands the app bar with animation, triggers a pull refresh, scrolls to the top and
        // reloads with false.
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, true)
        getListContentView<BaseMvvmListContentView<HomeViewModel, HomeAdapter>>().performPullRefresh()
        getListContentView<BaseMvvmListContentView<HomeViewModel, HomeAdapter>>().scrollToPosition(0)
        viewModel.loadFrameData(false)
    }

    override fun onRecyclerViewDataItemStatShow(
        recyclerView: RecyclerView?,
        adapter: RecyclerView.Adapter<*>?,
        exRecyclerBaseViewHolder: ExRecyclerBaseViewHolder<*>?,
        viewType: Int,
        view: View?,
        dataPos: Int,
        extra: Any?
    ) {
        // this.adapter is needed because the adapter parameter shadows the field.
        val item = this.adapter.getItem(dataPos)
      if (item  is HomeStandardBean) {
            // Exposure positions use the same insertSize offset as clicks in handlerClick, so
            // clicks and views of one item report the same position.
            HomeStatTracker.standardView(item, pingbackPage, "list", dataPos - (homeMergeData?.insertSize ?: 0))
        }
    }

    override fun onSlideItemView(
        dataEntity: HomeOperData?,
        operBean: BaseOperBean?,
        pos: Int
    ) {
        // A missing data entity is reported with an empty key.
        val key = dataEntity?.key ?: ""
        HomeStatTracker.operView(operBean, pingbackPage, key, pos)
    }

    override fun onBrandSlideItemView(operationBean: BaseOperBean?, pos: Int, inTheSecondRow: Boolean, isSideOfScreenEdge: Boolean) {
        // Each brand wall item gets a page copy carrying its own position.
        val pageAndSetModule = PingbackPageUtil.copyPageAndSetModule(pingbackPage, "bt_home_wall_oper", pos = pos)
        HomeStatTracker.operView(operationBean, pageAndSetModule, "bt_home_wall_oper", pos)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (Logger.isDebugable()) {
            Logger.log(TAG, "verticalOffset : $verticalOffset")
        }
        val collapseToolbarLayout: CollapsingToolbarLayout = requireView().findViewById<CollapsingToolbarLayout>(R.id.collapseToolbarLayout)
        // Alpha falls linearly with collapse; with a measured height of 400 and an offset of -100
        // it is (1 - 0.25) * 255 = 191.25, which becomes 191, and at -400 it reaches 0.
        val coverAlpha = (1.0f - Math.abs(verticalOffset.toFloat() / collapseToolbarLayout.measuredHeight)) * 255.0f
        requireView().findViewById<FrescoImageView>(R.id.aivCover).setImageAlpha(coverAlpha.toInt())
        // While any part of the cover is visible the shorter hint is shown; when it is fully faded
        // the longer hint replaces it.
        if (requireView().findViewById<FrescoImageView>(R.id.aivCover).getImageAlpha() > 0) {
            // The text is set only when it differs, so repeated offset callbacks do not reassign
            // the same hint.
            if (!TextUtil.equals(requireView().findViewById<TextView>(R.id.searchText).text, "搜索化妆品或品牌")) {
                requireView().findViewById<TextView>(R.id.searchText).text = "搜索化妆品或品牌"
                return
            }
            return
        }
        requireView().findViewById<TextView>(R.id.searchText).text = "搜索化妆品或品牌，查询正品底价"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Passes the bundle to the secondary constructor, which stores it as the fragment
         * arguments.
         */
        fun newInstance(bundle: Bundle?): HomeFragment {
            return HomeFragment(bundle)
        }
    }
}
