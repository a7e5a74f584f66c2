/*
 * Declares one stateless entry point that takes the same item-shown arguments as the list
 * delegate's callback, minus the real position. Its body is empty, so calling it reads nothing
 * from the adapter or view and posts no view event for the item.
 */
package com.lanrito.bantang.search.exposure

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.search.adapter.SearchContentAdapter

object SuggestExposureStatisticsDelegate {

    fun onRecyclerViewDataItemStatShow(erv: RecyclerView?,
                                       adapter: SearchContentAdapter,
                                       viewHolder: ExRecyclerBaseViewHolder<Any>?,
                                       viewType: Int,
                                       view: View?,
                                       dataPos: Int,
                                       statisticsParams: StatSearchParmas,
                                       pingbackPage: PingbackPage) {

    }

}
