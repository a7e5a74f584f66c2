/*
 * Opens JD pages through the Kepler SDK, either from a promotion link or from a JD item id. Both
 * paths build a KeplerAttachParameter with the fixed positionId, add subUnionId and customer info
 * only when they are non-empty, and then hand it to the Kepler web view service together with a
 * no-op OpenAppAction. Every method first offers the call to PatchProxy while changeQuickRedirect
 * is set, and returns early if the patch handles it. openJDDetailPage delegates to openJDByItemId
 * with an empty unid, so subUnionId is never sent on the item-id route.
 */
package com.lanrito.bantang.baselib.track.jingdong

import android.app.Activity
import android.util.Log
import com.ex.sdk.android.device.PackageUtil
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.text.TextUtil
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * @desc 京东跟踪管理
 */
object JdBuyTrackManager{

    /**
     * Shared by all methods of this object. While it is null, the PatchProxy checks are skipped
     * and each method runs its own body.
     */
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Sent as the positionId attach parameter on both the promotion-link and the item-id routes.
     */
    private const val DEFAULT_PID = "YOUR_KEPLER_POSITION_ID"

    /**
     * Passed to every native Kepler open call. Its onStatus is empty, so status reports from the
     * SDK are dropped.
     */
    private val openAppAction: OpenAppAction = EmptyOpenAppAction


    /**
     * 通过推广链接唤起京东，调用成功返回 true
     */
    fun openTrackUrl2App(activity: Activity, trackUrl: String, customerInfo: String, unid: String = ""): Boolean {
        // When a redirect is installed, the call is first offered to PatchProxy. If the result
        // reports isSupported, its result is returned and the body below does not run.
        if(changeQuickRedirect != null){
            // The argument values and their class array follow this method's four parameters in
            // order. The return class is Boolean to match the cast below.
            val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(activity, trackUrl, customerInfo, unid),
                this,
                changeQuickRedirect,
                false,
                6612,
                arrayOf(
                    Activity::class.java,
                    String::class.java, String::class.java, String::class.java
                ),
                Boolean::class.java
            )
            if(proxyResult.isSupported){
                return proxyResult.result as Boolean
            }
        }

        // Any exception thrown while building the parameters or calling Kepler is swallowed and
        // becomes a false return.
        try {
            val param = KeplerAttachParameter()
            // 开普勒分配的 positionId
            param.putKeplerAttachParameter("positionId", DEFAULT_PID)

            // 渠道推广id，为空时不设置
            if (!TextUtil.isEmpty(unid)) {
                // With the default unid of "", this key is left out of the attach parameters.
                param.putKeplerAttachParameter("subUnionId", unid)
            }
            /**
             * @desc 设置订单客户信息
             */
            if(!TextUtil.isEmpty(customerInfo)){
                param.setCustomerInfo(customerInfo)
            }
            // showInfo and the raw customerInfo are logged only when DebugLogger reports debug
            // mode.
            if(DebugLogger.isDebug()) {
                Log.d("SqkbTrack", "JDBuyTrackMgr openTrackUrl2App track showInfo : " + param.showInfo +", customerInfo : "+customerInfo+" !")
            }

            // 通过url唤起京东页面
            KeplerApiManager.getWebViewService().openJDUrlPage(trackUrl, param, activity, openAppAction, 15);
            // True only means the Kepler call returned without throwing, not that JD actually
            // opened.
            return true
        } catch (e: Exception){
            // 唤起失败时返回 false
        }

        // Reached only through the catch block above.
        return false
    }

    /*
     * @desc 根据京东商品ID打开详情页
     */
    fun openJDDetailPage(activity: Activity, itemId: String, customerInfo: String){
        if(changeQuickRedirect != null){
            val proxyResult = PatchProxy.proxy(
                arrayOf<Any>(activity, itemId, customerInfo),
                this,
                changeQuickRedirect,
                false,
                6614,
                arrayOf(
                    Activity::class.java,
                    String::class.java, String::class.java
                ),
                Void.TYPE
            )
            if(proxyResult.isSupported){
                return
            }
        }

        // The empty unid means subUnionId is not set on this route.
        openJDByItemId(activity, itemId, "", customerInfo)
    }

    /*
     * @param itemId   京东商品ID,
     * @param unid  京东渠道推广id
     * @param customerInfo 订单客户信息
     * @desc 根据京东商品ID打开京东详情页
     */
    private fun openJDByItemId(activity: Activity, itemId: String, unid: String, customerInfo: String){
        if(changeQuickRedirect != null){
            val proxyResult = PatchProxy.proxy(
                arrayOf<Any>(activity, itemId, unid, customerInfo),
                this,
                changeQuickRedirect,
                false,
                6615,
                arrayOf(
                    Activity::class.java,
                    String::class.java, String::class.java, String::class.java
                ),
                Void.TYPE
            )
            if(proxyResult.isSupported){
                return
            }
        }

        // This catches Throwable, so errors as well as exceptions are printed here, and the caller
        // gets no signal of failure.
        try {
            val param = KeplerAttachParameter()
            param.putKeplerAttachParameter("positionId", DEFAULT_PID)
            if (!TextUtil.isEmpty(unid)) {
                param.putKeplerAttachParameter("subUnionId", unid)
            }

            /**
             * @desc 设置订单客户信息
             */
            if(!TextUtil.isEmpty(customerInfo)){
                param.setCustomerInfo(customerInfo)
            }
            if(DebugLogger.isDebug()) {
                Log.d("SqkbTrack", "JDBuyTrackMgr openJDByItemId track showInfo : " + param.getShowInfo())
            }

            // The native detail page is used when the JD app is installed, and the H5 page
            // otherwise. The H5 call receives neither the activity nor the OpenAppAction.
            if (PackageUtil.isInstallJingDong(activity)) {
                // 已安装京东时通过原生页面打开商品详情页
                KeplerApiManager.getWebViewService().openItemDetailsPage(
                    itemId,
                    param,
                    activity, openAppAction, 15
                )
            } else {
                if (KeplerApiManager.getWebViewService() != null) {
                    // 否则通过H5页面打开商品详情页
                    KeplerApiManager.getWebViewService().openItemDetailsWebViewPage(
                        itemId,
                        param
                    );
                }
            }
        } catch (e: Throwable){
            e.printStackTrace();
        }
    }

    /**
     * 空实现的 OpenAppAction 回调
     */
    private object EmptyOpenAppAction : OpenAppAction {
        override fun onStatus(status: Int) {
        }
    }
}
