/*
 * Opens ColorListBtmDialogFra over three relations, lays out its dialog at a fixed size and taps
 * the second colour while listening on RxBus for ColorCheckedEvent. find walks the view tree to
 * reach the grid. The test then turns the data index into an adapter position before clicking, and
 * checks both the posted relation id and that the dialog is gone.
 */
package com.lanrito.bantang.detail

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.detail.common.ColorCheckedEvent
import com.lanrito.bantang.detail.dialog.ColorDetailAdapter
import com.lanrito.bantang.detail.dialog.ColorListBtmDialogFra
import com.lanrito.bantang.detail.dialog.ColorListParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ColorPickerTest {

    /**
     * Returns the view itself when it is an instance of type; otherwise it searches depth-first in
     * child order and returns the first match, or null when nothing matches.
     */
    private fun find(view: View, type: Class<*>): View? {
        if (type.isInstance(view)) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        }
        return null
    }

    /** The picker shows every relation; a tap is handed on as ColorCheckedEvent and closes it. */
    @Test
    fun pickingARelationPostsColorCheckedAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val relations = arrayListOf("1011" to "01 正红", "1012" to "02 豆沙", "1013" to "03 枫叶").mapTo(ArrayList()) { (id, name) ->
            BaseRelationBean().apply { relationId = id; relationName = name; priceMin = "199" }
        }
        val checked = ArrayList<ColorCheckedEvent>()
        // Subscribed before the picker is shown, so no event is missed, and disposed once the
        // click is handled, so later posts don't reach this list.
        val sub = RxBus.toSubscriber(ColorCheckedEvent::class.java).subscribe { checked.add(it) }
        val picker = ColorListBtmDialogFra(relations, ColorListParams("hot", null, null), PingbackPage().apply { statCurPage = "price_compare" }, "色号")
        picker.show(activity.supportFragmentManager, "tag")
        shadowOf(Looper.getMainLooper()).idle()
        // A short real sleep between two idles lets work that the first idle did not finish
        // complete before the dialog is read.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()

        val decor = picker.dialog!!.window!!.decorView
        // Measured and laid out by hand at 1080 by 1920 so the RecyclerView creates and binds its
        // rows. Without a layout, findViewHolderForAdapterPosition has no holder to return.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        val grid = find(decor, RecyclerView::class.java) as RecyclerView
        val adapter = grid.adapter as ColorDetailAdapter
        assertEquals(3, adapter.items.size)
        // toAdapterPosition maps data index 1, the relation with id 1012, to its grid position, so
        // rows placed before the data don't shift the tap.
        grid.findViewHolderForAdapterPosition(adapter.toAdapterPosition(1))!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sub.dispose()

        assertEquals(listOf("1012"), checked.map { it.getRelation()?.relationId })
        // Passes once the fragment is detached or its dialog no longer shows.
        assertFalse(picker.isAdded && picker.dialog?.isShowing == true)
    }
}
