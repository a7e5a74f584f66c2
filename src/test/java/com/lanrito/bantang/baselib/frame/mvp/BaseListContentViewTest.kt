/*
 * Runs the list content view with a real RecyclerView. Presenter feeds pages to Viewer, which
 * forwards results into BaseListContentView and sends pull and load-more gestures back to the
 * presenter. Frame and pull answers return at once, while load-more answers are posted to the main
 * looper, so each scroll step drains the looper before the test checks. Rows are 100 pixels tall
 * in a 1000-pixel list, so the twenty-row first page overflows the screen and the footer appears
 * only after a scroll to the end.
 */
package com.lanrito.bantang.baselib.frame.mvp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListPresenter
import com.lanrito.bantang.baselib.frame.mvp.base.DataPagination
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpLoadDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpMoreDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpPullDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpLoadViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpMoreViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpPullViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListViewer
import com.lanrito.bantang.baselib.frame.mvp.ui.BaseListContentView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseListContentViewTest {

    class Holder(parent: ViewGroup) : ExRecyclerBaseViewHolder<String>(TextView(parent.context)) {
        override fun onInitConvertView(convertView: View) {
            // A fixed 100-pixel height gives ten rows per 1000-pixel screen, so twenty rows
            // overflow it.
            convertView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
        }

        override fun invalidateConvertView(item: String) {
            (convertView as TextView).text = item
        }
    }

    class Adapter : ExRecyclerMultiAdapter<String>() {
        override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> = Holder(parent)
        override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
            (holder as Holder).invalidateConvertView(getDataItem(dataPosition)!!)
        }
    }

    /** Twenty items a page from page 0; page 1 fails once, then serves. Answers arrive later, as from the network. */
    class Presenter : AbstractMvpListPresenter<String, Viewer>() {
        val asked = ArrayList<Int>()
        /**
         * Makes only the first request for page 1 fail; the retry and every later request for page
         * 1 succeed.
         */
        private var failedOnce = false
        private val main = android.os.Handler(Looper.getMainLooper())

        /**
         * Every page holds twenty rows named p<page>-<index>; for example, p1-4 is row 4 of page
         * 1.
         */
        private fun page(number: Int) = (0 until 20).map { "p$number-$it" }

        override fun executeLoadFrameData(pagination: DataPagination, callback: IDataCallback<MvpLoadDataDelegation<String>>) {
            asked.add(pagination.currentPage)
            callback.onSectionData(MvpLoadDataDelegation("frame", page(pagination.currentPage)))
        }

        override fun executePullFrameData(pagination: DataPagination, callback: IDataCallback<MvpPullDataDelegation<String>>) {
            asked.add(getStartPage())
            callback.onSectionData(MvpPullDataDelegation("pull", page(getStartPage())))
        }

        override fun executeLoadMoreData(pagination: DataPagination, callback: IDataCallback<MvpMoreDataDelegation<String>>) {
            // Read before posting, so asked and the posted answer use the same number.
            val number = getNextPage()
            asked.add(number)
            main.post {
                if (number == 1 && !failedOnce) {
                    failedOnce = true
                    callback.onDataFailure(500, "down")
                } else {
                    // Only the first five rows of the page come back, a short page.
                    callback.onSectionData(MvpMoreDataDelegation("more", page(number).take(5)))
                }
            }
        }
    }

    /** Forwards as the list pages do: results into the content view, gestures to the presenter. */
    class Viewer(private val owned: Presenter) : IListViewer<String, Presenter> {
        lateinit var content: BaseListContentView<String, Adapter>
        override fun createPresenter() = owned
        override fun getPresenter() = owned
        override fun valid() = true
        override fun invalidateFrame(data: MvpLoadViewerDelegation<String>) = content.bindData(data)
        override fun invalidatePullRefresh(data: MvpPullViewerDelegation<String>) = content.bindData(data)
        override fun invalidateMoreData(data: MvpMoreViewerDelegation<String>) = content.bindMoreData(data)
        /**
         * Refresh failures and load-more failures both go to the content view's showNetDisable.
         */
        override fun invalidateRefreshFailure() = content.showNetDisable()
        override fun invalidateLoadMoreFailure() = content.showNetDisable()
        override fun performPullRefresh() = owned.executePullRefresh()
        override fun performLoadMore(fromClick: Boolean) = owned.executeLoadMoreRefresh()
        override fun showLoading() {}
        override fun showContent() = content.showContent()
        override fun showEmpty() {}
        override fun showFailure() = content.showFailure()
        override fun showNetDisable() = content.showNetDisable()
        override fun onPageFailureTiperClick() = owned.executeFrameData()
    }

    @Test
    fun pagesFlowFromThePresenterIntoTheListAndAFailedPageRetriesOnTap() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val presenter = Presenter()
        val viewer = Viewer(presenter)
        // The presenter holds the viewer before content exists; content is lateinit, so no load
        // may start until it is built, or invalidateFrame throws.
        presenter.attachViewer(viewer)
        val adapter = Adapter()
        viewer.content = BaseListContentView.RecyclerAttacherBuilder<String, Adapter>(activity, viewer, adapter)
            .setPullRefreshEnabled(true)
            .setLoadMoreEnabled(true)
            .build()
        // The content view's root becomes the whole activity content at 1000 by 1000 pixels, which
        // fixes the list's height.
        activity.setContentView(viewer.content.getRootView(), ViewGroup.LayoutParams(1000, 1000))
        val list = viewer.content.getRecyclerView()
        // Scrolls to the last adapter position and runs posted work. Then it measures and lays out
        // the list so the end rows, footer included, are bound, and drains again for any answer
        // that layout set off.
        fun scrollToEnd() {
            list.scrollToPosition(adapter.itemCount - 1)
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 1000)
            shadowOf(Looper.getMainLooper()).idle()
        }

        presenter.executeFrameData()
        scrollToEnd()
        // the footer came on screen: page 1 was asked and failed, the footer offers a retry
        assertEquals(listOf(0, 1), presenter.asked)
        // The failed page added nothing to the twenty frame rows.
        assertEquals(20, adapter.dataCount)

        // Tapping the footer after the failure asks page 1 again; its answer is posted, hence the
        // idle.
        list.exAdapterFooter.footerView.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0, 1, 1), presenter.asked)
        // 20 frame rows plus the 5 rows of the retried page give 25 rows; index 24 is the last,
        // p1-4.
        assertEquals(25, adapter.dataCount)
        assertEquals("p1-4", adapter.getItem(24))

        // a short page ends paging; a pull starts over from the first page
        scrollToEnd()
        // Still three requests: scrolling past the five-row page asked for nothing more.
        assertEquals(3, presenter.asked.size)
        // onRefresh is the pull gesture; its answer returns at once, so no idle is needed before
        // the checks.
        viewer.content.onRefresh()
        assertEquals(listOf(0, 1, 1, 0), presenter.asked)
        // The pull replaced all 25 rows with the twenty rows of page 0 instead of appending them.
        assertEquals(20, adapter.dataCount)
        assertEquals("p0-0", adapter.getItem(0))
    }
}
