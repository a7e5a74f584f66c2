/*
 * Shows one recordation's detail page as a header view followed by a single-column list. The
 * presenter loads the data and hands results back through invalidateFrame. onCreate builds the
 * list with its adapter, layout manager, decoration and scroll listener, and onCreateInitData
 * gives the intent's params to the presenter. onContentViewSetup builds the fading title widget
 * and then starts loading. When a record arrives, a header widget is appended and the content and
 * share icon are revealed. Scrolling drives the title's alpha. Item clicks and item exposure are
 * routed by holder or data type to navigation and stat events, which all use getPingbackPage() and
 * the params in mParmas.
 */
package com.lanrito.bantang.detail.record

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.device.DisplayUtil as ScreenUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.text.TextUtil
import com.lanrito.bantang.baselib.bean.BaseInitOper
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListActivity
import com.lanrito.bantang.baselib.frame.mvp.ui.BaseListContentView
import com.lanrito.bantang.baselib.params.RecordDetailParams
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.baselib.share.ShareDialogUtil
import com.lanrito.bantang.baselib.sns.bean.ShareInfo
import com.lanrito.bantang.baselib.stat.setExtendSearchParmas
import com.lanrito.bantang.baselib.stat.setProductObject
import com.lanrito.bantang.baselib.stat.setRecordationObject
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.baselib.statistics.SpidGenerator
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean
import com.lanrito.bantang.detail.common.vh.OperViewHolder
import com.lanrito.bantang.detail.record.bean.RecordationBean
import com.lanrito.bantang.detail.record.bean.RecordationResult
import com.lanrito.bantang.detail.record.vh.RecordProductViewHolder
import com.lanrito.bantang.detail.record.vh.RecordViewHolder
import com.lanrito.bantang.detail.widget.TitleTransWidget
import com.lanrito.bantang.detailpage.R

/**
 * The same route path is used in onRecyclerViewItemClick to open a related record, so this
 * activity can stack further instances of itself.
 */
@Route(path = "/detail/recordno")
class RecordDetailActivity : AbstractMvpListActivity<RecordationResult, RecordDetailMvpPresenter>(), OnRecyclerViewItemClickListener,
        StatRecyclerViewNewAttacher.DataItemListener, StatRecyclerViewNewAttacher.HeaderListener, RecordDetailAdapterListener {

    /**
     * Null when the intent carries no RecordDetailParams under "data"; the stat methods read it
     * with safe calls, so their record id and rec type attributes are then null.
     */
    private var mParmas: RecordDetailParams? = null
    private var mHeaderWidget: RecordDetailHeaderWidget? = null
    private var mDockFooterWidget: RecordDetailDockFooterWidget? = null
    private var mTitleWidget: TitleTransWidget? = null
    /**
     * The lateinit fields are assigned in onCreate, except mIvShare, which is assigned in
     * onCreateInitTitle; reading any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: RecordDetailAdapter;
    private lateinit var mIvShare: ImageView
    private lateinit var mGridLayoutManager: GridLayoutManager
    private lateinit var mListContentView: BaseListContentView<Any, RecordDetailAdapter>

    override fun createPresenter(): RecordDetailMvpPresenter {
        return RecordDetailMvpPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = RecordDetailAdapter(this)
        // A span count of 1 makes the grid a plain single-column list.
        mGridLayoutManager = GridLayoutManager(this, 1)
        val builder: BaseListContentView.RecyclerAttacherBuilder<Any, RecordDetailAdapter> =
                BaseListContentView.RecyclerAttacherBuilder(this, this, mAdapter)
        // This activity is registered as the item-click, header and data-item listener, so the
        // overrides below receive those callbacks.
        mListContentView = builder.setItemListener(this)    //内容条目项点击事件
                .setLayoutManager(mGridLayoutManager)             //LayoutManager对象
                .setHeaderListener(this)    //Header和Footer状态改变事件
                .setDataItemListener(this)    //item形成用户行为
                .addItemDecoration(RecordDetailItemDecoration())
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (DebugLogger.isEnabled()) DebugLogger.debug("onScrollStateChanged", " newState : " + newState)
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (DebugLogger.isEnabled()) DebugLogger.debug("onScrollStateChanged", " onScrolled  X : $dx Y : $dy")
                        // Recomputes the title alpha on every scroll delta, so the fade follows
                        // the header continuously rather than only when scrolling settles.
                        doTitleWidgetTransWhenScroll()
                    }
                }).build()
        // Gives the list a light gray background.
        mListContentView.getRecyclerView()?.setBackgroundColor(Color.parseColor("#F7F7F7"))
        setListContentView(mListContentView)
    }

    override fun onCreateInitData() {
        super.onCreateInitData()
        // Reads the params under "data"; if the extras or the key are missing, mParmas ends up
        // null and the presenter is given null.
        val dataObj = intent.extras?.getParcelable<RecordDetailParams>("data")
        mParmas = if (dataObj is RecordDetailParams) dataObj else null
        getPresenter().setParams(mParmas)
    }

    override fun onContentViewSetup(contentView: View?) {
        // The status bar and title bar overlay must be set before the title widget is built, so
        // the fade draws over the content. Loading starts only after that.
        // attachView(titleBar) in onCreateInitTitle makes the status bar immersive; the list
        // starts at the top, under the title bar.
        getContainer().setTitleContentTop(0)
        initTitleTransWidget()
        getPresenter().executeFrameData()
    }

    override fun setupPingbackPage(): PingbackPage {
        // When the caller passes no page under "page", a fresh PingbackPage is used; either way
        // resetFromPage tags it with "record_detail" before it is returned.
        var page = intent.extras?.getParcelable<PingbackPage>("page")
        if (page == null) {
            page = PingbackPage()
        }
        PingbackPageUtil.resetFromPage(page, "record_detail")
        return page
    }

    override fun onCreateInitTitle() {
        addLeftIcon(R.mipmap.plugin_common_nav_back, object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // The share icon stays hidden until switchPageContent runs after a record's header has
        // been built. Tapping it asks the presenter to share and logs a click with module
        // "header".
        mIvShare = addRightIcon(R.mipmap.plugin_common_nav_share, object : View.OnClickListener {
            override fun onClick(view: View?) {
                val presenter: RecordDetailMvpPresenter = getPresenter()
                presenter.share()
                statShareClick("header");
            }
        })
        ViewUtil.hide(mIvShare)
        attachView(titleBar, true)
    }

    private fun initTitleTransWidget() {
        // The title background blends from transparent to white; starting at alpha 0 leaves the
        // title clear over the top of the header.
        mTitleWidget = TitleTransWidget(this, titleBar)
        mTitleWidget?.setTitleViewBg(ColorDrawable(Color.TRANSPARENT), ColorDrawable(Color.WHITE))
        mTitleWidget?.setAlpha(0)
    }

    override fun invalidateFrame(data: RecordationResult?) {
        // A result without record_info builds no header, so switchPageContent is not reached and
        // the content and share icon stay as they were. The footer favourite is still refreshed
        // whenever data is non-null.
        val recordInfo = data?.getRecord_info()
        if (recordInfo != null) {
            invalidateHeaderDetail(recordInfo)
        }
        if (data != null) {
            invalidateFootFav(data)
        }
    }

    private fun switchPageContent() {
        showContent()
        ViewUtil.show(mIvShare)
    }

    fun scrollToIngredient() {
        // Does nothing while the list's root view is not on screen.
        if (!mListContentView.getRootView().isShown) {
            return
        }
        // Makes the title opaque right away, because the jump leaves the header scrolled off.
        mTitleWidget!!.setAlpha(255)
        // The search stops at the first IngredientInfoBean; if none is present, no jump happens
        // but stopScroll still runs.
        val listData: List<Any> = mAdapter.items
        for (i in listData.indices) {
            if (listData[i] is IngredientInfoBean) {
                // 列表首位是头部，数据位置需加 1
                val adapterPos: Int = i + 1
                // The offset keeps the item's top just below the status bar.
                mGridLayoutManager.scrollToPositionWithOffset(adapterPos, ScreenUtil.getStatusBarHeight(this))
                break
            }
        }
        // Halts any fling still in progress so it cannot carry the list past the target.
        mListContentView.getRecyclerView()?.stopScroll()
    }

    fun scrollToProduct() {
        if (!mListContentView.getRootView().isShown) {
            return
        }
        mTitleWidget!!.setAlpha(255)
        val listData: List<Any> = mAdapter.items
        for (i in listData.indices) {
            if (listData[i] is BaseProductBean) {
                // 列表首位是头部，数据位置需加 1
                val adapterPos: Int = i + 1
                val titleHeight: Int = titleBar.measuredHeight
                // Unlike the ingredient jump, the title bar's measured height is added to the
                // offset so the row lands below both bars; for example, with a 150px title bar and
                // a 72px status bar, the row's top ends up 222px from the list's top.
                mGridLayoutManager.scrollToPositionWithOffset(adapterPos, titleHeight + ScreenUtil.getStatusBarHeight(this))
                break
            }
        }
        mListContentView.getRecyclerView()?.stopScroll()
    }

    private fun invalidateHeaderDetail(bean: RecordationBean) {
        // A new header widget is created and appended on each call with a record.
        mHeaderWidget = RecordDetailHeaderWidget(this)
        mHeaderWidget?.invalidate(bean)
        mAdapter.appendHeader(mHeaderWidget!!.getView())
        switchPageContent()
    }

    private fun invalidateFootFav(data: RecordationResult) {
        if (mDockFooterWidget != null) {
            mDockFooterWidget!!.invalidateFav(data)
        }
    }

    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, holder: RecyclerView.ViewHolder?, dataType: Int, itemView: View?, adapterPosition: Int, positionType: Int, dataPosition: Int, intent: Intent?, data: Any?) {
        // The holder type decides which bean class the item is cast to; if the item at that
        // position does not match its holder, the cast throws ClassCastException.
        if (holder is RecordProductViewHolder) {
            val bean: BaseProductBean = mAdapter.getItem(adapterPosition) as BaseProductBean;
            val presenter: RecordDetailMvpPresenter = getPresenter()
            // The presenter gets a 1-based position (local position 0 becomes 1), while the spid
            // is built from the 0-based local position under module "compare_list".
            presenter.onBuyClick(bean, bean.getLocalPosition() + 1,
                    SpidGenerator.generateSpid(getPingbackPage().statCurPage, "compare_list", bean.getLocalPosition()))
            statProductClick(bean)
        } else if (holder is OperViewHolder) {
            var bean = mAdapter.getItem(adapterPosition) as BaseInitOper;
            // Null or empty link URLs are ignored, so such operation items do nothing when tapped.
            if (bean.getLinkUrl() != null && !TextUtil.isEmpty(bean.getLinkUrl()!!)) {
                RouterManager.newInstance(this).buildUrl(bean.getLinkUrl()).startActivity()
            }
        } else if (holder is RecordViewHolder) {
            var bean = mAdapter.getItem(adapterPosition) as RecordationBean;
            // Opens another record detail through this activity's own route. It passes the tapped
            // record's id and rec type as "data" and the current page as "page", which the new
            // instance reads in onCreateInitData and setupPingbackPage.
            val params = RecordDetailParams(bean.getRecordId(), localRecType = bean.getLocalRecType())
            RouterManager.newInstance(this).buildPath("/detail/recordno").putParcelable("data", params)
                    .putParcelable("page", getPingbackPage()).startActivity()
            statRecordationViewClick(bean)
        }
    }

    override fun onRecyclerViewDataItemStatShow(view: RecyclerView?, adapter: RecyclerView.Adapter<*>?, holder: ExRecyclerBaseViewHolder<*>?, type: Int, headerHolder: View?, position: Int, data: Any?) {
        // Exposure is dispatched by the item's data type; items of any other type post no event.
        val obj: Any? = mAdapter.getItem(position);
        if (obj is BaseProductBean) {
            statProductView(obj);
        } else if (obj is IngredientInfoBean) {
            statIngredientShow(position)
        } else if (obj is RecordationBean) {
            statRecordationItemViewShow(obj);
        }
    }

    /**
     * Header exposure and header attach changes post no events.
     */
    override fun onRecyclerViewHeaderStatShow(forceShow: Boolean) {
    }

    override fun onRecyclerViewHeaderAttachStatChanged(attached: Boolean) {
    }

    fun showShareDialog(dynamic: ShareInfo?) {
        ShareDialogUtil.showShareDialog(this, dynamic)
    }

    /**
     * Clicks on "more" post nothing and navigate nowhere.
     */
    override fun onMoreClick(view: View, tagObject: Any?) {
    }

    /**
     * All three ingredient callbacks forward to presenter.onIngredientClick and differ only in
     * their event id. The "all" and "more" callbacks pass an empty string as the click object,
     * while the item callback passes the tapped object. A null ingredient makes each of them a
     * no-op.
     */
    override fun onIngredientClickAll(view: View, ingredientInfo: IngredientInfoBean?) {
        if (ingredientInfo != null) {
            val presenter: RecordDetailMvpPresenter = getPresenter()
            presenter.onIngredientClick(ingredientInfo, "")
            statIngredientClick("more_ingredient_click")
        }
    }

    override fun onIngredientClickItem(view: View, ingredientInfo: IngredientInfoBean?, clickObj: Any?) {
        if (ingredientInfo != null) {
            val presenter: RecordDetailMvpPresenter = getPresenter()
            presenter.onIngredientClick(ingredientInfo, clickObj)
            statIngredientClick("ingredient_click")
        }
    }

    override fun onIngredientClickMore(view: View, ingredientInfo: IngredientInfoBean?) {
        if (ingredientInfo != null) {
            val presenter: RecordDetailMvpPresenter = getPresenter()
            presenter.onIngredientClick(ingredientInfo, "")
            statIngredientClick("recordation_click")
        }
    }

    // 标题栏透明度随头部上移距离渐变，上移 100dp 时完全不透明
    private fun doTitleWidgetTransWhenScroll() {
        // The header's top turns negative as it scrolls up under the title. Its bottom is only
        // written to the log.
        val headerTop: Float = mAdapter.headerHolder.convertView.top.toFloat()
        val scrollHeight: Float = mAdapter.headerHolder.convertView.bottom.toFloat()
        if (DebugLogger.isEnabled()) {
            DebugLogger.info("headerTop", "top : $headerTop bottom : $scrollHeight")
        }

        // Alpha is -top divided by 100dp in pixels, times 255. For example, at density 3, 100dp is
        // 300px, so a top of -150 gives 127 and a top of 0 gives 0. Once the header has moved more
        // than 100dp the result goes above 255.
        val alaph = (-(headerTop / DimensUtil.dip2px(this, 100f).toFloat()) * 255).toInt()
        mTitleWidget?.setAlpha(alaph)
    }

    //统计

    private fun statIngredientClick(eventType: String) {
        // Ingredient clicks always use module "ingredient" and position 0.
        buildStat(eventType, "ingredient", 0).post()
    }


    private fun statIngredientShow(pos: Int) {
        // No ingredient exposure is posted until the presenter holds a result that has
        // record_info.
        val result: RecordationResult? = getPresenter().getRecordationResult()
        val recordInfo = result?.getRecord_info()
        if (recordInfo != null) {
            StatAgent.view("ingredient_view")
                    .setBaseInfo(StatUtil.getBaseInfoByPage(getPingbackPage(), "ingredient", pos))
                    .setRecordationObject(recordInfo)
                    .putExtendAttr("record_rec_type", mParmas?.recType)
                    .setExtendSearchParmas(mParmas?.statSearchParmas)
                    .post()
        }
    }

    /**
     * Product clicks and exposures share module "compare_list" and the 0-based local position, and
     * they attach the record id and rec type from mParmas rather than from the product.
     */
    private fun statProductClick(bean: BaseProductBean) {
        StatAgent.click("coupon_click")
                .setBaseInfo(StatUtil.getBaseInfoByPage(PingbackPageUtil.copyPageAndSetModule(getPingbackPage(), "compare_list", pos = bean.getLocalPosition()),
                        "compare_list", bean.getLocalPosition()))
                .setProductObject(bean)
                .setExtendSearchParmas(mParmas?.statSearchParmas)
                .putExtendAttr("record_id", mParmas?.recordId)
                .putExtendAttr("record_rec_type", mParmas?.recType)
                .post()
    }

    private fun statProductView(bean: BaseProductBean) {
        StatAgent.view("coupon_view")
                .setBaseInfo(StatUtil.getBaseInfoByPage(PingbackPageUtil.copyPageAndSetModule(getPingbackPage(), "compare_list", pos = bean.getLocalPosition()),
                        "compare_list", bean.getLocalPosition()))
                .setProductObject(bean)
                .setExtendSearchParmas(mParmas?.statSearchParmas)
                .putExtendAttr("record_id", mParmas?.recordId)
                .putExtendAttr("record_rec_type", mParmas?.recType)
                .post()
    }

    /**
     * Related-record events take the rec type from the shown bean itself, not from mParmas, and
     * use module "related_rec" with the bean's local position.
     */
    private fun statRecordationItemViewShow(bean: RecordationBean) {
        StatAgent.view("recordation_view")
                .setBaseInfo(StatUtil.getBaseInfoByPage(PingbackPageUtil.copyPageAndSetModule(getPingbackPage(), "related_rec", pos = bean.getLocalPos()),
                        "related_rec", bean.getLocalPos()))
                .setRecordationObject(bean)
                .setExtendSearchParmas(mParmas?.statSearchParmas)
                .putExtendAttr("record_rec_type", bean.getLocalRecType())
                .post()
    }

    private fun statRecordationViewClick(bean: RecordationBean) {
        StatAgent.click("recordation_click")
                .setBaseInfo(StatUtil.getBaseInfoByPage(PingbackPageUtil.copyPageAndSetModule(getPingbackPage(), "related_rec", pos = bean.getLocalPos()),
                        "related_rec", bean.getLocalPos()))
                .setRecordationObject(bean)
                .putExtendAttr("pos", bean.getLocalPos() + 1)
                .setExtendSearchParmas(mParmas?.statSearchParmas)
                .putExtendAttr("record_rec_type", bean.getLocalRecType())
                .post()
    }

    private fun statShareClick(from: String?) {
        buildStat("share_click", from, 0).post()
    }

    /**
     * Returns the builder without posting it, so callers must call post(). The record object
     * attached is the presenter's current record_info, which is null before the result loads.
     */
    private fun buildStat(eventId: String, module: String?, position: Int): StatAgent {
        return StatAgent.click(eventId)
                .setBaseInfo(StatUtil.getBaseInfoByPage(
                        PingbackPageUtil.copyPageAndSetModule(getPingbackPage(), module, pos = position), module, position))
                .setRecordationObject(getPresenter().getRecordationResult()?.getRecord_info())
                .putExtendAttr("record_rec_type", mParmas?.recType)
                .setExtendSearchParmas(mParmas?.statSearchParmas)
    }
}
