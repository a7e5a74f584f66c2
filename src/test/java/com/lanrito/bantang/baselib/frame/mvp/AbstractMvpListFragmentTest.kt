/*
 * Checks a list fragment end to end: the first frame load fails, a tap on the failure tip loads
 * the frame again, and a scroll to the bottom fetches one more page and appends it. Presenter
 * answers on the main looper after each request returns and records every request in asked.
 * ListFragment builds its list content view when its activity is created and registers it through
 * setIListView. The test triggers each step, then drains the looper and lays out the window before
 * it checks.
 */
package com.lanrito.bantang.baselib.frame.mvp

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListFragment
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListPresenter
import com.lanrito.bantang.baselib.frame.mvp.base.DataPagination
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpLoadDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpMoreDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.frame.mvp.ui.BaseListContentView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.lanrito.bantang.baselib.frame.mvp.AbstractMvpListActivityTest.Adapter

@RunWith(RobolectricTestRunner::class)
class AbstractMvpListFragmentTest {

    /** The first frame load fails; pages answer later, as from the network. */
    class Presenter : AbstractMvpListPresenter<String, ListFragment>() {
        /**
         * One entry per request, "frame N" or "more N", so the test can compare the exact order
         * and page numbers asked.
         */
        val asked = ArrayList<String>()
        private val main = Handler(Looper.getMainLooper())

        override fun executeLoadFrameData(pagination: DataPagination, callback: IDataCallback<MvpLoadDataDelegation<String>>) {
            asked.add("frame ${pagination.currentPage}")
            // Taken at call time, so only the very first frame request fails, whatever asked holds
            // when the posted answer runs.
            val first = asked.size == 1
            main.post {
                if (first) callback.onDataFailure(500, "down")
                else callback.onSectionData(MvpLoadDataDelegation("frame", (0 until 20).map { "p0-$it" }))
            }
        }

        override fun executeLoadMoreData(pagination: DataPagination, callback: IDataCallback<MvpMoreDataDelegation<String>>) {
            // The test expects 1 here after the frame at page 0, so the five rows are named p1-0
            // to p1-4.
            val number = getNextPage()
            asked.add("more $number")
            main.post { callback.onSectionData(MvpMoreDataDelegation("more", (0 until 5).map { "p$number-$it" })) }
        }
    }

    class ListFragment : AbstractMvpListFragment<String, Presenter>() {
        val adapter = Adapter()
        lateinit var content: BaseListContentView<String, Adapter>

        override fun createPresenter() = Presenter()

        override fun onActivityCreatedInitContent() {
            content = BaseListContentView.RecyclerAttacherBuilder<String, Adapter>(requireContext(), this, adapter)
                .setLoadMoreEnabled(true)
                .build()
            setIListView(content)
        }
    }

    @Test
    fun aFailedFirstLoadShowsTheErrorTipWhoseTapLoadsAgainThenPagesAppend() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ListFragment()
        // content is lateinit and is read on the next line; commitNow attaches the fragment at
        // once rather than on a later looper pass.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.content.getRecyclerView()
        // Runs posted answers, then measures and lays out the window at 1000 by 1000 so the list
        // binds its rows, then drains again for anything the layout queued, such as a load-more
        // request.
        fun settle() {
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1000, 1000)
            shadowOf(Looper.getMainLooper()).idle()
        }

        fragment.getPresenter().executeFrameData()
        settle()
        // The failed first load leaves the list's root hidden.
        assertFalse(fragment.content.getRootView().isShown)

        fragment.onPageFailureTiperClick()
        settle()
        assertTrue(fragment.content.getRootView().isShown)
        assertEquals(20, fragment.adapter.dataCount)

        list.scrollToPosition(fragment.adapter.itemCount - 1)
        settle()
        // Both frame requests carry page 0, so the failure did not move the page on; the load-more
        // then asks page 1.
        assertEquals(listOf("frame 0", "frame 0", "more 1"), fragment.getPresenter().asked)
        assertEquals(25, fragment.adapter.dataCount)
        // The first appended row comes straight after the 20 frame rows.
        assertEquals("p1-0", fragment.adapter.getItem(20))
    }
}
