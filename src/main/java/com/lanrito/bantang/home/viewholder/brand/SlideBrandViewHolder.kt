/*
 * Binds a BrandOperData entry into an inner grid of brand items, reports item clicks and item
 * exposures through OnBrandSlideListener, and uses a SeekBar as a horizontal scroll indicator.
 * onInitConvertView runs first and builds the SeekBar, the inner list, the adapter, the scroll
 * listener and the exposure attacher. invalidateConvertView then picks one of two layouts: a
 * five-column vertical grid for up to ten items, or a two-row horizontal strip for more. The
 * scroll and exposure callbacks read state that binding sets, namely opers for the item count and
 * layoutVertical for the row and edge math. Each overridden or public method first offers its call
 * to PatchProxy and returns early when the redirect reports it as supported.
 */
package com.lanrito.bantang.home.viewholder.brand

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.core.SdkApplication
import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.utils.view.ViewHelper
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemListener
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.java.utils.collection.CollectionUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.bean.BaseOperBean
import com.lanrito.bantang.home.R
import com.lanrito.bantang.home.viewholder.brand.bean.BrandOperData

/**
 * Holds one inner RecyclerView per outer row. It is its own DataItemListener, so the exposure
 * attacher created in initRecyclerview calls back into onRecyclerViewDataItemStatShow.
 */
class SlideBrandViewHolder(parent: ViewGroup?, private val listener: OnBrandSlideListener?) :
    ExRecyclerBaseViewHolder<BrandOperData>(parent!!, R.layout.slide_brand_grid_vh),
    StatRecyclerViewNewAttacher.DataItemListener {

    private lateinit var brandAdapter: SlideBrandAdapter
    private lateinit var recyclerView: ExRecyclerView
    /**
     * Created in initRecyclerview. It stays null until then, which is why
     * performRecyclerViewStatShow calls it with a safe call.
     */
    private var statAttacher: StatRecyclerViewNewAttacher? = null
    /**
     * The list instance last bound. invalidateConvertView compares against it by identity, and
     * onScrolled uses its size to decide whether the indicator applies.
     */
    private var opers: List<BaseOperBean>? = null
    private var seekBar: SeekBar? = null
    /**
     * Tracks whether the item view is on screen, so exposure is reported only for a visible row.
     */
    private var attached = false
    /**
     * True for the five-column grid and false for the two-row strip. It selects the formulas in
     * the row and edge helpers.
     */
    private var layoutVertical = false
    private var sizeChanged = false

    override fun onAdapterViewAttachedToWindow() {
        attached = true
    }

    override fun onAdapterViewDetachedFromWindow() {
        attached = false
    }

    override fun onInitConvertView(view: View) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view),
                this,
                changeQuickRedirect,
                false,
                8301,
                arrayOf<Class<*>>(View::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Zero padding and a zero thumb offset let the thumb travel the full measured width, which
        // the thumb-width calculation in onScrolled relies on.
        seekBar = view.findViewById<View>(R.id.slideSeekBar) as SeekBar?
        seekBar?.setPadding(0, 0, 0, 0)
        seekBar?.thumbOffset = 0
        initRecyclerview(view)
    }


    private fun initRecyclerview(view: View) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view),
                this,
                changeQuickRedirect,
                false,
                8302,
                arrayOf<Class<*>>(View::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        recyclerView = view.findViewById<ExRecyclerView>(R.id.eRecyclerView)
        // Scrolls of the inner list are not passed on to a nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false)
        val context = view.context
        // The initial five-column vertical grid. invalidateConvertView resets span count and
        // orientation on every new list.
        var linearLayoutManager = GridLayoutManager(context, 5)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(linearLayoutManager)
        brandAdapter = SlideBrandAdapter()
        brandAdapter.setItemListener(object : ExRecyclerItemListener {

            override fun onItemClick(
                adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?,
                holder: RecyclerView.ViewHolder?,
                viewType: Int,
                view: View?,
                pos: Int,
                id: Int,
                intentFlag: Int,
                intent: Intent?,
                data: Any?
            ) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(
                            adapter,
                            holder,
                            Integer.valueOf(viewType),
                            view,
                            Integer.valueOf(pos),
                            Integer.valueOf(id),
                            Integer.valueOf(intentFlag),
                            intent,
                            data
                        ),
                        this,
                        changeQuickRedirect,
                        false,
                        8309,
                        arrayOf<Class<*>>(
                            RecyclerView.Adapter::class.java,
                            RecyclerView.ViewHolder::class.java,
                            Integer.TYPE,
                            View::class.java,
                            Integer.TYPE,
                            Integer.TYPE,
                            Integer.TYPE,
                            Intent::class.java,
                            Any::class.java
                        ),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                // Maps the clicked position back to its bean. A null item or a null listener ends
                // the click without a callback.
                var oper = brandAdapter.getItem(pos) as BaseOperBean?
                if (oper != null) {
                    if (null != listener) {
                        listener.onBrandSlideItemClick(oper, pos)
                    }
                }
            }
        })
        recyclerView.setExAdapter(brandAdapter)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)),
                        this,
                        changeQuickRedirect,
                        false,
                        8310,
                        arrayOf<Class<*>>(RecyclerView::class.java, Integer.TYPE, Integer.TYPE),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                super.onScrolled(recyclerView, dx, dy)

                // Lists of ten or fewer use the vertical grid with the SeekBar hidden, so there is
                // no horizontal range to show.
                if (CollectionUtils.size(opers) <= 10) {
                    return
                }
                // 滚动数值取自本 ViewHolder 的列表
                var computeHorizontalScrollExtent =
                    this@SlideBrandViewHolder.recyclerView.computeHorizontalScrollExtent()
                var computeHorizontalScrollRange =
                    this@SlideBrandViewHolder.recyclerView.computeHorizontalScrollRange()
                var computeHorizontalScrollOffset =
                    this@SlideBrandViewHolder.recyclerView.computeHorizontalScrollOffset()

                // Max equals the scrollable distance, so progress can take the raw offset. For
                // example, range 1200 and extent 600 give a max of 600, and offset 600 puts the
                // thumb at the end.
                seekBar!!.setMax(computeHorizontalScrollRange - computeHorizontalScrollExtent)

                // 滑块宽度按可见部分所占比例计算
                var width = (seekBar!!.getMeasuredWidth().toDouble() *
                        (computeHorizontalScrollExtent.toDouble() / computeHorizontalScrollRange.toDouble())).toInt()
                // The thumb must be a GradientDrawable shape, or this cast throws.
                var drawable = seekBar!!.getThumb() as GradientDrawable

                // Width 300 × (600 / 1200) gives a 150 px thumb with a fixed height of 5 px.
                drawable.setSize(width, 5)

                // A layout pass calls onScrolled with dx 0, so the indicator resets to the start
                // after every rebind.
                if (dx == 0) {
                    seekBar!!.setProgress(0)
                } else {
                    seekBar!!.setProgress(computeHorizontalScrollOffset)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(recyclerView, Integer.valueOf(newState)),
                        this,
                        changeQuickRedirect,
                        false,
                        8311,
                        arrayOf<Class<*>>(RecyclerView::class.java, Integer.TYPE),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        // The attacher watches inner child views attach and reports each shown item back through
        // this holder.
        statAttacher = StatRecyclerViewNewAttacher(recyclerView)
        statAttacher!!.setDataItemListener(this)
        recyclerView.addOnChildAttachStateChangeListener(statAttacher!!)
    }

    override fun invalidateConvertView(homeOper: BrandOperData) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(homeOper),
                this,
                changeQuickRedirect,
                false,
                8303,
                arrayOf<Class<*>>(BrandOperData::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // An empty or missing list leaves the previous content and layout untouched.
        if (CollectionUtils.size(homeOper.getBrandOpers()) <= 0) {
            return
        }
        // Identity, not equality: rebinding the same list instance only refreshes the items and
        // keeps the layout and scroll state.
        if (opers !== homeOper.getBrandOpers()) {
            opers = homeOper.getBrandOpers()
            DensityUtils.dp2px(
                SdkApplication.getApplication(),
                4f
            )
            //两种排列方式;
            var linearLayoutManager: GridLayoutManager
            // For example, 8 items give two rows of five columns, while 14 items give a two-row
            // horizontal strip of seven columns with the SeekBar shown.
            if (CollectionUtils.size(opers) <= 10 && CollectionUtils.size(opers) > 0) {
                linearLayoutManager = recyclerView.getLayoutManager() as GridLayoutManager
                linearLayoutManager.setSpanCount(5)
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
                layoutVertical = true
                sizeChanged = true
            } else {
                linearLayoutManager = recyclerView.getLayoutManager() as GridLayoutManager
                linearLayoutManager.setSpanCount(2)
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
                layoutVertical = false
            }

            // The layout manager is set again after its span count and orientation change.
            recyclerView.setLayoutManager(linearLayoutManager)
            brandAdapter.setItems(opers)
            brandAdapter.notifyDataSetChanged()
            if (CollectionUtils.size(opers) > 10) {
                ViewHelper.showView(seekBar)
            } else {
                ViewHelper.hideView(seekBar)
            }

        } else {
            brandAdapter.notifyDataSetChanged()
            // A zero scroll nudges the list so that the scroll listener can refresh the indicator
            // after the items change.
            recyclerView.scrollBy(0, 0)
        }
    }

    override fun onRecyclerViewDataItemStatShow(
        recyclerView: RecyclerView,
        adapter: RecyclerView.Adapter<*>?,
        holder: ExRecyclerBaseViewHolder<*>?,
        viewType: Int,
        view: View?,
        pos: Int,
        data: Any?
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    recyclerView,
                    adapter,
                    holder,
                    Integer.valueOf(viewType),
                    view,
                    Integer.valueOf(pos),
                    data
                ),
                this,
                changeQuickRedirect,
                false,
                8305,
                arrayOf<Class<*>>(
                    RecyclerView::class.java,
                    RecyclerView.Adapter::class.java,
                    ExRecyclerBaseViewHolder::class.java,
                    java.lang.Integer.TYPE,
                    View::class.java,
                    java.lang.Integer.TYPE,
                    Any::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The bean is looked up by adapter position. Row and edge flags are derived from that same
        // position using the current layoutVertical.
        val oper = brandAdapter.getItem(pos) as BaseOperBean?
        if (listener != null && oper != null) {
            listener.onBrandSlideItemView(oper, pos, getIsInTheSecondRow(pos), getIsSlideOfTheScreenEdge(pos))
        }
    }

    /**
     * In the grid, positions fill rows of five, so every ten positions make two rows: position 7
     * gives 7 % 10 = 7, which is the second row, and 12 gives 2, which is the first row. In the
     * horizontal strip, each column holds two positions, so odd positions such as 3 sit in the
     * second row.
     */
    private fun getIsInTheSecondRow(dataPos: Int): Boolean {
        //判断是否在第二行.
        if (layoutVertical == true) {
            //一行五个
            if (dataPos % 10 >= 5) {
                return true
            } else {
                return false
            }
        } else {
            //两个一列的
            if (dataPos % 2 == 1) {
                return true
            } else {
                return false
            }
        }
    }


    /**
     * 是否是屏幕边缘的一个
     */
    private fun getIsSlideOfTheScreenEdge(dataPos: Int): Boolean {
        if (layoutVertical == true) {
            //一行五个,首尾两个在边缘
            if (dataPos % 5 == 0 || dataPos % 5 == 4) {
                return true
            } else {
                return false
            }
        } else {
            if (dataPos % 10 >= 2 && dataPos % 10 <= 7) {
                return false
            } else {
                return true
            }
        }
    }

    /**
     * Lets the owner trigger an exposure pass for items already on screen. It does nothing while
     * the row is detached or before initRecyclerview has run.
     */
    fun performRecyclerViewStatShow() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                8306,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        if (attached) {
            statAttacher?.performStatShow()
        }
    }

    /**
     * Both callbacks receive the adapter position within this inner list, not within the outer
     * list.
     */
    interface OnBrandSlideListener {
        /**
         * 条目曝光
         *
         * @param operBean
         * @param pos
         * @param inTheSecondRow 是否在第二行
         * @param isSideOfScreenEdge 是否在屏幕边缘
         */
        fun onBrandSlideItemView(operBean: BaseOperBean?, pos: Int, inTheSecondRow: Boolean, isSideOfScreenEdge: Boolean)

        /**
         * 单个条目点击
         *
         * @param operBean
         * @param pos
         */
        fun onBrandSlideItemClick(operBean: BaseOperBean?, pos: Int)
    }

    companion object {
        /**
         * Static redirect that every PatchProxy.proxy call in this class reads. While it is null,
         * each method runs its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
