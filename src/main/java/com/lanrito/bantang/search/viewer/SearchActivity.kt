/*
 * Hosts the search screen, where one shared editor sits above two ViewPager pages (price and
 * ingredient), each a SearchContentFragment built by SearchPagerAdapter. The activity-scoped
 * SearchViewModel is seeded from the searchEntryParams extra, and both fragments read their state
 * from it. With an entry word the screen opens straight on the result list; without one it opens
 * on the home page with the keyboard up. The three onCreate hooks must run in the order data,
 * content, completed, because each reads fields that the one before sets. An open count in
 * SearchApplicationDelegate is raised on create and lowered on release.
 */
package com.lanrito.bantang.search.viewer

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.helper.KeyboardHandler
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity
import com.lanrito.bantang.baselib.params.SearchEntryParams
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.SearchApplicationDelegate
import com.lanrito.bantang.search.adapter.SearchPagerAdapter
import com.lanrito.bantang.search.model.common.PagerDisplayModel
import com.lanrito.bantang.search.model.common.ViewDisplayModel
import com.lanrito.bantang.search.params.AllBrandPageParams
import com.lanrito.bantang.search.statistics.click.ListClickDelegate
import com.lanrito.bantang.search.viewer.fragment.SearchContentFragment
import com.lanrito.bantang.search.viewmodel.SearchViewModel
import com.lanrito.bantang.search.widget.SearchEditorWidget

/**
 * 搜索页（/search/home）：顶部搜索框，“比价格”“查成分”两个tab，每个tab一个 [SearchContentFragment]
 *
 * extras：searchEntryParams（[SearchEntryParams]：搜索词、默认tab），page（[PingbackPage]）
 */
@Route(path = "/search/home")
class SearchActivity : BaseBanTangActivity() {

    /**
     * Created with the activity as scope, so the fragments get this same instance through
     * requireActivity() and share the search word, sub-words and display model.
     */
    private lateinit var mSearchViewModel: SearchViewModel
    private lateinit var mKeyboardHandler: KeyboardHandler
    private lateinit var mEditorWidget: SearchEditorWidget
    private lateinit var mViewPager: ViewPager
    private lateinit var mPagerAdapter: SearchPagerAdapter

    override fun setupPingbackPage(): PingbackPage {
        // A missing "page" extra, or one of another type, reaches resetFromPage as null through
        // the safe cast.
        return PingbackPageUtil.resetFromPage(intent.getParcelableExtra<Parcelable>("page") as? PingbackPage, "search")
    }

    override fun onCreateInitData() {
        super.onCreateInitData()
        // Must be set before onCreateInitContent, which reads the entry params from it through
        // this lateinit field.
        mSearchViewModel = ViewModelProvider(this)[SearchViewModel::class.java]
        mSearchViewModel.setupEntryParams(intent.getParcelableExtra<Parcelable>("searchEntryParams") as? SearchEntryParams)
        // Paired with decreaseSearchOpenCount in releaseResources.
        SearchApplicationDelegate.getInstance().increaseSearchOpenCount()
    }

    override fun onCreateInitContent() {
        super.onCreateInitContent()
        setContentView(R.layout.bantang_search_activity_layout)
        mKeyboardHandler = KeyboardHandler(this)
        mEditorWidget = SearchEditorWidget(this, mKeyboardHandler)
        findViewById<FrameLayout>(R.id.editor_container).addView(mEditorWidget.view)
        // IME search actions may arrive with a null event, hence the safe call; handled actions
        // return true so the editor treats them as consumed.
        mEditorWidget.setEditorActionListener(TextView.OnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                mEditorWidget.actionListener?.onSearchButtonClick()
                true
            } else false
        })

        val entryParams = mSearchViewModel.getEntryParams()
        mViewPager = findViewById(R.id.view_pager)
        mPagerAdapter = SearchPagerAdapter(this, supportFragmentManager, getPingbackPage(), mEditorWidget,
                findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar), findViewById<AppBarLayout>(R.id.app_bar))
        // Page order is fixed here: position 0 is price and position 1 is ingredient. The tab
        // views and the TAB_ constants below are used as indexes into this same order.
        mPagerAdapter.setItems(listOf(PagerDisplayModel.PAGER_PRICE, PagerDisplayModel.PAGER_INGREDIENT))
        mViewPager.adapter = mPagerAdapter
        val tabs = listOf<TextView>(findViewById(R.id.tab_price), findViewById(R.id.tab_ingredient))
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { mViewPager.currentItem = index } }
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // 搜索历史记在当前显示的tab下
                entryParams.defaultTab = position
                // The statistics tab index is 1-based: position 0 is reported as 1.
                ListClickDelegate.onTabClick(StatSearchParmas(mSearchViewModel.getSearchWord(), mSearchViewModel.getSearchSubWordList(), position + 1), getPingbackPage())
                tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
            }
        })
        // The chosen constant serves both as a tabs index and as a pager position, so its value
        // has to match the order given to setItems.
        val tab = if (entryParams.isTabPrice()) SearchEntryParams.TAB_PRICE else SearchEntryParams.TAB_INGREDIENT
        // The highlight is set directly here as well, because setting the page that is already
        // current reports no page selection to the listener above.
        tabs.forEachIndexed { index, view -> view.isSelected = index == tab }
        mViewPager.currentItem = tab
    }

    override fun onCreateInitCompleted() {
        super.onCreateInitCompleted()
        val word = mSearchViewModel.getEntryParams().searchWord
        // An entry word fills the editor and the shared word, then switches to the result list
        // (display 3); otherwise the home page is shown (display 2) and the keyboard is raised.
        if (word.isNotEmpty()) {
            mEditorWidget.setSearchKeyword(word)
            mSearchViewModel.updateSearchWord(word)
            mSearchViewModel.updateViewDisplay(ViewDisplayModel(3))
        } else {
            mSearchViewModel.updateViewDisplay(ViewDisplayModel(2))
            mEditorWidget.requestFocusAndShowKeyboard()
        }
        // Enabled only after the initial keyword has been written into the editor, so that write
        // happens while text watching is still off.
        mEditorWidget.setTextWatchEnabled(true)
    }

    /** 全部品牌页的选择交给当前tab */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the all-brand page is used, and only when it carries an
        // AllBrandPageParams under brand_select_result.
        if (requestCode != AllBrandDisplayActivity.ALL_BRAND_REQUEST_CODE || resultCode != Activity.RESULT_OK) return
        val params = data?.getParcelableExtra<Parcelable>("brand_select_result") as? AllBrandPageParams ?: return
        // Routed to the fragment whose tab index equals the pager's current page; if no fragment
        // matches, the result is dropped.
        supportFragmentManager.fragments.filterIsInstance<SearchContentFragment>()
                .firstOrNull { it.mPagerDisplayModel?.getIndex() == mViewPager.currentItem }
                ?.onAllBrandSelected(params)
    }

    override fun releaseResources() {
        super.releaseResources()
        // Balances the increase made in onCreateInitData.
        SearchApplicationDelegate.getInstance().decreaseSearchOpenCount()
        mKeyboardHandler.destroy()
    }
}
