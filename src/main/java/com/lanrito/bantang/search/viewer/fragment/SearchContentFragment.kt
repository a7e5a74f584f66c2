/*
 * One search tab (price or ingredient) that shows, in a single RecyclerView, either the home page,
 * suggestions or the result list, chosen by the display model in the activity-shared
 * SearchViewModel. It keeps its own home, suggestion, list and filter view models. Sort and filter
 * choices are written into mListViewModel, then refreshList requests the first page, and results
 * come back through the list observer into onListStatus. The attach calls must happen before
 * onActivityCreatedInitData, and that hook must run before the content and subscribe hooks,
 * because both use the view models it creates.
 */
package com.lanrito.bantang.search.viewer.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.app.page.activity.ExActivity
import com.ex.sdk.android.app.page.container.PageDecorView
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.rx.observer.BaseObserver
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lanrito.bantang.baselib.frame.BaseBanTangFragment
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.adapter.SearchContentAdapter
import com.lanrito.bantang.search.bean.filter.PriceRange
import com.lanrito.bantang.search.bean.remote.list.brand.BrandItemBean
import com.lanrito.bantang.search.bean.remote.list.category.CategoryItemBean
import com.lanrito.bantang.search.click.SearchHomeClickDelegate
import com.lanrito.bantang.search.click.SearchListClickDelegate
import com.lanrito.bantang.search.click.SearchSuggestClickDelegate
import com.lanrito.bantang.search.exposure.ListExposureStatisticsDelegate
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.common.PagerDisplayModel
import com.lanrito.bantang.search.model.common.ViewDisplayModel
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel
import com.lanrito.bantang.search.model.list.category.SearchCategoryChildModel
import com.lanrito.bantang.search.model.list.category.SearchCategoryParentModel
import com.lanrito.bantang.search.model.list.content.SearchListStatusModel
import com.lanrito.bantang.search.model.list.content.SearchRecTagsItemModel
import com.lanrito.bantang.search.params.AllBrandPageParams
import com.lanrito.bantang.search.repo.CategoryRepo
import com.lanrito.bantang.search.repo.FilterBrandRepo
import com.lanrito.bantang.search.repo.IngredientFilterRepo
import com.lanrito.bantang.search.repo.PriceTabFilterRepo
import com.lanrito.bantang.search.statistics.click.HomeClickDelegate
import com.lanrito.bantang.search.statistics.click.ListClickDelegate
import com.lanrito.bantang.search.variable.SearchSort
import com.lanrito.bantang.search.viewer.AllBrandDisplayActivity
import com.lanrito.bantang.search.viewholder.list.content.SearchPriceListTagItemViewHolder
import com.lanrito.bantang.search.viewmodel.SearchHomeViewModel
import com.lanrito.bantang.search.viewmodel.SearchSuggestViewModel
import com.lanrito.bantang.search.viewmodel.SearchViewModel
import com.lanrito.bantang.search.viewmodel.list.BrandListMapper
import com.lanrito.bantang.search.viewmodel.list.SearchListViewModel
import com.lanrito.bantang.search.viewmodel.list.SearchOptionalViewModel
import com.lanrito.bantang.search.widget.AbstractTabOptionalWidget
import com.lanrito.bantang.search.widget.SearchBrandPartWidget
import com.lanrito.bantang.search.widget.SearchCategoryWidget
import com.lanrito.bantang.search.widget.SearchEditorWidget
import com.lanrito.bantang.search.widget.SearchIngredientFilterWidget
import com.lanrito.bantang.search.widget.SearchListContentDisableWidget
import com.lanrito.bantang.search.widget.SearchListContentLoadingWidget
import com.lanrito.bantang.search.widget.SearchOptionalWidget
import com.lanrito.bantang.search.widget.SearchPriceDrawerLayoutFilterWidget
import com.lanrito.bantang.search.widget.SearchPriceTabOptionalWidget
import com.lanrito.bantang.search.widget.SearchSortListWidget
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 搜索页的一个tab（比价格或查成分）：搜索首页、联想词与搜索结果列表，结果列表上方为该tab的筛选栏
 */
class SearchContentFragment : BaseBanTangFragment(), SearchEditorWidget.OnSearchEditorActionListener,
        OnRecyclerViewItemClickListener, SearchPriceListTagItemViewHolder.OnRecTagsListener,
        StatRecyclerViewNewAttacher.DataItemListener, AbstractTabOptionalWidget.OnTabClickListener,
        SearchPriceDrawerLayoutFilterWidget.OnPriceTabFilterItemActionListener, SearchOptionalWidget.OnOptionalActionListener,
        SearchSortListWidget.OnSortActionListener, SearchCategoryWidget.OnCategoryItemActionListener,
        SearchBrandPartWidget.OnBrandActionListener, SearchIngredientFilterWidget.OnIngredientFilterActionListener {

    /**
     * Read by SearchActivity.onActivityResult to find the fragment of the current page; while
     * null, pagerModel() treats the tab as price.
     */
    var mPagerDisplayModel: PagerDisplayModel? = null
    /**
     * The activity-scoped model shared by both tabs; it stays null until
     * onActivityCreatedInitData, which onShowToUserChanged checks.
     */
    var mSearchViewModel: SearchViewModel? = null
    /**
     * Only the widgets of this fragment's tab are created in onActivityCreatedInitContent and the
     * rest stay null, so every use goes through a safe call.
     */
    var mSearchOptionalWidget: SearchOptionalWidget? = null
    var mSearchPriceTabOptionalWidget: SearchPriceTabOptionalWidget? = null
    var mSearchSortListWidget: SearchSortListWidget? = null
    var mSearchCategoryWidget: SearchCategoryWidget? = null
    var mSearchBrandPartWidget: SearchBrandPartWidget? = null
    var mSearchIngredientFilterWidget: SearchIngredientFilterWidget? = null
    var mSearchPriceDrawerLayoutFilterWidget: SearchPriceDrawerLayoutFilterWidget? = null
    var mSearchListContentDisableWidget: SearchListContentDisableWidget? = null
    var mSearchListContentLoadingWidget: SearchListContentLoadingWidget? = null

    /**
     * Stays the empty default until attachPingbackPage replaces it, and is passed to every
     * statistics call.
     */
    private var mPingbackPage: PingbackPage = PingbackPage()
    /**
     * The editor belongs to the activity and is shared by both tabs; the visible tab makes itself
     * the editor's action listener in onShowToUserChanged.
     */
    private var mEditorWidget: SearchEditorWidget? = null
    private var mCollapsingToolbarLayout: CollapsingToolbarLayout? = null
    private var mAppBar: AppBarLayout? = null

    private lateinit var mHomeViewModel: SearchHomeViewModel
    private lateinit var mSuggestViewModel: SearchSuggestViewModel
    private lateinit var mListViewModel: SearchListViewModel
    private lateinit var mOptionalViewModel: SearchOptionalViewModel
    private lateinit var mAdapter: SearchContentAdapter
    private lateinit var mRecycler: ExRecyclerView
    private lateinit var mOptionalContainer: FrameLayout

    /**
     * Option sources for the filter pop-ups and the drawer; all four are marked dirty in
     * resetFilters whenever the main search word changes.
     */
    private val mPriceTabFilterRepo = PriceTabFilterRepo()
    private val mCategoryRepo = CategoryRepo()
    private val mFilterBrandRepo = FilterBrandRepo()
    private val mIngredientFilterRepo = IngredientFilterRepo()
    /**
     * Holds every option-loading subscription and is disposed on release; a disposed
     * CompositeDisposable disposes anything added to it later at once.
     */
    private val mDisposables = CompositeDisposable()

    /** 当前显示：2 搜索首页，3 结果列表，1 联想词 */
    private var mDisplayTarget = 0
    /** 结果列表对应的搜索词，变化时重新请求 */
    private var mListedWords: String? = null
    /**
     * The main word of the last list request. A different main word resets filters, while a change
     * only in sub-words keeps them.
     */
    private var mListedMainWord: String? = null
    /**
     * The drawer's confirmed selections, handed back to it on the next open; resetFilters replaces
     * them with new empty lists.
     */
    private var mSelectedBrands: MutableList<BrandItemBean> = mutableListOf()
    private var mSelectedCates: MutableList<CategoryItemBean> = mutableListOf()

    init {
        // 只有ViewPager当前页算作可见，未显示的tab不请求
        setLazyLoadEnabled(true)
    }

    /**
     * Static accessors for Java callers that read or write the same fields directly.
     */
    companion object {
        @JvmStatic
        fun getOptionalWidget(fragment: SearchContentFragment): SearchOptionalWidget? = fragment.mSearchOptionalWidget

        @JvmStatic
        fun setOptionalWidget(fragment: SearchContentFragment, widget: SearchOptionalWidget?) {
            fragment.mSearchOptionalWidget = widget
        }

        @JvmStatic
        fun getPriceTabOptionalWidget(fragment: SearchContentFragment): SearchPriceTabOptionalWidget? = fragment.mSearchPriceTabOptionalWidget

        @JvmStatic
        fun setPriceTabOptionalWidget(fragment: SearchContentFragment, widget: SearchPriceTabOptionalWidget?) {
            fragment.mSearchPriceTabOptionalWidget = widget
        }

        @JvmStatic
        fun getPagerDisplayModel(fragment: SearchContentFragment): PagerDisplayModel? = fragment.mPagerDisplayModel

        @JvmStatic
        fun setPagerDisplayModel(fragment: SearchContentFragment, model: PagerDisplayModel?) {
            fragment.mPagerDisplayModel = model
        }
    }

    /**
     * Must be called before onActivityCreatedInitData, where pagerModel() is bound into the home
     * and list view models.
     */
    fun attachPagerDisplayModel(model: PagerDisplayModel) {
        mPagerDisplayModel = model
    }

    fun attachPingbackPage(page: PingbackPage) {
        mPingbackPage = page
    }

    fun attachEditorWidget(editorWidget: SearchEditorWidget) {
        mEditorWidget = editorWidget
    }

    fun attachCollapsingToolbarLayout(layout: CollapsingToolbarLayout) {
        mCollapsingToolbarLayout = layout
    }

    fun attachAppBar(appBar: AppBarLayout) {
        mAppBar = appBar
    }

    /**
     * With no model attached, the fragment behaves as the price tab.
     */
    private fun pagerModel(): PagerDisplayModel = mPagerDisplayModel ?: PagerDisplayModel.PAGER_PRICE

    /**
     * Throws if used before onActivityCreatedInitData has set the shared model.
     */
    private fun searchViewModel(): SearchViewModel = mSearchViewModel!!

    /**
     * The shared model comes from the activity scope, while the others are scoped to this
     * fragment, so each tab keeps its own home, suggestion, list and filter state.
     */
    override fun onActivityCreatedInitData() {
        super.onActivityCreatedInitData()
        mSearchViewModel = ViewModelProvider(requireActivity())[SearchViewModel::class.java]
        mHomeViewModel = ViewModelProvider(this)[SearchHomeViewModel::class.java]
        mHomeViewModel.bindPagerDisplayModel(pagerModel())
        mSuggestViewModel = ViewModelProvider(this)[SearchSuggestViewModel::class.java]
        mListViewModel = ViewModelProvider(this)[SearchListViewModel::class.java]
        mListViewModel.bindPagerDisplayModel(pagerModel())
        mOptionalViewModel = ViewModelProvider(this)[SearchOptionalViewModel::class.java]
    }

    override fun onActivityCreatedInitContent() {
        super.onActivityCreatedInitContent()
        val activity = requireActivity()
        val content = LayoutInflater.from(activity).inflate(R.layout.bantang_search_content_fragment_layout, null, false)
        addContentView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mOptionalContainer = content.findViewById(R.id.optional_container)
        val popupContainer: FrameLayout = content.findViewById(R.id.popup_container)
        val stateContainer: FrameLayout = content.findViewById(R.id.state_container)

        mRecycler = content.findViewById(R.id.recycler)
        mRecycler.layoutManager = LinearLayoutManager(activity)
        mAdapter = SearchContentAdapter(this)
        mAdapter.setItemListener(this)
        mRecycler.setExAdapter(mAdapter)
        mRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Loads more only while the result list is shown, on a downward scroll, once the
                // last visible row is within the last three: with 20 items, position 17 or later
                // triggers it.
                if (mDisplayTarget == 3 && dy > 0 && last >= mAdapter.itemCount - 3) mListViewModel.performLoadMore()
            }
        })
        // Reports rows as they attach, which reaches onRecyclerViewDataItemStatShow for exposure
        // statistics.
        val attacher = StatRecyclerViewNewAttacher(mRecycler)
        mRecycler.addOnChildAttachStateChangeListener(attacher)
        attacher.setDataItemListener(this)

        // The price tab gets a sort tab bar in the filter container and a filter drawer attached
        // to the host page's decor view; this cast assumes the host is an ExActivity whose decor
        // view is a PageDecorView.
        if (pagerModel().isTabPrice()) {
            mSearchPriceTabOptionalWidget = SearchPriceTabOptionalWidget(activity, mOptionalViewModel).also {
                it.onTabClickListener = this
                mOptionalContainer.addView(it.view)
            }
            mSearchPriceDrawerLayoutFilterWidget = SearchPriceDrawerLayoutFilterWidget(activity, mOptionalViewModel).also {
                it.actionListener = this
                it.initAndAddCommentDrawLayout((activity as ExActivity).getContainer().decorView as PageDecorView)
            }
        } else {
            // The ingredient tab gets a filter bar and four pop-ups, all added to the pop-up
            // container and hidden; togglePopup keeps at most one of them open.
            mSearchOptionalWidget = SearchOptionalWidget(activity, mOptionalViewModel).also {
                it.actionListener = this
                mOptionalContainer.addView(it.view)
            }
            mSearchSortListWidget = SearchSortListWidget(activity, mOptionalViewModel, pagerModel()).also { it.actionListener = this }
            mSearchCategoryWidget = SearchCategoryWidget(activity, mOptionalViewModel).also { it.actionListener = this }
            mSearchBrandPartWidget = SearchBrandPartWidget(activity).also { it.actionListener = this }
            mSearchIngredientFilterWidget = SearchIngredientFilterWidget(activity).also { it.actionListener = this }
            listOf(mSearchSortListWidget!!, mSearchCategoryWidget!!, mSearchBrandPartWidget!!, mSearchIngredientFilterWidget!!).forEach {
                popupContainer.addView(it.view)
                it.hide()
            }
        }
        // The loading and empty/failure overlays share the state container and start hidden;
        // refreshList and onListStatus switch them.
        mSearchListContentLoadingWidget = SearchListContentLoadingWidget(activity).also {
            stateContainer.addView(it.view)
            it.hide()
        }
        mSearchListContentDisableWidget = SearchListContentDisableWidget(activity).also {
            stateContainer.addView(it.view)
            it.hide()
        }
        // The filter bar stays hidden until switchListDisplay shows it.
        mOptionalContainer.visibility = View.GONE
    }

    override fun onActivityCreatedInitSubscribe() {
        super.onActivityCreatedInitSubscribe()
        val viewModel = searchViewModel()
        // Both tab fragments observe the same shared LiveData, so only the visible one reacts; a
        // hidden tab catches up through onShowToUserChanged when it is shown.
        viewModel.bindSearchViewDisplaySwitchObserver().observe(viewLifecycleOwner, Observer {
            if (isVisibleToUser()) switchDisplay(it)
        })
        viewModel.bindEditorTextModelObserver().observe(viewLifecycleOwner, Observer {
            if (isVisibleToUser()) mEditorWidget?.setSearchKeyword(it.text)
        })
        // A change of sub-words reloads the list only while this tab is visible and on the result
        // list.
        viewModel.bindSubSearchWordsObserver().observe(viewLifecycleOwner, Observer {
            if (isVisibleToUser() && mDisplayTarget == 3) showList()
        })
        // Home data is applied only while the home page is shown; switchHomeDisplay calls the same
        // method again to reload it.
        mHomeViewModel.loadWholeRefreshData().observe(viewLifecycleOwner, Observer {
            if (mDisplayTarget == 2) showItems(it)
        })
        mSuggestViewModel.bindSuggestListLiveDataObserver().observe(viewLifecycleOwner, Observer {
            if (mDisplayTarget == 1) showItems(it)
        })
        // onListStatus drops results that arrive while the result list is not shown.
        mListViewModel.bindListObserver().observe(viewLifecycleOwner, Observer { onListStatus(it) })
        // Selection state from the filter view model refreshes the highlights of whichever bar
        // this tab has.
        mOptionalViewModel.bindOptionalObserver().observe(viewLifecycleOwner, Observer {
            mSearchPriceTabOptionalWidget?.refreshSelected(it)
            mSearchOptionalWidget?.refreshSelected(it)
        })
    }

    override fun onShowToUserChanged(isVisible: Boolean, from: Int) {
        super.onShowToUserChanged(isVisible, from)
        // Hidden tabs, and calls made before the shared model exists, are ignored. Becoming
        // visible takes over the editor's callbacks and replays the current display.
        if (!isVisible || mSearchViewModel == null) return
        mEditorWidget?.actionListener = this
        switchDisplay(searchViewModel().nowDisplayModel())
    }

    override fun onReleaseResources() {
        super.onReleaseResources()
        mDisposables.dispose()
        mHomeViewModel.abortTask()
        mSuggestViewModel.abortTask()
    }

    // ------------------------------------------------------------------ display switching

    private fun switchDisplay(model: ViewDisplayModel) {
        // Home is checked first and the list second; target 1 opens suggestions for the typed
        // text, and any other target changes nothing.
        when {
            model.isShowHomePage() -> switchHomeDisplay()
            model.isShowListPage() -> switchListDisplay()
            model.target == 1 -> switchSuggestDisplay(model.userInputText)
        }
    }

    private fun switchHomeDisplay() {
        // The target is set before the reload, so the home observer's check for target 2 accepts
        // the data when it arrives.
        mDisplayTarget = 2
        hideListParts()
        mAdapter.clearItems()
        mAdapter.notifyDataSetChanged()
        mHomeViewModel.loadWholeRefreshData()
        mEditorWidget?.switchSearchEdit(true)
    }

    private fun switchSuggestDisplay(text: String) {
        // Empty text requests nothing, and the adapter keeps its current rows until suggestions
        // arrive.
        mDisplayTarget = 1
        hideListParts()
        if (text.isNotEmpty()) mSuggestViewModel.performRefreshSuggestList(text)
    }

    private fun switchListDisplay() {
        // The editor loses the keyboard and focus and switches to its result-view style from the
        // shared words before the list is shown.
        mDisplayTarget = 3
        mEditorWidget?.let {
            it.hideSoftInput()
            it.clearFocus()
            it.switchSearchEditViewStatus(searchViewModel())
        }
        mOptionalContainer.visibility = View.VISIBLE
        showList()
    }

    /** 搜索词变化时回到默认排序与筛选并从第一页请求 */
    private fun showList() {
        // These words combine the main word and sub-words, as returned by getRealSearchWords, so a
        // change in either makes a new request.
        val words = searchViewModel().getRealSearchWords()
        // The same words with rows already loaded, as when returning to this tab, keep the list as
        // it is.
        if (words == mListedWords && mAdapter.hasItems()) return
        // Filters reset only when the main word changes: adding a sub-word to the same main word
        // refreshes with the current sort and filters.
        if (searchViewModel().getSearchWord() != mListedMainWord) resetFilters()
        mListedMainWord = searchViewModel().getSearchWord()
        mListedWords = words
        refreshList()
    }

    private fun refreshList() {
        // Always requests the first page, with an empty string if no words have been listed yet.
        mSearchListContentDisableWidget?.hide()
        mSearchListContentLoadingWidget?.show()
        mListViewModel.performRefresh(mListedWords ?: "")
    }

    private fun resetFilters() {
        // Clears the filter state in both view models, the stored drawer selections and whichever
        // tab widgets exist, then marks every option source dirty.
        mListViewModel.resetFilter()
        mOptionalViewModel.reset()
        mSelectedBrands = mutableListOf()
        mSelectedCates = mutableListOf()
        mSearchPriceTabOptionalWidget?.threeSelect = 0
        mSearchPriceDrawerLayoutFilterWidget?.resetFilterSelected()
        mSearchOptionalWidget?.resetStatus()
        mSearchSortListWidget?.resetSelected()
        mSearchCategoryWidget?.clearSelected()
        mPriceTabFilterRepo.markDirtyData()
        mCategoryRepo.markDirtyData()
        mFilterBrandRepo.markDirtyData()
        mIngredientFilterRepo.markDirtyData()
    }

    private fun hideListParts() {
        // Clearing the listed words makes the next showList request again, even for the same
        // words.
        mListedWords = null
        mOptionalContainer.visibility = View.GONE
        mSearchListContentLoadingWidget?.hide()
        mSearchListContentDisableWidget?.hide()
        hidePopups()
    }

    private fun hidePopups() {
        // Closes all four ingredient-tab pop-ups; on the price tab these fields are null and
        // nothing happens.
        mSearchSortListWidget?.hide()
        mSearchCategoryWidget?.hide()
        mSearchBrandPartWidget?.hide()
        mSearchIngredientFilterWidget?.hide()
    }

    private fun showItems(items: MutableList<BaseSearchModel>) {
        // Replaces all rows and returns to the top.
        mAdapter.setItems(items)
        mAdapter.notifyDataSetChanged()
        mRecycler.scrollToPosition(0)
    }

    private fun onListStatus(status: SearchListStatusModel) {
        // Results that arrive after switching to the home page or to suggestions are ignored, so
        // they cannot overwrite those rows; every other status hides the loading overlay first.
        if (mDisplayTarget != 3) return
        mSearchListContentLoadingWidget?.hide()
        when (status.status) {
            SearchListViewModel.STATUS_REFRESH -> showItems(status.dataList)
            // A further page is appended to the rows already shown.
            SearchListViewModel.STATUS_MORE -> {
                mAdapter.addItems(status.dataList)
                mAdapter.notifyDataSetChanged()
            }
            // Empty results clear the rows and show the empty state.
            SearchListViewModel.STATUS_EMPTY -> {
                showItems(mutableListOf())
                mSearchListContentDisableWidget?.let {
                    it.invalite4Empty()
                    it.show()
                }
            }
            // Failure clears the rows and shows a retry that calls refreshList again with the same
            // listed words.
            SearchListViewModel.STATUS_FAILURE -> {
                showItems(mutableListOf())
                mSearchListContentDisableWidget?.let {
                    it.invalite4Failure(View.OnClickListener { refreshList() })
                    it.show()
                }
            }
        }
    }

    /**
     * Rebuilt on every call from the current main word and sub-words, so statistics follow the
     * latest search.
     */
    private fun statParams(): StatSearchParmas =
            mListViewModel.buildStatSearchParams(searchViewModel().getSearchWord(), searchViewModel().getSearchSubWordList())

    // ------------------------------------------------------------------ editor

    override fun onExitSearchClick() {
        requireActivity().finish()
    }

    override fun onSwtichSerarchView(isInput: Boolean) {
        // Refills the editor with the full main-plus-sub words and raises the keyboard.
        mEditorWidget?.let {
            it.setSearchKeyword(searchViewModel().getRealSearchWords())
            it.requestFocusAndShowKeyboard()
        }
    }

    override fun onClearTextClick() {
        // Clearing the text empties the shared editor text and returns to the home page.
        searchViewModel().updateEditorText("")
        searchViewModel().updateViewDisplay(ViewDisplayModel(2))
    }

    override fun onTitleSearchTextChanged(editTextChangeByUserInput: Boolean) {
        // Only edits made by the user count; trimmed empty text returns home, and anything else
        // asks for the suggestion display with that text.
        if (!editTextChangeByUserInput) return
        val text = mEditorWidget?.getEditText()?.trim() ?: ""
        if (text.isEmpty()) {
            searchViewModel().updateViewDisplay(ViewDisplayModel(2))
        } else {
            searchViewModel().updateViewDisplay(ViewDisplayModel(1, text))
            // When suggestions are already shown, they are also requested here directly with the
            // new text.
            if (mDisplayTarget == 1) mSuggestViewModel.performRefreshSuggestList(text)
        }
    }

    override fun onSearchButtonClick() {
        // Blank input is ignored. A new search drops the sub-words, sets the main word and logs
        // the 1-based tab index, so index 0 is logged as 1.
        val text = mEditorWidget?.getEditText()?.trim() ?: ""
        if (text.isEmpty()) return
        searchViewModel().removeSubSearchWords()
        searchViewModel().updateSearchWord(text)
        HomeClickDelegate.onSearchBarClick(text, pagerModel().getIndex() + 1, mPingbackPage)
        // On the result list the list is reloaded at once; otherwise the shared display switches
        // to the list, which reaches switchListDisplay through the observer.
        if (mDisplayTarget == 3) showList() else searchViewModel().updateViewDisplay(ViewDisplayModel(3))
    }

    // ------------------------------------------------------------------ list items

    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, viewHolder: RecyclerView.ViewHolder?, viewType: Int, view: View?, dataPosition: Int, sectionPosition: Int, sectionChildPosition: Int, extraData: Intent?, msgObj: Any?) {
        // Clicks go to the delegate of the current display; before any display is chosen (target
        // 0), they are ignored.
        when (mDisplayTarget) {
            2 -> SearchHomeClickDelegate().onRecyclerViewItemClick(searchViewModel(), mHomeViewModel, mListViewModel, mAdapter,
                    viewHolder, viewType, view, dataPosition, msgObj, statParams(), mPingbackPage)
            1 -> SearchSuggestClickDelegate().onRecyclerViewItemClick(searchViewModel(), mHomeViewModel, mListViewModel, mAdapter,
                    viewHolder, viewType, view, dataPosition, statParams(), mPingbackPage)
            3 -> SearchListClickDelegate().onRecyclerViewItemClick(activity, searchViewModel(), mHomeViewModel, mListViewModel, mAdapter,
                    viewHolder, viewType, view, dataPosition, sectionPosition, msgObj, statParams(), mPingbackPage)
        }
    }

    override fun onRecTagsStatView(tagsItemModel: SearchRecTagsItemModel?, pos: Int) {
        ListExposureStatisticsDelegate.onRecTagRecyclerViewDataItemStatShow(pos, tagsItemModel, statParams(), mPingbackPage)
    }

    override fun onRecyclerViewDataItemStatShow(erv: RecyclerView?, adapter: RecyclerView.Adapter<*>?, viewHolder: ExRecyclerBaseViewHolder<*>?, viewType: Int, view: View?, dataPos: Int, obj: Any?) {
        // Exposure is counted only for result rows.
        if (mDisplayTarget != 3) return
        // The position is made relative to the data by subtracting the list's header rows: dataPos
        // 5 with 2 headers is reported as 3.
        ListExposureStatisticsDelegate.onRecyclerViewDataItemStatShow(erv, mAdapter, viewHolder, viewType, view, dataPos,
                statParams(), dataPos - mListViewModel.getHeaderCount(), mPingbackPage)
    }

    // ------------------------------------------------------------------ price tab: sort tabs and drawer

    private fun resort(sort: SearchSort, isSort: Boolean = true) {
        // Stores the sort and logs it (isSort false marks a filter change that keeps the current
        // sort), then reloads from the first page without touching the filters.
        mListViewModel.sort = sort
        ListClickDelegate.onFilterOrSortClick(statParams(), mPingbackPage, isSort)
        refreshList()
    }

    override fun onComprehensiveClick(view: View, selected: Boolean) = resort(SearchSort.MIX)

    override fun onSalesClick(view: View, selected: Boolean) = resort(SearchSort.MONTH_SALE)

    /**
     * A priceSortType of 1 sorts by ascending price; any other value sorts by descending price.
     */
    override fun onPriceClick(view: View, priceSortType: Int) = resort(if (priceSortType == 1) SearchSort.PRICE_ASC else SearchSort.PRICE_DSC)

    override fun onFilterClick(view: View) {
        // Only the price tab has a drawer. Options are loaded for the main word and tab, shown
        // with the stored selections, and on error the drawer stays closed.
        val drawer = mSearchPriceDrawerLayoutFilterWidget ?: return
        mDisposables.add(mPriceTabFilterRepo.createOptionsListDatarFlow(searchViewModel().getSearchWord(), pagerModel().getIndex())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    drawer.invalidateDrawerLayoutFilterList(it, mSelectedBrands, mSelectedCates)
                    drawer.showFilter()
                }, {}))
    }

    override fun onResetFilterClick() {
    }

    override fun onConfirmFilterClick(selectedBrandList: MutableList<BrandItemBean>, selectedCateList: MutableList<CategoryItemBean>, priceRange: PriceRange?) {
        // The selections are kept for the next time the drawer opens; ids that are null are left
        // out of the request.
        mSelectedBrands = selectedBrandList
        mSelectedCates = selectedCateList
        // Each confirmation replaces the brand ids, category ids and price range, a null range
        // included, then logs a filter change and reloads.
        mListViewModel.brandIds = selectedBrandList.mapNotNull { it.brandId }
        mListViewModel.cateIds = selectedCateList.mapNotNull { it.cateId }
        mListViewModel.priceRange = priceRange
        ListClickDelegate.onFilterOrSortClick(statParams(), mPingbackPage, false)
        refreshList()
    }

    /** 全部品牌页选好的品牌（AllBrandDisplayActivity 的结果） */
    fun onAllBrandSelected(params: AllBrandPageParams) {
        // The drawer exists only on the price tab and the brand pop-up only on the ingredient tab,
        // so one of these two updates does nothing.
        mSearchPriceDrawerLayoutFilterWidget?.invalidateSelectDataFilterList(params.transModelToBrandItem())
        val brandWidget = mSearchBrandPartWidget ?: return
        mDisposables.add(mFilterBrandRepo.refreshBrandDataFromAllBrandParams(params)
                .map { it.appendMoreOptionToTailIfNeed() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ brandWidget.invalidateBrandList(it) }, {}))
    }

    // ------------------------------------------------------------------ ingredient tab: filter bar and pop-ups

    private fun togglePopup(widget: com.ex.sdk.android.widget.core.InflatedWidget, load: () -> Unit) {
        // The open state is read before hidePopups closes everything. Tapping an open pop-up
        // therefore just closes it, while tapping another one closes the rest and loads the new
        // one, which shows once its data arrives.
        val open = widget.isVisible
        hidePopups()
        if (!open) load()
    }

    override fun onComplexSortItemClick() {
        val widget = mSearchSortListWidget ?: return
        togglePopup(widget) { widget.show() }
    }

    override fun onBrandItemClick() {
        val widget = mSearchBrandPartWidget ?: return
        togglePopup(widget) {
            // Brands are fetched on every open for the main word and tab, mapped by
            // BrandListMapper, and the pop-up shows only after the data arrives.
            mDisposables.add(mFilterBrandRepo.createFilterBrandListDataFlow(searchViewModel().getSearchWord(), pagerModel().getIndex())
                    .map { BrandListMapper.apply(it as MutableList<SearchBrandItemModel>) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        widget.invalidateBrandList(it)
                        widget.show()
                    }, {}))
        }
    }

    override fun onCategoryItemClick() {
        val widget = mSearchCategoryWidget ?: return
        togglePopup(widget) {
            mDisposables.add(mCategoryRepo.createCategoryAllDataFlow(searchViewModel().getSearchWord(), pagerModel().getIndex())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        widget.invalidateCategoryList(it)
                        widget.show()
                    }, {}))
        }
    }

    override fun onIngredientFilterItemClick() {
        val widget = mSearchIngredientFilterWidget ?: return
        togglePopup(widget) {
            mDisposables.add(mIngredientFilterRepo.createIngredientFilterListDataFlow(pagerModel())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        widget.invalidateIngredientFilterList(it)
                        widget.show()
                    }, {}))
        }
    }

    override fun onClickTransparentArea() {
        // Tapping outside the pop-ups closes them all.
        hidePopups()
    }

    override fun onSortSelected(sort: SearchSort) {
        // The sort label on the filter bar follows the chosen sort.
        mSearchOptionalWidget?.updateSortDisplayItem(sort)
        // The sort entry is highlighted for any sort except MIX.
        mOptionalViewModel.updateComplexSortSelected(sort != SearchSort.MIX)
        resort(sort)
    }

    override fun onParentCategoryClick(selectedCategory: SearchCategoryParentModel<SearchCategoryChildModel>) {
    }

    override fun onChildCategoryClick(selectedCategory: SearchCategoryChildModel, selectedParentCategory: SearchCategoryParentModel<SearchCategoryChildModel>) {
        // Picking a child category replaces all category ids with that one and reloads with the
        // current sort, logged as a filter change.
        mSearchOptionalWidget?.updateCategoryText(selectedCategory.categoryName)
        mListViewModel.cateIds = listOf(selectedCategory.cateIdentity)
        resort(mListViewModel.sort, false)
    }

    override fun onChildCategoryPickVirtualAll() {
        // The virtual "all" entry clears the category label and ids, then reloads with the current
        // sort.
        mSearchOptionalWidget?.updateCategoryText("")
        mListViewModel.cateIds = emptyList()
        resort(mListViewModel.sort, false)
    }

    override fun hide() {
        // Closes only the category pop-up.
        mSearchCategoryWidget?.hide()
    }

    override fun onBrandConfirm(selectedList: List<SearchBrandItemModel>) {
        // The brand entry is highlighted when at least one brand is chosen, and the chosen ids
        // replace the previous ones.
        mOptionalViewModel.updateBrandSelected(selectedList.isNotEmpty())
        mListViewModel.brandIds = selectedList.map { it.brandIdentity }
        resort(mListViewModel.sort, false)
    }

    override fun onMoreBrandClick(selectedList: List<SearchBrandItemModel>) {
        // Opens the all-brand page with the current choice. SearchActivity.onActivityResult sends
        // the confirmed result to the current tab's onAllBrandSelected.
        val intent = Intent(requireActivity(), AllBrandDisplayActivity::class.java)
        intent.putExtra("page_params", AllBrandPageParams(selectedList.toMutableList()))
        AllBrandDisplayActivity.launchMeForResult(requireActivity(), intent)
    }

    override fun onIngredientFilterConfirm(effectIds: List<Int>, safetyIds: List<Int>) {
        // The filter entry is highlighted if either the effect list or the safety list is
        // non-empty; both lists then replace the previous ones.
        mOptionalViewModel.updateIngredientFilterSelected(effectIds.isNotEmpty() || safetyIds.isNotEmpty())
        mListViewModel.effectIds = effectIds
        mListViewModel.safetyIds = safetyIds
        resort(mListViewModel.sort, false)
    }
}
