/*
 * Drives an MVVM list fragment whose footer asks the view model for more rows. ListViewModel hands
 * out each page through the pages LiveData. The fragment observes it and appends each page to the
 * list content view with notifyMoreDataChange. The test seeds page 0 directly, then scrolls to the
 * end three times, draining the main looper and laying out the list each time. It then checks the
 * requests made and the rows appended.
 */
package com.lanrito.bantang.baselib.frame.mvvm

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseMvvmListContentViewTest {

    class Holder(parent: ViewGroup) : ExRecyclerBaseViewHolder<String>(TextView(parent.context)) {
        override fun onInitConvertView(convertView: View) {
            // 100-pixel rows mean ten fit on the 1000-pixel list, so a twenty-row page reaches
            // past the screen.
            convertView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
        }
    }

    class Adapter : ExRecyclerMultiAdapter<String>() {
        override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> = Holder(parent)
        override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {}
    }

    class ListModel

    /** Pages of twenty until the third, which has two. */
    class ListViewModel : BaseViewModel<ListModel>() {
        val pages = MutableLiveData<List<String>>()
        val asked = ArrayList<Int>()
        /**
         * The next page number to ask; it starts at 1 because page 0 goes straight to the content
         * view.
         */
        private var next = 1

        override fun initModel() = ListModel()

        override fun loadMore() {
            val number = next
            asked.add(number)
            launchUI {
                // Page 1 has twenty rows and page 2 has two; for example, page 2 gives p2-0 and
                // p2-1.
                pages.value = (0 until if (number < 2) 20 else 2).map { "p$number-$it" }
                // next moves on only when the page is delivered, so a loadMore before then would
                // ask for the same page again.
                next++
            }
        }
    }

    class ListFragment : BaseMvvmFragment<ListViewModel>() {
        val adapter = Adapter()

        fun vm() = viewModel

        override fun initListContentView(): BaseMvvmListContentView<*, *> =
            BaseMvvmListContentView.Builder<String, Adapter>(this).setContext(requireContext()).setAdapter(adapter)
                .setMoreRefreshEnable(true).setMoreRefreshStrictMode(true).build()

        override fun createDataObserve() {
            // Each page reaches the list through notifyMoreDataChange, so it lands after the rows
            // already shown.
            viewModel.pages.observe(this) { getListContentView<BaseMvvmListContentView<String, Adapter>>().notifyMoreDataChange(it) }
        }
    }

    @Test
    fun theFooterAsksTheViewModelForMoreAndEachPageIsAppendedInOrder() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val content = fragment.getListContentView<BaseMvvmListContentView<String, Adapter>>()
        activity.setContentView(content.contentView, ViewGroup.LayoutParams(1000, 1000))
        val list = content.exRecyclerView
        fun scrollToEnd() {
            list.scrollToPosition(fragment.adapter.itemCount - 1)
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 1000)
            shadowOf(Looper.getMainLooper()).idle()
        }

        content.notifyDataChange((0 until 20).map { "p0-$it" })
        scrollToEnd()
        // Three scrolls and two requests: the first scroll asks page 1, the second asks page 2,
        // and the third, after the two-row page, asks nothing.
        scrollToEnd()
        scrollToEnd()

        assertEquals(listOf(1, 2), fragment.vm().asked)
        val items = fragment.adapter.items
        // 20 + 20 + 2 = 42 rows, with each page following the previous one in order.
        assertEquals(42, items.size)
        assertEquals(listOf("p0-19", "p1-0", "p1-19", "p2-0", "p2-1"), listOf(items[19], items[20], items[39], items[40], items[41]))
    }
}
