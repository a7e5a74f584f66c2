/*
 * Builds a product detail screen from a DetailResult set beforehand, then loads its comments and
 * merges them in. executeLoadFrameData marks the first relation as checked and sends the
 * ingredient section at once. It then asks DetailModuler for comments, and on success or failure a
 * second list of comment rows and detail pictures goes to invalidateFrame. attachViewer must run
 * before loading, since it creates the DetailModuler, and injectFrameParams must run first too, or
 * the refresh fails. Nearly every method first passes its call to PatchProxy with its own index
 * and returns early when the result reports isSupported.
 */
package com.lanrito.bantang.detail.standard.detail

import android.util.Log
import com.ex.android.schema.SchemaManager
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.java.utils.log.Logger as LogUtil
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.device.NetworkUtil
import com.ex.sdk.android.toast.ToastUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.baselib.bean.CommonTitle
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.bean.item.Space
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListPresenter
import com.lanrito.bantang.baselib.frame.mvp.base.DataPagination
import com.lanrito.bantang.baselib.frame.mvp.base.SimpleDataCallback
import com.lanrito.bantang.baselib.frame.mvp.data.ListDataHolder
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpLoadDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListPresenter
import com.lanrito.bantang.baselib.frame.mvp.intfc.IViewer
import com.lanrito.bantang.baselib.mgr.ShopCollectManager
import com.lanrito.bantang.baselib.stat.StatStandardParmas
import com.lanrito.bantang.detail.model.IngredientViewHolderModel
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean
import com.lanrito.bantang.detail.standard.bean.CommentTitle
import com.lanrito.bantang.detail.standard.bean.DetailResult
import com.lanrito.bantang.detail.standard.bean.StandardCommentResult
import com.lanrito.bantang.detailpage.R

/**
 * @desc 详情页Mvp-Presenter-实现类
 */
class DetailMvpPresenter : AbstractMvpListPresenter<DetailResult, DetailActivity>(), IListPresenter<DetailResult, DetailActivity> {
    /**
     * Created in attachViewer; because it is lateinit, loading comments before attachViewer
     * throws.
     */
    private lateinit var moduler: DetailModuler
    var mCurRelationId: String? = null
    /**
     * Relations of the current standard, each stamped with the standard id, with the first marked
     * checked.
     */
    private var mAllColors: ArrayList<BaseRelationBean>? = null
    /**
     * Set only by injectFrameParams and read by every loading step; it is the source of the whole
     * frame.
     */
    private var mParmas: DetailResult? = null
    private var mCommentResult: StandardCommentResult? = null
    /**
     * Copied from the injected standard each time frame data loads.
     */
    private var mStandardId: String? = null

    override fun attachViewer(viewer: IViewer<*>) {
        // Index 8001; when the redirect handles the call, both the base attach and the module
        // creation are skipped.
        if (PatchProxy.proxy(arrayOf(viewer), this, changeQuickRedirect, false, 8001, arrayOf(IViewer::class.java),
                        Void.TYPE).isSupported) {
            return
        }
        super.attachViewer(viewer)
        // Built after the base attach so it uses the attached viewer's activity.
        moduler = DetailModuler(viewerActivity)
    }

    /**
     * Only stores the result; a null here or a result without a standard makes the next
     * executeLoadFrameData report a refresh failure.
     */
    fun injectFrameParams(params: DetailResult?) {
        mParmas = params
    }

    override fun executeLoadFrameData(pagination: DataPagination, callback: IDataCallback<MvpLoadDataDelegation<DetailResult>>) {
        if (PatchProxy.proxy(arrayOf(pagination, callback), this, changeQuickRedirect, false, 8002, arrayOf(DataPagination::class.java, IDataCallback::class.java),
                        Void.TYPE).isSupported) {
            return
        }
        // Without a standard there is nothing to show, so the refresh fails and the callback is
        // never called.
        if (mParmas?.standard == null) {
            viewerActivity.invalidateRefreshFailure()
        } else {
            mStandardId = mParmas?.standard?.standardId
            // Runs before the section is sent, so the checked flag is already set on the data
            // handed to the callback.
            mParmas?.let { initColorsCacheAndCheckedFirstItem(it) }
            val frameList = ArrayList<Any>()
            // The first section holds at most the ingredient row; comments and pictures arrive
            // later from executeStandardComments.
            appendIngredientData(mParmas, frameList)
            callback.onSectionData(object : MvpLoadDataDelegation<DetailResult>(mParmas, frameList) {
                override fun isInvalid(): Boolean {
                    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8014, arrayOfNulls<Class<*>>(0),
                            Boolean::class.javaPrimitiveType)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Boolean
                    }
                    // Checked against mParmas at call time, so injecting a result without a
                    // standard later makes this delegation invalid.
                    return mParmas?.standard == null
                }
            })
            // Started only after the first section is sent, so the comment section always follows
            // it.
            mParmas?.let { executeStandardComments(it) }
        }
    }

    private fun executeStandardComments(detailResult: DetailResult) {
        if (PatchProxy.proxy(arrayOf<Any>(detailResult), this, changeQuickRedirect, false, 8003, arrayOf(DetailResult::class.java),
                        Void.TYPE).isSupported) {
            return
        }
        // The standard id is required here, while the relation id may be null.
        moduler.loadComments(mParmas?.standard?.standardId!!, mParmas?.standard?.relationId, object : SimpleDataCallback<StandardCommentResult>() {
            override fun onSectionData(commentResult: StandardCommentResult) {
                if (PatchProxy.proxy(arrayOf<Any>(commentResult), this, changeQuickRedirect, false, 8015, arrayOf(StandardCommentResult::class.java),
                                Void.TYPE).isSupported) {
                    return
                }
                // Kept so the latest comment answer stays on the presenter.
                mCommentResult = commentResult
                buildCommentList(commentResult)
            }

            override fun onDataFailure(code: Int, msg: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(code, msg), this, changeQuickRedirect, false, 8017, arrayOf(Int::class.javaPrimitiveType, String::class.java),
                                Void.TYPE).isSupported) {
                    return
                }
                // Base failure handling runs first, then the frame is still rebuilt without
                // comments so the detail pictures appear.
                super.onDataFailure(code, msg)
                buildCommentList(null)
            }

            private fun buildCommentList(result: StandardCommentResult?) {
                if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 8018, arrayOf(StandardCommentResult::class.java),
                                Void.TYPE).isSupported) {
                    return
                }
                val frameList = ArrayList<Any>()
                appendCommentData(result, frameList)
                // Pictures come from the detailResult captured when loading began, not from the
                // current mParmas.
                appendDetailPicsData(detailResult, frameList)
                // Pairs mData with the new rows; pictures are always placed after the comments.
                invalidateFrame(ListDataHolder(mData, frameList))
            }
        })
    }

    private fun appendDetailPicsData(result: DetailResult?, list: MutableList<Any>) {
        if (PatchProxy.proxy(arrayOf(result, list), this, changeQuickRedirect, false, 8004,
                        arrayOf(DetailResult::class.java, MutableList::class.java), Void.TYPE).isSupported) {
            return
        }
        // The section is skipped only when both detail info and title are empty; with a title but
        // no info, only the heading and spacer are added.
        if (result?.standard?.detailInfo.isNullOrEmpty() && result?.standard?.detailTitle.isNullOrEmpty()) {
            return
        }
        list.add(CommonTitle("详情介绍"))
        if (!result?.standard?.detailInfo.isNullOrEmpty()) {
            list.addAll(result?.standard?.detailInfo!!)
        }
        // Closing spacer of DimenValues.dp15 after the pictures.
        list.add(Space(DimenValues.dp15, -1))
    }

    private fun initColorsCacheAndCheckedFirstItem(result: DetailResult) {
        if (PatchProxy.proxy(arrayOf<Any>(result), this, changeQuickRedirect, false, 8005, arrayOf(DetailResult::class.java),
                        Void.TYPE).isSupported) {
            return
        }
        // Holds the result's own list, so the stamps below change the beans inside the result.
        mAllColors = result.standard?.relations
        if (mAllColors != null && !mAllColors!!.isEmpty()) {
            for (bean in mAllColors!!) {
                bean.localStandardId = result.standard?.standardId
            }
        }
        // Only the first relation is checked; a null or empty list leaves nothing checked.
        mAllColors?.firstOrNull()?.localChecked = true
    }

    private fun appendIngredientData(result: DetailResult?, list: MutableList<Any>) {
        if (PatchProxy.proxy(arrayOf(result, list), this, changeQuickRedirect, false, 8006,
                        arrayOf(DetailResult::class.java, MutableList::class.java), Void.TYPE).isSupported) {
            return
        }
        // A result without ingredient info adds nothing.
        val ingredientInfo = result?.ingredientInfo ?: return
        // The row is added when any of made area, a positive count or effect infos exists; for
        // example, a count of 3 with no area and no effects still adds it.
        if (ingredientInfo.recordation?.madeArea.isNullOrEmpty() && ingredientInfo.ingredientCount <= 0
                && ingredientInfo.effect_infos.isNullOrEmpty()) {
            return
        }
        list.add(ingredientInfo)
    }

    private fun appendCommentData(result: StandardCommentResult?, list: MutableList<Any>) {
        if (PatchProxy.proxy(arrayOf(result, list), this, changeQuickRedirect, false, 8007,
                        arrayOf(StandardCommentResult::class.java, MutableList::class.java), Void.TYPE).isSupported) {
            return
        }
        if (result?.commentList == null || result.commentList!!.isEmpty()) {
            return
        }
        // The title embeds commentCount, so 12 gives 全网口碑（12）, and it carries the whole result for
        // the view-all action.
        list.add(CommentTitle("全网口碑（" + result.commentCount + "）", "", "查看全部", result))
        // Flags the final comment before the list is added, so the last comment row carries the
        // mark.
        result.commentList!!.last().localLast = true
        list.addAll(result.commentList!!)
    }

    fun executeShopCollectAction(shopInfo: ShopInfo) {
        if (PatchProxy.proxy(arrayOf(shopInfo), this, changeQuickRedirect, false, 8008, arrayOf(ShopInfo::class.java),
                        Void.TYPE).isSupported) {
            return
        }
        // Without a network the user gets a toast and no collect request is made.
        if (NetworkUtil.isNetworkNone(viewerActivity)) {
            ToastUtil.show(viewerActivity, R.string.toast_network_none)
            return
        }
        ShopCollectManager.instanceLazy.executeShopCollect(shopInfo)
    }

    fun onIngredienBean(item: IngredientInfoBean, info: Any?) {
        if (PatchProxy.proxy(arrayOf(item, info), this, changeQuickRedirect, false, 8009,
                        arrayOf(IngredientInfoBean::class.java, Any::class.java), Void.TYPE).isSupported) {
            return
        }
        // The relation id comes from mData rather than mParmas; the returned flag is used only for
        // the debug log.
        val handled = IngredientViewHolderModel().onIngredientViewHolderClick(viewerActivity, info, item,
                mData?.standard?.relationId, viewerActivity.pingbackPage)
        if (LogUtil.isDebug()) {
            Log.d("jdoe", "NativeToFlutterActivity onRecyclerViewItemClick StandardColorDetailActivity handled : $handled")
        }
    }

    fun onCommentClick() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8010, arrayOfNulls<Class<*>>(0),
                        Void.TYPE).isSupported) {
            return
        }

        // Missing ids become empty strings, so the request always carries both keys.
        val standardId = mData?.standard?.standardId ?: ""
        val relationId = mData?.standard?.relationId ?:""

        // Routes to the reputation page through the schema manager, passing relation and standard
        // ids and an empty pingbackPage as custom params.
        val request = SchemaRequest()
            .setUrl("detail/people_reputation")
            .setActivity(viewerActivity)
            .setPingbackPage(null as PingbackPage?)
            .addCustormMaps("pingbackPage","")
            .addCustormMaps("relation_id", relationId)
            .addCustormMaps("standard_id", standardId)
        SchemaManager.getInstance().proceed(request)
    }

    /**
     * Builds stat params from mData; missing ids become empty strings, or the redirect's result is
     * returned instead.
     */
    fun statStandardParmas(): StatStandardParmas {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect,
                        false, 8011, arrayOfNulls<Class<*>>(0), StatStandardParmas::class.java)
        if (proxyResult.isSupported) {
            return proxyResult.result as StatStandardParmas
        }
        val relationId = mData?.standard?.relationId ?: ""
        val standardId = mData?.standard?.standardId ?: ""
        return StatStandardParmas().setStandardId(standardId).setRelationId(relationId)
    }

    companion object {
        /**
         * A single static field shared by all instances and passed to every PatchProxy.proxy call
         * above.
         */
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
