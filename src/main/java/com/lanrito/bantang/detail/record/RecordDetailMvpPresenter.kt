/*
 * Presents a record detail page and fills its list in three chained requests through
 * RecordDetailRepository. First the record itself loads along with its ingredient section, then
 * related products, then recommended records. Each request is started only from the previous one's
 * success callback. Later sections are appended to the list held in mData, and after the last
 * request the page may scroll to a section chosen by the params. The repository exists only after
 * attachViewer, and params must be set before loading, so the order is attachViewer, then
 * setParams, then load.
 */
package com.lanrito.bantang.detail.record

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.ex.sdk.util.collection.ListUtil
import com.ex.sdk.text.TextUtil
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.baselib.bean.CommonTitle
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListPresenter
import com.lanrito.bantang.baselib.frame.mvp.base.DataPagination
import com.lanrito.bantang.baselib.frame.mvp.base.SimpleDataCallback
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpLoadDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpMoreDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListPresenter
import com.lanrito.bantang.baselib.frame.mvp.intfc.IViewer
import com.lanrito.bantang.baselib.model.AppConfig
import com.lanrito.bantang.baselib.params.RecordDetailParams
import com.lanrito.bantang.baselib.router.LoginProvider
import com.lanrito.bantang.baselib.share.ShareHelper
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean
import com.lanrito.bantang.detail.model.IngredientViewHolderModel
import com.lanrito.bantang.detail.page.product.detail.ProductBottomDialogFra
import com.lanrito.bantang.detail.page.product.detail.ProductDetailParams
import com.lanrito.bantang.detail.record.bean.RecordRecommondResult
import com.lanrito.bantang.detail.record.bean.RecordationBean
import com.lanrito.bantang.detail.record.bean.RecordationProductResult
import com.lanrito.bantang.detail.record.bean.RecordationResult

class RecordDetailMvpPresenter : AbstractMvpListPresenter<RecordationResult, RecordDetailActivity>(), IListPresenter<RecordationResult, RecordDetailActivity> {

    /**
     * Filled by the ARouter injection in the init block, using the route path given here.
     */
    @Autowired(name = "/user/login")
    @JvmField
    var service: LoginProvider? = null

    /**
     * Wraps the loaded record together with its ingredient section list, which is passed on as the
     * delegation's convert list.
     */
    class RecordDataLoader(private val result: RecordationResult, private val list: List<Any>, data: RecordationResult, convertList: List<Any>) : MvpLoadDataDelegation<RecordationResult>(data, convertList) {

        /**
         * Reports the load as invalid whenever the record has no record_info.
         */
        override fun isInvalid(): Boolean {
            return if (this.result.record_info == null) true else false
        }

    }

    init {
        ARouter.getInstance().inject(this)
    }

    override fun attachViewer(viewer: IViewer<*>) {
        super.attachViewer(viewer)
        // Created here, not at construction, because the repository takes the attached viewer; any
        // load before this call finds moduler uninitialized.
        moduler = RecordDetailRepository(getViewer())
    }

    private lateinit var moduler: RecordDetailRepository
    private var params: RecordDetailParams? = null

    fun setParams(params: RecordDetailParams?) {
        this.params = params
    }

    override fun executeLoadFrameData(pagination: DataPagination,
                                      callback: IDataCallback<MvpLoadDataDelegation<RecordationResult>>) {
        // A missing params object or recordId is sent to the repository as an empty string.
        val recordId = params?.recordId
        moduler.loadRecordDetail(recordId ?: "", object : SimpleDataCallback<RecordationResult>() {
            override fun onSectionData(result: RecordationResult) {
                val list = callIngredientList(result)
                callback.onSectionData(RecordDataLoader(result, list, result, list))

                // Products, and through them recommendations, are requested only for a record that
                // actually has record_info.
                if (result.record_info != null) {
                    executeRelationProducts(recordId)
                }
            }

            override fun onDataFailure(code: Int, msg: String?) {
                // Only the viewer is told of the failure; callback gets nothing on this path.
                getViewer().invalidateRefreshFailure()
            }
        })
    }

    private fun executeRelationProducts(recordId: String?) {
        moduler.loadRecordProducts(recordId ?: "", object : SimpleDataCallback<RecordationProductResult>() {
            override fun onSectionData(result: RecordationProductResult) {
                val list: MutableList<Any?> = ArrayList()
                // With no products, neither the title nor the operation config is added, and the
                // section is skipped entirely.
                if (!result.item_list.isNullOrEmpty()) {
                    list.add(CommonTitle("优惠推荐"))

                    val operConfig = AppConfig.getInitOper()
                    // The operation config sits between the title and the products only when it
                    // has a picture.
                    if (!operConfig.pictureUrlEmpty()) {
                        list.add(operConfig)
                    }

                    // localPosition counts products only. For three items the list is title,
                    // optional config, then products numbered 0, 1 and 2.
                    val counter = intArrayOf(0)
                    result.item_list?.listIterator()?.forEach { p ->
                        p.localPosition = counter[0]++
                        list.add(p)
                    }
                }

                // Appends to mData only when something was built, unlike the recommendation step
                // below.
                if (list.isNotEmpty()) {
                    invalidateAppendDataToList(MvpMoreDataDelegation(mData, list))
                }

                // Runs whether or not products were appended, so recommendations always follow a
                // successful products response.
                executeRecommendRecord(recordId)
            }
        })
    }

    private fun executeRecommendRecord(recordId: String?) {
        moduler.loadRecordRecommendations(TextUtil.filterNull(recordId),
                object : SimpleDataCallback<RecordRecommondResult>() {
                    override fun onSectionData(result: RecordRecommondResult) {
                        val list: MutableList<Any?> = ArrayList()
                        if (!result.record_list.isNullOrEmpty()) {
                            list.add(CommonTitle("相关推荐"))
                            setLocalPositions(result.record_list!!, list)
                        }

                        // Appends even when the list is empty.
                        invalidateAppendDataToList(MvpMoreDataDelegation(mData, list))
                        // Scrolling waits until this last section has been appended, and runs on
                        // failure too, so the target row exists when possible.
                        delayScrollToListPosition()
                    }

                    override fun onDataFailure(code: Int, msg: String?) {
                        delayScrollToListPosition()
                    }
                })
    }

    override fun onDestroy() {

    }

    /**
     * Numbers the records 0, 1, 2 in list order and appends each one after whatever target already
     * holds.
     */
    private fun setLocalPositions(records: List<RecordationBean>, target: MutableList<Any?>) {
        val counter = intArrayOf(0)
        records.listIterator().forEach { p ->
            p.localPos = counter[0]++
            target.add(p)
        }
    }

    private fun delayScrollToListPosition() {
        if (this.params != null) {
            // scrollIngredient wins when both flags are set; with neither set nothing is posted.
            if (this.params!!.scrollIngredient) {
                // Posted to the main looper 200 ms later, giving the list time to take the
                // appended rows before the viewer scrolls.
                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        getViewer().scrollToIngredient()
                    }
                }, 200)
            } else if (this.params!!.scrollProduct) {
                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        getViewer().scrollToProduct()
                    }
                }, 200)
            }
        }
    }

    private fun callIngredientList(result: RecordationResult): List<Any> {
        val list: MutableList<Any> = ArrayList()
        // Holds when ListUtil does not report the effect list as empty.
        val hasEffectInfos = ListUtil.isEmpty(
                result.ingredient_info?.effect_infos) != true

        val hasSafeAgg = result.ingredient_info?.safe_aggInfo != null

        // The result has at most one element, the ingredient_info object, and it is included when
        // either part has content.
        if (hasEffectInfos || hasSafeAgg) {
            result.ingredient_info?.let { list.add(it) }
        }

        return list
    }

    /**
     * Returns the base class's mData, which stays null until a load has succeeded.
     */
    fun getRecordationResult(): RecordationResult? {
        return mData
    }

    fun share() {
        // Share fields are read through safe calls, so a missing share_msg passes nulls to
        // ShareHelper.
        val shareContent = ShareHelper.createShareContent(mData?.share_msg?.title,
                mData?.share_msg?.desc, mData?.share_msg?.url,
                mData?.share_msg?.pic, "")

        shareContent.channels = ShareHelper.getDefaultChannels()
        getViewer().showShareDialog(shareContent)
    }

    fun onIngredientClick(ingredient: IngredientInfoBean, data: Any?) {
        val model = IngredientViewHolderModel()
        model.onIngredientViewHolderClick(getViewer(), data, ingredient, params?.recordId, getViewer().getPingbackPage())
    }

    fun onBuyClick(product: BaseProductBean, position: Int, type: String?) {
        // This local params shadows the presenter's field; the record params are reached through
        // this.params below.
        val params = ProductDetailParams()
        params.title = product.title
        params.itemId = product.itemId
        params.platformId = product.platformId?.toString()
        params.skuId = product.skuId

        params.statSearchParmas = this.params?.statSearchParmas

        val fra = ProductBottomDialogFra()
        val bundle = Bundle()
        bundle.putParcelable("params", params)
        // Hands the dialog a copy of the viewer's pingback page with its module set to "list".
        bundle.putParcelable("page", PingbackPageUtil.copyPageAndSetModule(getViewer().getPingbackPage(), "list"))
        fra.arguments = bundle
        fra.show(getViewer().supportFragmentManager, "tag")

    }
}
