/*
 * Exercises AbstractMvpListActivity with a scripted presenter: the first frame load fails, the
 * retry succeeds with two items, and a pull refresh replaces them with one. Holder and Adapter
 * give each item a 100 px tall TextView so the list can be laid out. Presenter logs each request
 * in asked and answers through a main-looper post, so results arrive only when the test idles.
 * ListActivity records each frame value passed to invalidateFrame and attaches a recycler content
 * view with pull refresh on.
 */
package com.lanrito.bantang.baselib.frame.mvp

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListActivity
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListPresenter
import com.lanrito.bantang.baselib.frame.mvp.base.DataPagination
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpLoadDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpPullDataDelegation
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

@RunWith(RobolectricTestRunner::class)
class AbstractMvpListActivityTest {

    class Holder(parent: ViewGroup) : ExRecyclerBaseViewHolder<String>(TextView(parent.context)) {
        override fun onInitConvertView(convertView: View) {
            // A fixed 100 px height, so the list has a real size once the test lays out the
            // window.
            convertView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
        }
    }

    class Adapter : ExRecyclerMultiAdapter<String>() {
        override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> = Holder(parent)
        /**
         * Binding does nothing, because the test checks the adapter's items and not the views.
         */
        override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {}
    }

    /** The first frame load fails; a pull answers with a fresh page. */
    class Presenter : AbstractMvpListPresenter<String, ListActivity>() {
        val asked = ArrayList<String>()
        private val main = Handler(Looper.getMainLooper())

        override fun executeLoadFrameData(pagination: DataPagination, callback: IDataCallback<MvpLoadDataDelegation<String>>) {
            asked.add("frame")
            // Decided at request time, before the post, so the answer depends on how many requests
            // came before this one.
            val first = asked.size == 1
            // The answer is posted to the main looper, so nothing is delivered until the test
            // idles it.
            main.post {
                // The failure, with code 500, goes to the activity's failure path, which hides the
                // list content.
                if (first) callback.onDataFailure(500, "down")
                else callback.onSectionData(MvpLoadDataDelegation("frame", listOf("a", "b")))
            }
        }

        override fun executePullFrameData(pagination: DataPagination, callback: IDataCallback<MvpPullDataDelegation<String>>) {
            asked.add("pull")
            // The pull always succeeds, with frame value pull and the single item c.
            main.post { callback.onSectionData(MvpPullDataDelegation("pull", listOf("c"))) }
        }
    }

    class ListActivity : AbstractMvpListActivity<String, Presenter>() {
        val adapter = Adapter()
        lateinit var content: BaseListContentView<String, Adapter>
        /**
         * Frame values in the order the activity passed them; the failed first load adds none.
         */
        val frames = ArrayList<String?>()

        override fun createPresenter() = Presenter()
        override fun setupPingbackPage() = PingbackPage()
        override fun invalidateFrame(data: String?) {
            frames.add(data)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            content = BaseListContentView.RecyclerAttacherBuilder<String, Adapter>(this, this, adapter)
                .setPullRefreshEnabled(true)
                .build()
            setListContentView(content)
        }
    }

    @Test
    fun theErrorTipReloadsAndEachFrameReachesTheHookAndTheList() {
        val activity = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        // Idles to deliver the posted answers, then measures and lays out the window at 1000 by
        // 1000 and idles again for any work the layout queued.
        fun settle() {
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1000, 1000)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Starts the first frame load, which the presenter fails.
        activity.getPresenter().executeFrameData()
        settle()
        assertFalse(activity.content.getRootView().isShown)

        // Tapping the failure tip requests the frame again, and this second request succeeds with
        // a and b.
        activity.onPageFailureTiperClick()
        settle()
        assertTrue(activity.content.getRootView().isShown)
        assertEquals(listOf("a", "b"), activity.adapter.items)

        // A pull refresh asks for pull data, and its single item c replaces the list rather than
        // being appended.
        activity.content.onRefresh()
        settle()
        // Two frame loads and then one pull, so the failed load was retried rather than skipped.
        assertEquals(listOf("frame", "frame", "pull"), activity.getPresenter().asked)
        // Only successful answers reach invalidateFrame: the retry's frame and then the pull's.
        assertEquals(listOf("frame", "pull"), activity.frames)
        assertEquals(listOf("c"), activity.adapter.items)
    }
}
