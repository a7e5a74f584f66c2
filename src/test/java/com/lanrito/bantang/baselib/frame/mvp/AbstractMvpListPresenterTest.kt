/*
 * Exercises the list presenter's paging with callbacks that answer at once, so no looper is
 * needed. PagedPresenter serves each data section's pages from a map and fails any page the map
 * lacks. It switches to the second map once the presenter reports start page 0. Viewer logs frame,
 * pull, more and failure results, plus the loading, empty and net-disable calls, into shown, and
 * sends gestures straight back to the presenter. open wires the two together before a test starts
 * loading.
 */
package com.lanrito.bantang.baselib.frame.mvp

import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListPresenter
import com.lanrito.bantang.baselib.frame.mvp.base.DataPage
import com.lanrito.bantang.baselib.frame.mvp.base.DataPagination
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpLoadDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpMoreDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpPullDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpLoadViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpMoreViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpPullViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListViewer
import org.junit.Assert.assertEquals
import org.junit.Test

class AbstractMvpListPresenterTest {

    /** Serves the pages of each data section from a map; a missing page fails. */
    class PagedPresenter(private val sections: List<Map<Int, List<String>>>) :
        AbstractMvpListPresenter<String, Viewer>() {
        val asked = ArrayList<String>()
        private var section = 0

        /**
         * Two chained data pages: the requests "0:1" and "1:0" show the first section starting at
         * page 1 and the chained one at page 0.
         */
        override fun createDataPage(): DataPage {
            val first = DataPage(1, 2)
            first.setNext(DataPage(0, 2))
            return first
        }

        private fun page(number: Int): List<String>? {
            // Recorded before the lookup, so a page that then fails still shows in asked.
            asked.add("$section:$number")
            return sections[section][number]
        }

        override fun executeLoadFrameData(pagination: DataPagination, callback: IDataCallback<MvpLoadDataDelegation<String>>) {
            section = 0
            val items = page(pagination.currentPage)
            if (items == null) callback.onDataFailure(500, "down") else callback.onSectionData(MvpLoadDataDelegation("frame", items))
        }

        override fun executePullFrameData(pagination: DataPagination, callback: IDataCallback<MvpPullDataDelegation<String>>) {
            section = 0
            callback.onSectionData(MvpPullDataDelegation("pull", page(getStartPage())))
        }

        override fun executeLoadMoreData(pagination: DataPagination, callback: IDataCallback<MvpMoreDataDelegation<String>>) {
            // A start page of 0 belongs to the chained data page, so load-more reads from the
            // second map from then on.
            if (getStartPage() == 0) section = 1
            val items = page(getNextPage())
            if (items == null) callback.onDataFailure(500, "down") else callback.onSectionData(MvpMoreDataDelegation("more", items))
        }
    }

    class Viewer(private val owned: PagedPresenter) : IListViewer<String, PagedPresenter> {
        val shown = ArrayList<String>()

        override fun createPresenter() = owned
        override fun getPresenter() = owned
        override fun valid() = true
        override fun invalidateFrame(data: MvpLoadViewerDelegation<String>) { shown.add("frame ${data.convertList}") }
        override fun invalidatePullRefresh(data: MvpPullViewerDelegation<String>) { shown.add("pull ${data.convertList}") }
        override fun invalidateMoreData(data: MvpMoreViewerDelegation<String>) { shown.add("more ${data.convertList}") }
        override fun invalidateRefreshFailure() { shown.add("refresh failed") }
        override fun invalidateLoadMoreFailure() { shown.add("more failed") }
        override fun performPullRefresh() = owned.executePullRefresh()
        /**
         * fromClick is ignored: a tap and a scroll load the same way.
         */
        override fun performLoadMore(fromClick: Boolean) = owned.executeLoadMoreRefresh()
        override fun showLoading() { shown.add("loading") }
        /**
         * showContent and showFailure log nothing, so the expected lists never contain them.
         */
        override fun showContent() {}
        override fun showEmpty() { shown.add("empty") }
        override fun showFailure() {}
        override fun showNetDisable() { shown.add("net disable") }
        override fun onPageFailureTiperClick() = owned.executeFrameData()
    }

    private fun open(vararg sections: Map<Int, List<String>>): Viewer {
        val viewer = Viewer(PagedPresenter(sections.toList()))
        // Attached before any load, so every result has a viewer to reach.
        viewer.getPresenter().attachViewer(viewer)
        return viewer
    }

    @Test
    fun loadMoreAsksTheFollowingPagesThenMovesToTheNextDataPage() {
        val viewer = open(
            mapOf(1 to listOf("a", "b"), 2 to listOf("c", "d"), 3 to emptyList()),
            mapOf(0 to listOf("x"))
        )
        viewer.getPresenter().executeFrameData()
        viewer.performLoadMore(false)
        viewer.performLoadMore(false)

        // Page 3 comes back empty, so the same load-more moves to the chained data page and asks
        // its page 0. The empty page adds no "more" entry to shown.
        assertEquals(listOf("0:1", "0:2", "0:3", "1:0"), viewer.getPresenter().asked)
        assertEquals(listOf("loading", "frame [a, b]", "more [c, d]", "more [x]"), viewer.shown)
    }

    @Test
    fun aFailedPageIsAskedAgainAndPullRefreshRestartsPaging() {
        val viewer = open(mapOf(1 to listOf("a", "b"), 3 to listOf("e")), mapOf())
        viewer.getPresenter().executeFrameData()
        viewer.performLoadMore(false)
        viewer.performLoadMore(true)
        viewer.performPullRefresh()
        viewer.performLoadMore(false)

        // Page 2 is missing, so both load-mores fail and ask it again instead of skipping to page
        // 3. The pull asks start page 1, and the next load-more starts again from page 2.
        assertEquals(listOf("0:1", "0:2", "0:2", "0:1", "0:2"), viewer.getPresenter().asked)
        // A pull shows no loading state, unlike the first frame load.
        assertEquals(listOf("loading", "frame [a, b]", "more failed", "more failed", "pull [a, b]", "more failed"), viewer.shown)
    }

    @Test
    fun aFailedFirstLoadShowsTheFailureAndAnEmptyPageWithDataStillShowsTheFrame() {
        val failing = open(mapOf(), mapOf())
        failing.getPresenter().executeFrameData()
        // A failed first load ends in showNetDisable, and no frame is shown.
        assertEquals(listOf("loading", "net disable"), failing.shown)

        val viewer = open(mapOf(1 to emptyList()), mapOf())
        viewer.getPresenter().executeFrameData()
        // An empty first page still reaches invalidateFrame, and showEmpty is not called.
        assertEquals(listOf("loading", "frame []"), viewer.shown)
    }
}
