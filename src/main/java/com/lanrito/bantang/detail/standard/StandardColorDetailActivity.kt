/*
 * Runs the multi-color product detail screen as the view side of StandardColorDetailMvpPresenter.
 * It builds the list and a header once, forwards taps to the presenter, and redraws when the
 * presenter calls back. onCreateInitData hands the intent's params to the presenter, onCreate
 * builds the adapter and header before setListContentView, and the first load starts from
 * onContentViewSetup. invalidateFrame fills the header from the detail result. The comparison rows
 * below are driven by presenter calls such as showPlatformPrices and setLoadMoreEnable. The
 * ProductListParams built by compareParams feed both the full comparison page and a single buy
 * tap.
 */
package com.lanrito.bantang.detail.standard

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.android.exactivityfragment.router.ExTransactionFragmentActivity
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.bean.BaseBrandBean
import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListActivity
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpPullViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.ui.BaseListContentView
import com.lanrito.bantang.baselib.params.StandardDetailParams
import com.lanrito.bantang.baselib.share.ShareDialogUtil
import com.lanrito.bantang.baselib.sns.bean.ShareInfo
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.baselib.util.PriceUtil
import com.lanrito.bantang.baselib.util.StandardTitleUtil
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean
import com.lanrito.bantang.detail.common.bean.PageTips
import com.lanrito.bantang.detail.common.bean.PlatformPrice
import com.lanrito.bantang.detail.common.bean.ProductList
import com.lanrito.bantang.detail.model.IngredientViewHolderModel
import com.lanrito.bantang.detail.product.list.ProductListFragment
import com.lanrito.bantang.detail.product.list.ProductListParams
import com.lanrito.bantang.detail.product.list.vh.EmptyViewHolder
import com.lanrito.bantang.detail.product.list.widget.ShopFilterWidget
import com.lanrito.bantang.detail.standard.bean.DetailResult
import com.lanrito.bantang.detail.standard.bean.DetailStandardBean
import com.lanrito.bantang.detail.standard.widget.ColorItemDecoration
import com.lanrito.bantang.detail.standard.widget.vh.ColorViewHolder
import com.lanrito.bantang.detailpage.R
import com.lanrito.bantang.fragmentrouter.BanTangExTransactionFragmentActivity

/**
 * 多色款单品详情（/detail/standard）：头部为单品信息、色号条与购买渠道筛选，列表为各店铺的比价商品。
 * 入参 data：StandardDetailParams，page：PingbackPage。
 */
@Route(path = "/detail/standard")
class StandardColorDetailActivity : AbstractMvpListActivity<DetailResult, StandardColorDetailMvpPresenter>(),
    StandardAdapterListener, ShopFilterWidget.OnFilterClick, OnRecyclerViewItemClickListener {

    /**
     * Built in onCreate. It carries the header added by initHeader plus the comparison rows and
     * tip rows.
     */
    private lateinit var mAdapter: StandardColorDetailAdapter
    private lateinit var mColorAdapter: ColorAdapter
    private lateinit var mListContentView: BaseListContentView<Any, StandardColorDetailAdapter>
    private lateinit var mFilterWidget: ShopFilterWidget
    /**
     * Inflated once in initHeader and reused. Each header update looks its children up again with
     * findViewById.
     */
    private lateinit var mHeader: View
    /**
     * Null when the intent has no data extra. compareParams then leaves statStdRecType and
     * statSearchParmas null.
     */
    private var mParams: StandardDetailParams? = null

    override fun createPresenter(): StandardColorDetailMvpPresenter {
        return StandardColorDetailMvpPresenter()
    }

    override fun setupPingbackPage(): PingbackPage {
        // A missing page extra gives a fresh PingbackPage rather than null, so a stat page always
        // exists.
        val page = intent.extras?.getParcelable<PingbackPage>("page") ?: PingbackPage()
        PingbackPageUtil.resetFromPage(page, "product_detail")
        return page
    }

    override fun onCreateInitData() {
        super.onCreateInitData()
        // A missing data extra leaves mParams null, and that null is passed to the presenter as it
        // is.
        mParams = intent.extras?.getParcelable("data")
        getPresenter().injectFrameParams(mParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = StandardColorDetailAdapter(this)
        // Load-more is switched on when the list is built; setLoadMoreEnable later toggles it on
        // the adapter.
        mListContentView = BaseListContentView.RecyclerAttacherBuilder<Any, StandardColorDetailAdapter>(this, this, mAdapter)
            .setLayoutManager(LinearLayoutManager(this))
            .setItemListener(this)
            .setLoadMoreEnabled(true)
            .setBackgroundColor(Color.parseColor("#F7F7F7"))
            .build()
        // initHeader needs mListContentView's recycler view as the inflate parent and mAdapter to
        // append to, so it must run after both are built.
        initHeader()
        setListContentView(mListContentView)
    }

    override fun onCreateInitTitle() {
        addLeftIcon(R.mipmap.plugin_common_nav_back, View.OnClickListener { finish() })
        addRightIcon(R.mipmap.plugin_common_nav_share, View.OnClickListener { getPresenter().onShareClick() })
    }

    override fun onContentViewSetup(contentView: View?) {
        getPresenter().executeFrameData()
    }

    private fun initHeader() {
        // The header is inflated against the recycler but not attached, so it gets layout params
        // fitting the recycler while the adapter decides where it goes.
        mHeader = layoutInflater.inflate(R.layout.detail_standard_color_header, mListContentView.getRecyclerView(), false)
        // Collect taps only go to the presenter. The label and selected state change only when
        // setCollectStatus is called.
        mHeader.findViewById<View>(R.id.tvCollect).setOnClickListener { getPresenter().onFavClick() }
        mHeader.findViewById<View>(R.id.tvCompare).setOnClickListener { openCompareList() }
        val colors = mHeader.findViewById<ExRecyclerView>(R.id.rvColors)
        colors.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        colors.addItemDecoration(ColorItemDecoration())
        mColorAdapter = ColorAdapter()
        mColorAdapter.setItemListener(object : OnRecyclerViewItemClickListener {
            override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, holder: RecyclerView.ViewHolder?, viewType: Int, itemView: View?,
                                                 dataPosition: Int, sectionPosition: Int, sectionChildPosition: Int, extraData: Intent?, msgObj: Any?) {
                // A color tap passes that color's relationId to the presenter. A missing item or a
                // null relationId does nothing.
                mColorAdapter.getItem(dataPosition)?.relationId?.let { getPresenter().executeChangeColor(it) }
            }
        })
        colors.setExAdapter(mColorAdapter)
        mFilterWidget = ShopFilterWidget(this, this)
        mHeader.findViewById<FrameLayout>(R.id.flFilter).addView(mFilterWidget.getView())
        mAdapter.appendHeader(mHeader)
    }

    /**
     * 头部：当前色号的图、标题、最低价、收藏状态，以及全部色号（选中的打勾）
     */
    override fun invalidateFrame(data: DetailResult?) {
        // Without a standard in the result the header is left unchanged, including the collect
        // state.
        val standard = data?.standard ?: return
        mHeader.findViewById<FrescoImageView>(R.id.fivCover).setImageUriByLp(standard.pic)
        mHeader.findViewById<TextView>(R.id.tvTitle).text =
            StandardTitleUtil.getStandardTitle(standard.btKbBrand?.btBrandName, standard.btKbBrand?.btBrandNameEn, standard.title, "")
        mHeader.findViewById<TextView>(R.id.tvRelation).text = standard.relationName
        PriceUtil.invalidPrice(mHeader.findViewById(R.id.tvPrice), standard.priceMin, 12, 18)
        // isCollect is nullable, and a null counts as not collected.
        setCollectStatus(data.isCollect == true)
        // A missing color list clears the strip with an empty list instead of keeping colors from
        // an earlier product; notifyDataSetChanged then rebinds every color.
        mColorAdapter.setItemsAndSize(standard.relations ?: ArrayList())
        mColorAdapter.notifyDataSetChanged()
    }

    fun refreshDetail(pull: MvpPullViewerDelegation<DetailResult>) {
        // Redraws the header from the pull delegation's original result, the same path as a normal
        // load.
        invalidateFrame(pull.original)
    }

    fun showPageFailed() {
        showNetDisable()
    }

    fun showPlatformPrices(platformPrices: List<PlatformPrice>?) {
        // Null and empty lists both hide the filter strip. Otherwise it is shown and given the new
        // prices.
        if (platformPrices.isNullOrEmpty()) {
            mFilterWidget.hide()
        } else {
            mFilterWidget.show()
            mFilterWidget.resetPlatform(platformPrices)
        }
    }

    fun showCompareListEmpty() {
        // An empty comparison list hides the filter strip, the same as having no platform prices.
        mFilterWidget.hide()
    }

    fun setLoadMoreEnable(enable: Boolean) {
        mAdapter.setLoadMoreEnabled(enable)
    }

    fun resetFilterView() {
        // Only the widget's sort display is reset here; the presenter's sort flag is not changed
        // by this method.
        mFilterWidget.resetSort()
    }

    fun setCollectStatus(collect: Boolean) {
        val tvCollect = mHeader.findViewById<TextView>(R.id.tvCollect)
        tvCollect.isSelected = collect
        // The text follows the argument, so the label and selected state always match the last
        // call.
        tvCollect.text = if (collect) "已收藏" else "收藏"
    }

    fun showShareDialog(shareInfo: ShareInfo?) {
        ShareDialogUtil.showShareDialog(this, shareInfo)
    }

    /**
     * 比价列表页的入参：当前单品与色号、全部色号，以及本页的埋点参数
     */
    private fun compareParams(): ProductListParams {
        // Reads the presenter's latest detail. Before that loads, standard is null, every product
        // field stays null, and relation_id falls back to empty.
        val standard = getPresenter().mData?.standard
        return ProductListParams().apply {
            pic = standard?.pic
            relationName = standard?.relationName
            btBrandName = standard?.btKbBrand?.btBrandName
            btBrandNameEn = standard?.btKbBrand?.btBrandNameEn
            title = standard?.title
            relations = standard?.relations
            relation_id = getPresenter().mCurRelationId ?: ""
            statStdRecType = mParams?.recType
            statSearchParmas = mParams?.statSearchParmas
            statStandardParmas = getPresenter().statStandardParmas()
            statCouponFilterParams = getPresenter().getStatCouponFilterParams()
        }
    }

    private fun openCompareList() {
        // The comparison list opens as ProductListFragment inside the fragment host activity. The
        // params travel as a Parcelable, together with the current stat page.
        startActivity(Intent(this, BanTangExTransactionFragmentActivity::class.java)
            .putExtra(ExTransactionFragmentActivity.EXTRA_FRAGMENT, ProductListFragment::class.java.name)
            .putExtra("params", compareParams())
            .putExtra("page", getPingbackPage()))
    }

    fun valid_(): Boolean {
        return valid()
    }

    override fun onFilterTagClick(platformPrice: PlatformPrice) {
        // Picking a platform only records the choice in the presenter. Unlike a price-sort tap, it
        // starts no reload from here.
        getPresenter().setSelectPlatformPrice(platformPrice)
    }

    override fun onPriceSortClick(isSelected: Boolean) {
        // The sort flag is stored before the reload, so the new request already uses it.
        getPresenter().setPriceSort(isSelected)
        getPresenter().executeFrameCompareList()
    }

    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, holder: RecyclerView.ViewHolder?, viewType: Int, itemView: View?,
                                         dataPosition: Int, sectionPosition: Int, sectionChildPosition: Int, extraData: Intent?, msgObj: Any?) {
        // 比价列表加载失败的提示行：点击重试
        if (holder is EmptyViewHolder && (mAdapter.getItem(dataPosition) as? PageTips)?.isError() == true) {
            getPresenter().executeFrameCompareList()
        }
    }

    override fun onCollectClick(shopInfo: ShopInfo) {
        getPresenter().executeShopCollectAction(shopInfo)
    }

    override fun onItemClick(item: ProductList, index: Int) {
        // A buy tap builds fresh comparison params, plus a stat page from copyPageAndSetModule for
        // the list module at the tapped index.
        ProductListFragment.onBuyClick(this, compareParams(), item, PingbackPageUtil.copyPageAndSetModule(getPingbackPage(), "list", 0, index))
    }

    override fun onMoreClick(view: View, tagObject: Any?) {
    }

    override fun onIngredientClickAll(view: View, item: IngredientInfoBean?) {
        // Whole-section and more taps pass an empty info string, so only item taps carry a
        // specific ingredient.
        onIngredientClick(item, "")
    }

    override fun onIngredientClickMore(view: View, item: IngredientInfoBean?) {
        onIngredientClick(item, "")
    }

    override fun onIngredientClickItem(view: View, item: IngredientInfoBean?, info: Any?) {
        onIngredientClick(item, info)
    }

    private fun onIngredientClick(item: IngredientInfoBean?, info: Any?) {
        // Passes the presenter's current relationId and this page's stat page to the shared
        // ingredient click handling.
        IngredientViewHolderModel().onIngredientViewHolderClick(this, info, item, getPresenter().mCurRelationId, getPingbackPage())
    }

    override fun onBrandClick(btKbBrand: BaseBrandBean?) {
    }

    override fun onFilterTagClick(group: String?) {
    }

    override fun onSimilarRelationClick(relation: DetailStandardBean) {
    }

    override fun onSimilarRelationView(relation: DetailStandardBean) {
    }

    /**
     * 色号条：每个色号一个 ColorViewHolder
     */
    private class ColorAdapter : ExRecyclerMultiAdapter<BaseRelationBean>() {
        override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
            // There is one row kind only: every color is a ColorViewHolder, and the cast in
            // onBindDataViewHolder relies on this.
            return ColorViewHolder(parent)
        }

        override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
            // A null item leaves the holder as it was.
            val item = getDataItem(dataPosition) ?: return
            (holder as ColorViewHolder).invalidateConvertView(item)
        }
    }
}
