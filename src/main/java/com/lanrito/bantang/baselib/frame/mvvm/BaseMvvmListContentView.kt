/*
 * Builds a list screen in which a SwipeRefreshLayout wraps an ExRecyclerView, with everything
 * configured from a Builder. Pull and load-more gestures go to the owning BaseMvvmFragment through
 * performPullRefresh and performLoadMore. The fragment answers through notifyDataChange, which
 * replaces the items and stops the spinner, or through notifyMoreDataChange, which appends items.
 * Item clicks from the adapter are passed on to an optional DefaultBaseListContentView. All views
 * are created in the constructor, so the builder must already hold a context and an adapter when
 * build() is called.
 */
package com.lanrito.bantang.baselib.frame.mvvm

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemAnimator
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ex.sdk.android.widget.view.list.recycler.attacher.ExRecyclerChildAttacher
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerBaseAdapter
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.FooterRefresherView
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.FooterLoadCallback
import com.ex.sdk.android.widget.view.list.recycler.headfooter.span.SpanCalculator
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.ex.sdk.android.widget.view.progress.WheelProgress
import com.ex.sdk.java.utils.collection.CollectionUtils

/**
 * Acts as the refresh listener, footer load callback and item click listener for the views it
 * creates itself, so every callback lands here first.
 */
class BaseMvvmListContentView<ITEM, ADAPTER: ExRecyclerBaseAdapter<*, *>?> private constructor (
        builder: Builder<ITEM, ADAPTER>): SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewItemClickListener, FooterLoadCallback {

    private val listViewer: BaseMvvmFragment<*>
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var exRecyclerView: ExRecyclerView
        private set

    /**
     * When this is null, item clicks are dropped without any effect.
     */
    private var baseContentViewer: DefaultBaseListContentView? = null
    private var adapter: ADAPTER? = null
    private val staggeredLayoutManager: StaggeredGridLayoutManager?
    private val recyclerAttachers: List<ExRecyclerChildAttacher<*>?>?
    private var layoutManager: LayoutManager? = null
    private val itemDecoration : ItemDecoration?
    private val gridSpanSizeLookUp: SpanCalculator?
    private val itemAnimator: ItemAnimator?

    private val moreRefreshEnable : Boolean
    private val pullRefreshEnable : Boolean
    /**
     * Reaches the recycler only when moreRefreshEnable is true, because it is applied inside that
     * branch of initContentViewer.
     */
    private val moreRefreshStrictMode : Boolean

    init {
        listViewer = builder.listViewer
        baseContentViewer = builder.baseContentViewer
        adapter = builder.adapter
        staggeredLayoutManager = builder.staggeredLayoutManager
        recyclerAttachers = builder.recyclerAttachers
        layoutManager = builder.layoutManager
        itemDecoration = builder.itemDecoration
        gridSpanSizeLookUp = builder.gridSpanSizeLookUp
        itemAnimator = builder.itemAnimator
        moreRefreshEnable = builder.moreRefreshEnable
        pullRefreshEnable = builder.pullRefreshEnable
        moreRefreshStrictMode = builder.moreRefreshStrictMode
        // Runs last because initContentieViewer reads the fields assigned above; a builder without
        // a context throws here.
        initContentViewer(builder.context!!)
    }

    interface DefaultBaseListContentView {
        fun onRecyclerViewItemClick(itemView: View?, dataIndex: Int, section: Int, deltaListIdx: Int)
    }

    private fun initContentViewer(context: Context) {
        swipeRefreshLayout = SwipeRefreshLayout(context)
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeColors(Color.RED)
        // With pull refresh disabled, the gesture is off and performPullRefresh and
        // stopPullRefresh both do nothing.
        swipeRefreshLayout.isEnabled = pullRefreshEnable
        // Scales the spinner, which starts 200 px above the top and comes to rest 80 px down.
        swipeRefreshLayout.setProgressViewOffset(true, -200, 80)

        exRecyclerView = ExRecyclerView(context)
        exRecyclerView.setMoreRefreshEnable(moreRefreshEnable)
        if (moreRefreshEnable) {
            val loadMoreView = FooterRefresherView(context)
            val progress: WheelProgress = loadMoreView.progress
            progress.barColor = Color.RED

            // The animator is set only inside this branch, so with load-more off the recycler
            // keeps its default animator.
            exRecyclerView.itemAnimator = itemAnimator
            // Sets the footer's end-of-data text; the four zeros are passed through as given.
            loadMoreView.showNoData("~~ 到底了 ~~", 0, 0, 0, 0)
            // Registering this as the callback routes footer loads to onLoadMore.
            exRecyclerView.setMoreRefresher(loadMoreView, this)
            exRecyclerView.setPageTurningStrictMode(moreRefreshStrictMode)
        }
        // Each attacher is both registered as a child attach listener and given the recycler; a
        // null entry in the list throws at the non-null assertion.
        if (!CollectionUtils.isEmpty(recyclerAttachers)) {
            recyclerAttachers!!.forEach { attacher ->
                exRecyclerView.addOnChildAttachStateChangeListener(attacher!!)
                attacher.attach(exRecyclerView)
            }
        }

        //region layout manager, decoration and span size lookup
        layoutManager = if (layoutManager != null) {
            layoutManager
        } else {
            LinearLayoutManager(context)
        }
        // Falls back to a LinearLayoutManager and stores it back, so the field is non-null after
        // setup.
        exRecyclerView.setLayoutManager(layoutManager)
        if (itemDecoration != null) {
            exRecyclerView.addItemDecoration(itemDecoration)
        }
        if (gridSpanSizeLookUp != null) {
            // Only takes effect when a span calculator was given to the builder.
            exRecyclerView.setSpanSizeProvider(gridSpanSizeLookUp)
        }
        //endregion

        adapter!!.setItemListener(this)
        // The adapter must be set on the builder, since it is asserted non-null on the line above;
        // its click listener is attached before it goes into the recycler.
        exRecyclerView.setExAdapter(adapter)
        // The recycler becomes the only child of the swipe layout, which is the view the gesture
        // acts on.
        swipeRefreshLayout.addView(exRecyclerView)
    }

    override fun onRefresh() {
        // The spinner stays visible until notifyDataChange or stopPullRefresh clears it.
        listViewer.performPullRefresh()
    }

    override fun onLoadMore(fromClick: Boolean): Boolean {
        // Always returns true, whatever the fragment does with the request.
        listViewer.performLoadMore(fromClick)
        return true
    }

    /**
     * Shows the spinner from code; setting isRefreshing does not call onRefresh, so the caller
     * must start the load itself.
     */
    fun performPullRefresh() {
        if (swipeRefreshLayout.isEnabled) {
            if (!swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = true
            }
        }
    }

    /**
     * Is a no-op when pull refresh is disabled or no refresh is showing.
     */
    fun stopPullRefresh() {
        if (swipeRefreshLayout.isEnabled) {
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Replaces every item through an unchecked cast, so the element type must match the adapter's
     * item type or errors appear later; an empty list clears the list.
     */
    fun notifyDataChange(data: List<*>) {
        stopPullRefresh()
        (adapter as ExRecyclerBaseAdapter<Any?, *>).setItemsAndSize(data as List<Any?>)
    }

    /**
     * Appends a page without touching the pull spinner.
     */
    fun notifyMoreDataChange(data: List<*>) {
        (adapter as ExRecyclerBaseAdapter<Any?, *>).addItemsAndSize(data as List<Any?>)
    }

    /**
     * Hides the footer's loading state after a failed page load so that another load can be
     * triggered.
     */
    fun switchLoadMoreFailure() {
        exRecyclerView.hideLoadingMore()
    }

    fun scrollToPosition(position: Int) {
        exRecyclerView.scrollToPosition(position)
    }

    /**
     * The root view that callers add to their layout; the recycler sits inside it.
     */
    val contentView: View
        get() = swipeRefreshLayout

    /**
     * Keeps only the view and the three indices; the adapter, holder, view type, extra intent and
     * message object are discarded.
     */
    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, viewHolder: RecyclerView.ViewHolder?, viewType: Int, itemView: View?, dataIndex: Int, sectionIndex: Int, indexInSection: Int, extraData: Intent?, msgObj: Any?) {
        dispatchRecyclerViewItemClick(itemView, dataIndex, sectionIndex, indexInSection)
    }

    fun dispatchRecyclerViewItemClick(itemView: View?, dataIndex: Int, sectionIndex: Int, indexInSection: Int) {
        baseContentViewer?.onRecyclerViewItemClick(itemView, dataIndex, sectionIndex, indexInSection)
    }

    /**
     * Collects the settings for one list; each setter returns the builder so calls can be chained,
     * and nothing is checked until build().
     */
    class Builder<ITEM, ADAPTER: ExRecyclerBaseAdapter<*, *>?>(val listViewer: BaseMvvmFragment<*>) {
        var context: Context? = null
            private set
        var baseContentViewer: DefaultBaseListContentView? = null
            private set
        var layoutManager: LayoutManager? = null
            private set
        var staggeredLayoutManager: StaggeredGridLayoutManager? = null
            private set
        var recyclerAttachers: List<ExRecyclerChildAttacher<*>?>? = null
            private set
        var itemDecoration: ItemDecoration? = null
            private set
        var itemAnimator: ItemAnimator? = null
            private set
        var gridSpanSizeLookUp: SpanCalculator? = null
            private set
        var adapter: ADAPTER? = null
            private set
        /**
         * Load-more, pull refresh and strict mode all default to off.
         */
        var moreRefreshEnable = false
            private set
        var pullRefreshEnable = false
            private set
        var moreRefreshStrictMode = false
            private set

        fun setContext(context: Context?): Builder<ITEM, ADAPTER> {
            this.context = context
            return this
        }

        fun setBaseContentViewer(baseContentViewer: DefaultBaseListContentView?): Builder<ITEM, ADAPTER> {
            this.baseContentViewer = baseContentViewer
            return this
        }

        fun setLayoutManager(layoutManager: LayoutManager?): Builder<ITEM, ADAPTER> {
            this.layoutManager = layoutManager
            return this
        }

        fun setItemDecoration(itemDecoration: ItemDecoration?): Builder<ITEM, ADAPTER> {
            this.itemDecoration = itemDecoration
            return this
        }

        fun setGridSpanSizeLookUp(gridSpanSizeLookUp: SpanCalculator?): Builder<ITEM, ADAPTER> {
            this.gridSpanSizeLookUp = gridSpanSizeLookUp
            return this
        }

        fun setAdapter(adapter: ADAPTER): Builder<ITEM, ADAPTER> {
            this.adapter = adapter
            return this
        }

        fun setMoreRefreshEnable(moreRefreshEnable: Boolean): Builder<ITEM, ADAPTER> {
            this.moreRefreshEnable = moreRefreshEnable
            return this
        }

        fun setMoreRefreshStrictMode(moreRefreshStrictMode: Boolean): Builder<ITEM, ADAPTER> {
            this.moreRefreshStrictMode = moreRefreshStrictMode
            return this
        }

        fun setPullRefreshEnable(pullRefreshEnable: Boolean): Builder<ITEM, ADAPTER> {
            this.pullRefreshEnable = pullRefreshEnable
            return this
        }

        /**
         * Builds and wires all views at once, so there is no separate step to create them.
         */
        fun build(): BaseMvvmListContentView<ITEM, ADAPTER> {
            return BaseMvvmListContentView(this)
        }
    }
}
