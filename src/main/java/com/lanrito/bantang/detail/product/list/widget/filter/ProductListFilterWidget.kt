/*
 * Supplies a right-side drawer that filters a product list by discount, shop type and service
 * type, and lets the user refresh their city location. Three fixed label-to-value maps build tag
 * grids when the view is ready. Tapping a tag toggles its selected state. When the drawer is
 * confirmed or closed, the selected values of each grid are written into the shared
 * ProductListParams, which is then handed to the view model. The external "筛选" TextView passed to
 * showFilter is then bolded if any filter is active. The location tip runs a request whose
 * callbacks report progress through numeric states in locateState.
 */
package com.lanrito.bantang.detail.product.list.widget.filter

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.ex.sdk.android.utils.view.ViewHelper
import com.ex.sdk.android.widget.core.InflatedWidget
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemListener
import com.lanrito.bantang.baselib.location.LocationSharedPreferences
import com.lanrito.bantang.baselib.location.amap.AMapManager
import com.lanrito.bantang.baselib.location.amap.LocationUtils
import com.lanrito.bantang.detail.product.list.ProductListFilterViewModel
import com.lanrito.bantang.detail.product.list.ProductListParams
import com.lanrito.bantang.detail.product.list.event.ProductListRefreshEvent
import com.lanrito.bantang.detailpage.R

/**
 * @文件描述 ProductListFilterWidget
 */
class ProductListFilterWidget(
    activity: Activity,
    private var productListFilterParams: ProductListParams,
    private var mProductListFilterViewModel: ProductListFilterViewModel
) : InflatedWidget(activity), View.OnClickListener, DrawerLayout.DrawerListener, ExRecyclerItemListener {
    /**
     * Root of the inflated layout; it is both the returned content view and the source of drawer
     * events.
     */
    private lateinit var mDrawerLayout: DrawerLayout //抽屉布局
    private lateinit var mTvReset: TextView //重置按钮
    private lateinit var mTvConfirm: TextView //确定按钮
    private lateinit var tvCityName: TextView //城市名称
    private lateinit var tvLocationTips: TextView //定位提示
    private lateinit var flHasDiscount: GridLayout //有无优惠标签列表
    private lateinit var flShopType: GridLayout //店铺类型标签列表
    private lateinit var flServiceType: GridLayout //服务类型标签列表
    /**
     * Set true only in onDrawerOpened and reset in hideFilter.
     */
    private var mDrawerOpen = false // 抽屉是否打开
    /**
     * Kept from showFilter so hideFilter can mark it selected and bold; while null, those updates
     * are skipped.
     */
    private var mFilterView: TextView? = null

    /**
     * Keys are the visible tag titles and values are what selected() sends as filter values; a key
     * must match the tvTitle text exactly to be found again.
     */
    private lateinit var mapHasDiscount: Map<String, String> //有无优惠Map
    private lateinit var mapShopType: Map<String, String> //店铺类型Map
    /**
     * Holds Int values, which selected() turns into text with toString, e.g. 1 becomes "1".
     */
    private lateinit var mapServiceType: Map<String, Int> //服务类型Map

    /**
     * 创建视图
     */
    override fun createView(activity: Activity, group: ViewGroup?, os: Array<Any>?): View {
        // The cast assumes the layout's root element is a DrawerLayout.
        mDrawerLayout = inflate(R.layout.detail_product_compare_filter_layout, group, false) as DrawerLayout
        return mDrawerLayout
    }

    //初始化Map
    fun initMaps() {
        // Must run before initView, because populateGrid reads these lateinit maps and would throw
        // if they were unset.
        mapHasDiscount = mapOf("有优惠" to "1")
        mapShopType = mapOf("天猫" to "2,3", "淘宝" to "1,8", "京东" to "4,5,9", "考拉海购" to "6,7", "京东自营" to "5")
        mapServiceType = mapOf("赠运费险" to 1)
    }

    //布局初始化
    private fun initView(contentView: View) {
        mTvReset = contentView.findViewById(R.id.tv_reset)
        mTvConfirm = contentView.findViewById(R.id.tv_confirm)
        tvCityName = contentView.findViewById(R.id.tvCityName)
        tvLocationTips = contentView.findViewById(R.id.tvLocationTips)

        mTvReset.setOnClickListener(this)
        mTvConfirm.setOnClickListener(this)
        tvLocationTips.setOnClickListener(this)

        flHasDiscount = contentView.findViewById(R.id.flHasDiscount)
        flShopType = contentView.findViewById(R.id.flShopType)
        flServiceType = contentView.findViewById(R.id.flServiceType)

        // Each grid is cleared and rebuilt from its map, so tags appear in the map's insertion
        // order.
        populateGrid(flHasDiscount, mapHasDiscount)
        populateGrid(flShopType, mapShopType)
        populateGrid(flServiceType, mapServiceType)
    }

    //控件准备
    override fun onViewReady(activity: Activity, contentView: View, os: Array<Any>?) {
        super.onViewReady(activity, contentView, os)
        // Order matters: the maps first, then the views that are built from them, then the
        // listener; the drawer starts hidden until showFilter.
        initMaps()
        initView(contentView)
        mDrawerLayout.addDrawerListener(this)
        ViewHelper.hide(mDrawerLayout)
    }

    /**
     * 显示过滤：filterView 为打开抽屉的“筛选”，关闭时选了条件则加粗
     */
    fun showFilter(filterView: TextView) {
        mFilterView = filterView
        // The drawer is unhidden before openDrawer so that the slide-in animation is visible.
        ViewHelper.show(mDrawerLayout)
        mDrawerLayout.openDrawer(Gravity.END)
    }

    // 一组中选中标签的取值，逗号相连；没选为 null
    private fun selected(layout: GridLayout, map: Map<String, *>): String? {
        // Reads each tag view's isSelected flag, which TagClickListener toggles, and maps its
        // title back to a value. For example, choosing 天猫 and 京东 gives "2,3" and "4,5,9", joined
        // as "2,3,4,5,9". With nothing chosen, the result is an empty string, which ifEmpty turns
        // into null.
        return layout.children.filter { it.isSelected }
            .joinToString(",") { map[it.findViewById<TextView>(R.id.tvTitle).text.toString()].toString() }.ifEmpty { null }
    }

    //填充Grid
    private fun populateGrid(layout: GridLayout, map: Map<String, *>) {
        layout.removeAllViews()
        val keys = map.keys
        for (key in keys) {
            // A null parent means the tag's own root layout params are ignored, and the
            // GridLayout.LayoutParams below are used instead.
            val itemView = inflate(R.layout.detail_product_list_filter_tag, null, false)
            val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
            val ivTag = itemView.findViewById<ImageView>(R.id.ivTag)
            itemView.setOnClickListener(TagClickListener(tvTitle, ivTag))
            tvTitle.text = key

            val layoutParams = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED))
            layoutParams.height = DimensUtil.dip2px(view.context, 36f)
            // Fits three tags per row in 260dp less 18dp. At a density of 2, that is (520 - 36) /
            // 3 = 161 px after integer division.
            layoutParams.width = (DimensUtil.dip2px(view.context, 260f) - DimensUtil.dip2px(view.context, 18f)) / 3
            layoutParams.topMargin = DimenValues.dp5
            layoutParams.leftMargin = DimenValues.dp5
            layoutParams.bottomMargin = DimenValues.dp5
            layoutParams.rightMargin = DimenValues.dp5
            layout.addView(itemView, layoutParams)
        }

    }

    /**
     * 隐藏过滤
     */
    fun hideFilter() {
        closeDrawer(Gravity.END)
        ViewHelper.hide(mDrawerLayout)
        mDrawerOpen = false
        // Each group is stored separately; a group with no selection becomes null, which leaves
        // that filter unset.
        productListFilterParams.discount = selected(flHasDiscount, mapHasDiscount)
        productListFilterParams.shopType = selected(flShopType, mapShopType)
        productListFilterParams.serviceType = selected(flServiceType, mapServiceType)
        // The trigger counts as active when at least one of the three groups has a value.
        mFilterView?.isSelected = productListFilterParams.discount != null || productListFilterParams.shopType != null ||
            productListFilterParams.serviceType != null
        // Passes the same params object that this widget keeps changing, not a copy made here.
        mProductListFilterViewModel.productListParams = getProductListFilterParams()
        mFilterView?.apply {
            if (isSelected)
                typeface = Typeface.DEFAULT_BOLD
            else
                typeface = Typeface.DEFAULT
        }
    }

    private fun closeDrawer(gravity: Int) {
        mDrawerLayout.closeDrawer(gravity)
        // Every close through this method also posts a refresh event to RxBus listeners.
        RxBus.postEvent(ProductListRefreshEvent(true))
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id matches no branch and is ignored.
        when (v?.id) {
            R.id.tv_reset -> resetView()
            R.id.tv_confirm -> hideFilter()
            R.id.tvLocationTips -> getLocation()
        }
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
        mDrawerOpen = true
        // Making the drawer clickable while open stops touches from falling through to views
        // behind it.
        mDrawerLayout.isClickable = true
    }

    override fun onDrawerClosed(drawerView: View) {
        // Closing by swipe or scrim tap runs the same path as the confirm button, so selections
        // are applied either way.
        hideFilter()
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    private fun getProductListFilterParams(): ProductListParams {
        return productListFilterParams
    }

    // 选中标签点击处理器
    class TagClickListener(private val tvTitle: TextView, private val ivTag: ImageView) : View.OnClickListener {
        override fun onClick(view: View) {
            // Toggles the tag root's own selected state, which selected() and resetView read. The
            // title and check icon are then kept in step with it.
            view.isSelected = !view.isSelected
            if (view.isSelected) {
                tvTitle.isSelected = true
                ViewHelper.show(ivTag)
            } else {
                tvTitle.isSelected = false
                ViewHelper.hide(ivTag)
            }
        }
    }

    //获取定位
    private fun getLocation() {
        // Shows the in-progress tip before the request. Each listener callback then moves to a
        // matching result state.
        locateState(123)
        LocationUtils.requestLocation(getActivity() as FragmentActivity, object : AMapManager.AMapResultListener {
            override fun onSucceed(curLocation: AMapLocation?) {
                locateState(124, curLocation)
            }

            override fun onFailed(errorLocation: AMapLocation?, tipMsg: String?) {
                locateState(125)
            }

            override fun onFailedPermission(permissionTip: String?) {
                locateState(126)
                // The permission tip comes from the location library and is shown as given.
                ToastUtil.show(activity, permissionTip)
            }
        })
    }

    /**
     * 位置状态
     */
    fun locateState(state: Int, curLocation: AMapLocation? = null) {
        when (state) {
            // Each branch only changes the tip text, except 124; codes not listed here leave the
            // views untouched.
            122 -> tvLocationTips.text = "重新获取"
            123 -> tvLocationTips.text = "正在定位…"
            124 -> {
                val city = curLocation?.city
                val province = curLocation?.province
                // If the location has no city or province, the stored preference falls back to 北京.
                LocationSharedPreferences.getInstance(activity).city = city ?: "北京"
                LocationSharedPreferences.getInstance(activity).province = province ?: "北京"
                // The label gets the raw city, so a null city leaves the label blank even though
                // the preference holds the fallback.
                tvCityName.text = city
                tvLocationTips.text = "重新获取"
            }
            125 -> tvLocationTips.text = "定位失败"
            126 -> tvLocationTips.text = "未获得定位权限"
        }
    }

    /**
     * 重置显示
     */
    fun resetView() {
        // Clears the selected flag and hides the check icon on every tag in all three grids. The
        // shared params are then reset through their own reset method.
        flHasDiscount.children.forEach {
            it.isSelected = false
            ViewHelper.hide(it.findViewById<ImageView>(R.id.ivTag))
        }
        flShopType.children.forEach {
            it.isSelected = false
            ViewHelper.hide(it.findViewById<ImageView>(R.id.ivTag))
        }
        flServiceType.children.forEach {
            it.isSelected = false
            ViewHelper.hide(it.findViewById<ImageView>(R.id.ivTag))
        }
        productListFilterParams.reset()
    }

    /**
     * Empty implementation of the item-click listener interface.
     */
    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, holder: RecyclerView.ViewHolder?, type: Int, v: View?, groupPosition: Int, childPosition: Int, position: Int, data: Intent?, extra: Any?) {
    }
}
