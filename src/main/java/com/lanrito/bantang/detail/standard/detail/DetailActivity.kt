/*
 * Shows a standard-product detail page as a two-column grid list with a header widget on top.
 * onCreate builds the adapter and list, onCreateInitData parses a DetailResult from the intent's
 * "data" extra and shares it with the presenter, and onContentViewSetup creates the header before
 * asking the presenter for frame data, which comes back through invalidateFrame. Taps from list
 * rows, adapter callbacks and the filter widget either open another screen through RouterManager
 * or call a presenter action. Each tap or row exposure also posts a statistics event built from
 * the pingback page, the presenter's standard parameters and the search parameters held in
 * standardParams.
 */
package com.lanrito.bantang.detail.standard.detail

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.view.LayoutParamsUtil
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.headfooter.span.SpanCalculator
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.java.utils.json.JsonParser as JsonUtil
import com.ex.sdk.text.TextUtil
import com.lanrito.bantang.baselib.bean.BaseBrandBean
import com.lanrito.bantang.baselib.bean.BaseInitOper
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.baselib.bean.BtKbCate
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListActivity
import com.lanrito.bantang.baselib.frame.mvp.ui.BaseListContentView
import com.lanrito.bantang.baselib.params.SearchEntryParams
import com.lanrito.bantang.baselib.params.StandardDetailParams
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.baselib.statistics.constants.StatEventAttr
import com.lanrito.bantang.baselib.statistics.constants.StatEventName
import com.lanrito.bantang.baselib.statistics.copyPageAndSetModule
import com.lanrito.bantang.baselib.statistics.resetFromPage
import com.lanrito.bantang.baselib.stat.StatStandardParmas
import com.lanrito.bantang.baselib.stat.setExtendSearchParmas
import com.lanrito.bantang.baselib.stat.setExtendStandardParmas
import com.lanrito.bantang.baselib.stat.setObjectStandard
import com.lanrito.bantang.baselib.stat.setProductObject
import com.lanrito.bantang.baselib.stat.setShopInfoObject
import com.lanrito.bantang.baselib.vh.RelationsViewHolder
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean
import com.lanrito.bantang.detail.common.bean.PlatformPrice
import com.lanrito.bantang.detail.common.bean.ProductList
import com.lanrito.bantang.detail.common.vh.OperViewHolder
import com.lanrito.bantang.detail.product.list.widget.ShopFilterWidget
import com.lanrito.bantang.detail.standard.StandardAdapterListener
import com.lanrito.bantang.detail.standard.StandardColorDetailAdapter
import com.lanrito.bantang.detail.standard.StandardItemDecoration
import com.lanrito.bantang.detail.standard.bean.Comment
import com.lanrito.bantang.detail.standard.bean.DetailResult
import com.lanrito.bantang.detail.standard.bean.DetailStandardBean
import com.lanrito.bantang.detail.standard.bean.SimilarRelations
import com.lanrito.bantang.detail.standard.bean.StandardCommentResult
import com.lanrito.bantang.detail.standard.vh.CommentViewHolder
import com.lanrito.bantang.detail.standard.vh.RecordIngredientViewHolder
import com.lanrito.bantang.detailpage.R

class DetailActivity : AbstractMvpListActivity<DetailResult, DetailMvpPresenter>(), OnRecyclerViewItemClickListener, StatRecyclerViewNewAttacher.DataItemListener, StatRecyclerViewNewAttacher.HeaderListener, ShopFilterWidget.OnFilterClick, StandardAdapterListener {
    /**
     * Created in onCreate before the span calculator and list builder capture it; all item lookups
     * by data position go through this adapter.
     */
    private lateinit var adapter: StandardColorDetailAdapter
    /**
     * Lateinit and only assigned in initHeaderWidget, so invalidateFrame must not run before
     * onContentViewSetup has created it.
     */
    private lateinit var headerWidget: DetailHeaderWidget
    /**
     * Built in onCreateInitData even when parsing fails, so after that it is non-null but its ids
     * may be null; it supplies recType and search parameters to every stat event.
     */
    private var standardParams: StandardDetailParams? = null
    private var detailResult: DetailResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = StandardColorDetailAdapter(this)
        // Built but never attached to the list.
        val divider = View(this).apply {
            setBackgroundColor(Color.WHITE);
            layoutParams = LayoutParamsUtil.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensUtil.dip2px(this@DetailActivity, 47f))
        }

        // Two columns; the span calculator below decides per view type whether a row fills both.
        val manager = GridLayoutManager(this, 2)
        // The activity registers itself as item click listener, header state listener and data
        // exposure listener, so clicks and exposures from the list all come back to the override
        // methods below.
        listContentView = BaseListContentView.RecyclerAttacherBuilder<Any, StandardColorDetailAdapter>(this, this, adapter)
                .setItemListener(this)
                .setLayoutManager(manager).setSpanCalculator(object : SpanCalculator {
                    override fun computeSpan(itemViewType: Int, spanSize: Int): Int {
                        // Items of view type 9 take a single column, all others the given span.
                        return if (adapter.getDataItemViewType(itemViewType) == 9) 1 else spanSize;
                    }
                })
                .setBackgroundColor(Color.parseColor("#F7F7F7"))
                .setHeaderStateListener(this)
                .addItemDecoration(StandardItemDecoration())
                .setDataItemListener(this).build()
        setListContentView(listContentView)
    }

    override fun onCreateInitData() {
        super.onCreateInitData()
        // Reads a JSON string, not a parcelable, from the "data" extra; detailResult stays
        // nullable and every later use goes through safe calls.
        detailResult = JsonUtil.fromJson(intent.extras?.getString("data"), DetailResult::class.java)
        // Ids come from the parsed standard, so a missing standard gives params with null ids
        // rather than a null field.
        standardParams = StandardDetailParams(detailResult?.standard?.standardId, detailResult?.standard?.relationId)
        // The presenter gets the same instance; the stat builders later read the standard back
        // from the presenter rather than from this field.
        mvpPresenter.detailResult = detailResult
    }

    override fun onCreateInitTitle() {
        addLeftIcon(R.mipmap.plugin_common_nav_back, View.OnClickListener { finish() })
        attachViewById(android.R.color.white, true)
    }

    override fun onContentViewSetup(contentView: View?) {
        isOnPauseBackRecorded = true
        isPageBackEventEnable = true
        // The header must be appended to the adapter before frame data is requested, so a result
        // arriving in invalidateFrame finds headerWidget set.
        initHeaderWidget()
        mvpPresenter.executeFrameData()
    }

    override fun createPresenter(): DetailMvpPresenter {
        return DetailMvpPresenter()
    }

    override fun setupPingbackPage(): PingbackPage {
        // Falls back to a fresh page when no "page" extra was passed; resetFromPage is applied in
        // both cases.
        val page: PingbackPage = intent.extras?.getParcelable<PingbackPage>("page") ?: PingbackPage()
        page.resetFromPage("product_detail")
        return page
    }

    private lateinit var listContentView: BaseListContentView<Any, StandardColorDetailAdapter>
    private fun initHeaderWidget() {
        headerWidget = DetailHeaderWidget(this)
        adapter.appendHeader(headerWidget.getView())
    }

    override fun invalidateFrame(data: DetailResult?) {
        // A null frame result is ignored and the header keeps whatever it showed before.
        data ?: return
        // The relation id comes from the presenter's current value, not from standardParams.
        invalidateHeaderDetail(data, mvpPresenter.mCurRelationId)
    }

    private fun invalidateHeaderDetail(result: DetailResult, relationId: String?) {
        headerWidget.bindDetailResult(result, relationId)
    }

    /**
     * Dispatches on the view holder type and casts the adapter item at dataPosition to the bean
     * that holder shows; an item of another type would throw ClassCastException.
     */
    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, viewHolder: RecyclerView.ViewHolder?, viewType: Int, view: View?, dataPosition: Int, sectionPosition: Int, sectionChildPosition: Int, extraData: Intent?, msgObj: Any?) {
        if (viewHolder is OperViewHolder) {
            (this.adapter.getItem(dataPosition) as BaseInitOper).linkUrl?.run {
                // A null or empty link opens nothing.
                if (!TextUtil.isEmpty(this)) {
                    RouterManager.newInstance(this@DetailActivity).startWebActivty(this)
                }
            }
        } else if (viewHolder is RecordIngredientViewHolder) {
            val ingredientInfoBean = this.adapter.getItem(dataPosition) as IngredientInfoBean
            // An empty string is passed as the extra info, unlike onIngredientClickItem, which
            // forwards the tapped entry.
            mvpPresenter.onIngredientBean(ingredientInfoBean, "")
            statIngredientClick("more_ingredient_click")
        } else if (viewHolder is RelationsViewHolder) {
            val detailStandardBean = this.adapter.getItem(dataPosition) as DetailStandardBean
            // recType is copied from the tapped bean so the opened page reports the same
            // recommendation type in its stats.
            val params = StandardDetailParams(detailStandardBean.standardId, detailStandardBean.relationId)
            params.recType = detailStandardBean.localRecType
            // The current pingback page goes along as "page", which setupPingbackPage on the
            // opened screen reads as its origin.
            RouterManager.newInstance(this).buildPath("/detail/standard")
                    .putParcelable("data", params)
                    .putParcelable("page", getPingbackPage())
                    .startActivity()
            statRelationClick(detailStandardBean)
        } else if (viewHolder is CommentViewHolder) {
            mvpPresenter.onCommentClick()
            // Comment row clicks report their data position, while the "more" path in onMoreClick
            // reports 0.
            statCommentClick(dataPosition)
        }
    }

    override fun onSimilarRelationView(relation: DetailStandardBean) {
        // Posts a view event for the similar-recommendation module at the relation's own local
        // position; relation rows in the list use statRelationView with module "related_rec"
        // instead.
        StatAgent.newView(StatEventName.similarView())
                .setBaseInfo(StatUtil.getBaseInfoByPage(getPingbackPage(), "similar_rec", relation.localPosition))
                .setObjectStandard(relation)
                .setExtendStandardParmas(mvpPresenter.statStandardParmas())
                .setExtendSearchParmas(standardParams?.statSearchParmas)
                .putExtendAttr("std_rec_type", relation.localRecType)
                .post()
    }

    /**
     * Same navigation as a relation row click, but the stat goes to module "similar_rec".
     */
    override fun onSimilarRelationClick(relation: DetailStandardBean) {
        val params = StandardDetailParams(relation.standardId, relation.relationId)
        params.recType = relation.localRecType
        RouterManager.newInstance(this).buildPath("/detail/standard")
                .putParcelable("data", params)
                .putParcelable("page", getPingbackPage())
                .startActivity()
        statSimilarClick(relation)
    }

    /**
     * The three ingredient callbacks differ only in the info passed to the presenter and in the
     * stat event name; a null item does nothing.
     */
    override fun onIngredientClickMore(view: View, item: IngredientInfoBean?) {
        if (item != null) {
            mvpPresenter.onIngredientBean(item, "")
            statIngredientClick("more_ingredient_click")
        }
    }

    override fun onIngredientClickAll(view: View, item: IngredientInfoBean?) {
        if (item != null) {
            mvpPresenter.onIngredientBean(item, "")
            statIngredientClick("recordation_click")
        }
    }

    override fun onIngredientClickItem(view: View, item: IngredientInfoBean?, info: Any?) {
        if (item != null) {
            mvpPresenter.onIngredientBean(item, info)
            statIngredientClick("ingredient_click")
        }
    }

    override fun onBrandClick(brandBean: BaseBrandBean?) {
        brandBean?.run {
            // Prefers the brand's btBrandName and falls back to the filtered English name; e.g.
            // btBrandName "" with btBrandNameEn "X" searches for "X".
            val keyWord = if (this.btBrandName.isNullOrEmpty()) TextUtil.filterNull(this.btBrandNameEn) else this.btBrandName
            keyWord?.run {
                RouterManager.newInstance(this@DetailActivity).buildPath("/search/home")
                        .putParcelable("searchEntryParams", SearchEntryParams(this, true))
                        .putParcelable("page", getPingbackPage())
                        .startActivity()
            }
            // Posted even when no keyword was found and no search was opened.
            statBrandClick(this)
        }
    }

    override fun onMoreClick(view: View, obj: Any?) {
        // Dispatches on the clicked object's type; any other type does nothing.
        when (obj) {
            is BtKbCate -> {
                // A category without bCateName2 neither navigates nor posts a stat.
                obj.bCateName2?.run {
                    RouterManager.newInstance(this@DetailActivity).buildPath("/search/home")
                            .putParcelable("searchEntryParams", SearchEntryParams(this, true))
                            .putParcelable("page", getPingbackPage())
                            .startActivity()
                    statMoreClick()
                }
            }
            is IngredientInfoBean -> {
                mvpPresenter.onIngredientBean(obj, "")
                statIngredientClick("more_ingredient_click")
            }
            is StandardCommentResult -> {
                mvpPresenter.onCommentClick()
                statCommentClick(0)
            }
        }
    }

    override fun onCollectClick(info: ShopInfo) {
        // The stat below reads isCollect after executeShopCollectAction has been called.
        mvpPresenter.executeShopCollectAction(info)
        statShopCollectClick(info)
    }

    override fun onItemClick(list: ProductList, position: Int) {}
    /**
     * Ignores obj and re-reads the item from this activity's adapter at dataPos, then posts one
     * exposure event according to its type.
     */
    override fun onRecyclerViewDataItemStatShow(view: RecyclerView?, adapter: RecyclerView.Adapter<*>?, holder: ExRecyclerBaseViewHolder<*>?, viewType: Int, clickView: View?, dataPos: Int, obj: Any?) {
        val realObj = this.adapter.getItem(dataPos)
        if (realObj is DetailStandardBean) {
            statRelationView(realObj as DetailStandardBean)
        } else if (realObj is BaseProductBean) {
            statProductView(realObj as BaseProductBean)
        } else if (realObj is BaseBrandBean) {
            statBrandView(realObj as BaseBrandBean)
        } else if (realObj is SimilarRelations) {
            // Similar-recommendation exposure is delegated to the adapter, which calls back into
            // onSimilarRelationView per relation.
            this.adapter.performSimilarStatShow()
        } else if (realObj is IngredientInfoBean) {
            getCommonViewStatAgent("ingredient_view", "ingredient", dataPos).post()
        } else if (realObj is Comment) {
            // Comment exposures always report position 0, while ingredient exposures use dataPos.
            getCommonViewStatAgent("comment_view", "comment", 0).post()
        }
    }

    override fun onPriceSortClick(selected: Boolean) {}
    override fun onFilterTagClick(group: String?) {}
    override fun onFilterTagClick(platformPrice: PlatformPrice) {}
    override fun onRecyclerViewHeaderAttachStatChanged(attached: Boolean) {}
    override fun onRecyclerViewHeaderStatShow(forceShow: Boolean) {}

    /**
     * Uses the similar-view event name but module "related_rec" with the relation's local
     * position.
     */
    private fun statRelationView(relation: DetailStandardBean) {
        StatAgent.newView(StatEventName.similarView())
                .setBaseInfo(StatUtil.getBaseInfoByPage(getPingbackPage(), "related_rec", relation.localPosition))
                .setObjectStandard(relation)
                .setExtendStandardParmas(StatStandardParmas())
                .setExtendStandardParmas(mvpPresenter.statStandardParmas())
                .setExtendSearchParmas(standardParams?.statSearchParmas)
                .putExtendAttr("std_rec_type", relation.localRecType)
                .post()
    }

    private fun statSimilarClick(similar: DetailStandardBean) {
        // The module and position are applied both to a copy of the page and to the base info
        // itself.
        StatAgent.newClick(StatEventName.similarClick())
                .setBaseInfo(StatUtil.getBaseInfoByPage(getPingbackPage().copyPageAndSetModule("similar_rec", pos = similar.localPosition), "similar_rec", similar.localPosition))
                .setObjectStandard(similar)
                .setExtendStandardParmas(mvpPresenter.statStandardParmas())
                .setExtendSearchParmas(standardParams?.statSearchParmas)
                .putExtendAttr("std_rec_type", similar.localRecType)
                .post()
    }

    private fun statRelationClick(relation: DetailStandardBean) {
        StatAgent.newClick(StatEventName.similarClick())
                .setBaseInfo(StatUtil.getBaseInfoByPage(getPingbackPage().copyPageAndSetModule("related_rec", pos = relation.localPosition), "related_rec", relation.localPosition))
                .setObjectStandard(relation)
                .setExtendStandardParmas(mvpPresenter.statStandardParmas())
                .setExtendSearchParmas(standardParams?.statSearchParmas)
                .putExtendAttr("std_rec_type", relation.localRecType)
                .post()
    }

    /**
     * Ingredient clicks always report position 0; only the event name varies among
     * "more_ingredient_click", "recordation_click" and "ingredient_click".
     */
    private fun statIngredientClick(eventName: String) {
        getCommonClickStatAgent(eventName, "ingredient", 0).post()
    }

    private fun statCommentClick(position: Int) {
        getCommonClickStatAgent("comment_click", "comment", position).post()
    }

    /**
     * recType is taken from this page's standardParams, not from the product.
     */
    private fun statProductView(product: BaseProductBean) {
        StatAgent.newView("coupon_view")
                .setBaseInfo(StatUtil.getBaseInfoByPage(getPingbackPage(), "compare_list", product.localPosition))
                .setProductObject(product)
                .putExtendAttr("std_rec_type", standardParams?.recType)
                .setExtendSearchParmas(standardParams?.statSearchParmas)
                .setExtendStandardParmas(mvpPresenter.statStandardParmas())
                .post()
    }

    private fun statBrandView(brand: BaseBrandBean) {
        // Brand base info carries the module but no position.
        StatAgent.newView(StatEventName.brandView())
                .setBaseInfo(StatUtil.getBaseInfoByPage(getPingbackPage(), "brand"))
                .setEventInfo(StatEventAttr.brandId(), brand.brandId)
                .setEventInfo(StatEventAttr.btBrandId(), brand.btBrandId)
                .setExtendStandardParmas(mvpPresenter.statStandardParmas())
                .putExtendAttr("std_rec_type", standardParams?.recType)
                .setExtendSearchParmas(standardParams?.statSearchParmas)
                .post()
    }

    private fun statMoreClick() {
        StatAgent.newClick(StatEventName.moreClick())
                .setBaseInfo(StatUtil.getBaseInfoByPage(getPingbackPage().copyPageAndSetModule("similar_rec"), "similar_rec"))
                .setExtendStandardParmas(mvpPresenter.statStandardParmas())
                .putExtendAttr("std_rec_type", standardParams?.recType)
                .setExtendSearchParmas(standardParams?.statSearchParmas)
                .post()
    }

    private fun statBrandClick(brand: BaseBrandBean) {
        StatAgent.newClick(StatEventName.brandClick())
                .setBaseInfo(StatUtil.getBaseInfoByPage(getPingbackPage().copyPageAndSetModule("brand"), "brand"))
                .setEventInfo(StatEventAttr.brandId(), brand.brandId)
                .setEventInfo(StatEventAttr.btBrandId(), brand.btBrandId)
                .setExtendSearchParmas(standardParams?.statSearchParmas)
                .setExtendStandardParmas(mvpPresenter.statStandardParmas())
                .putExtendAttr("std_rec_type", standardParams?.recType)
                .post()
    }

    /**
     * Returns the builder without posting, so each caller must call post(); the object is the
     * presenter's current standard, which may be null.
     */
    private fun getCommonClickStatAgent(eventName: String, module: String, i: Int): StatAgent {
        return StatAgent.newClick(eventName)
                .setBaseInfo(StatUtil.getBaseInfoByPage(getPingbackPage().copyPageAndSetModule(module, pos = i), module, i))
                .setObjectStandard(mvpPresenter.detailResult?.standard)
                .setExtendSearchParmas(standardParams?.statSearchParmas)
                .putExtendAttr("std_rec_type", standardParams?.recType)
    }

    /**
     * View-event counterpart of getCommonClickStatAgent with the same fields; callers must post
     * the result.
     */
    private fun getCommonViewStatAgent(eventName: String, module: String, i: Int): StatAgent {
        return StatAgent.newView(eventName)
                .setBaseInfo(StatUtil.getBaseInfoByPage(getPingbackPage().copyPageAndSetModule(module, pos = i), module, i))
                .setObjectStandard(mvpPresenter.detailResult?.standard)
                .setExtendSearchParmas(standardParams?.statSearchParmas)
                .putExtendAttr("std_rec_type", standardParams?.recType)
    }

    /**
     * Its only caller passes no position, so pos is always 0; type is 0 when isCollect is true and
     * 1 when it is false or null.
     */
    private fun statShopCollectClick(info: ShopInfo, pos: Int = 0) {
        StatAgent.newClick("shop_collect_click")
                .setBaseInfo(StatUtil.getBaseInfoByPage(getPingbackPage().copyPageAndSetModule("list", pos = pos), "list", pos))
                .setShopInfoObject(info)
                .putExtendAttr("type", if (info.isCollect == true) 0 else 1)
                .post()
    }
}
