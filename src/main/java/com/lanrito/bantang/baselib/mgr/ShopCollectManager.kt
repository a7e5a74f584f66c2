/*
 * Toggles a shop's collected state on the server. The target state is the inverse of the current
 * flag: a null or false isCollect sends true, and true sends false. Each call disposes any pending
 * subscription stored under the same tag hash and stores the new one in the shared
 * CompositeMapDisposable. On success the ShopInfo is updated, a ShopCollectEvent is posted on
 * RxBus and the callback is called, all on the main thread. On failure only the callback hears of
 * it, with code -1, and the ShopInfo keeps its old state.
 */
package com.lanrito.bantang.baselib.mgr

import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.lanrito.bantang.baselib.api.BanTangHttpTask
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Process-wide singleton. It keeps one subscription per request-tag hash, so repeating an
 * identical request replaces the pending one.
 */
class ShopCollectManager private constructor(private var compositeDisposable: CompositeMapDisposable) {
    companion object {

        /**
         * Built on the first access only; SYNCHRONIZED mode makes concurrent first calls share a
         * single instance.
         */
        val instanceLazy: ShopCollectManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ShopCollectManager(CompositeMapDisposable())
        }
    }


    /**
     * @param shopInfo ShopInfo 店铺信息
     * @param callback Callback 处理回调
     */
    fun executeShopCollect(shopInfo: ShopInfo, callback: IDataCallback<ShopCollectResult>? = null) {
        //当前是否已收藏
        val collect = shopInfo.isCollect
        //请求后的收藏状态
        val isCollect = (collect == null || !collect)

        // The tag ends with the target state, so collect and uncollect requests for the same shop
        // use different keys.
        val requestTag = "$shopInfo.shopId$shopInfo.outShopId${shopInfo.platformId}$isCollect"

        //移除相同请求的旧订阅
        compositeDisposable.remove(requestTag.hashCode())

        //收藏编辑
        val disposable = BanTangHttpTask.getShopCollectRequest(shopInfo.shopId, shopInfo.outShopId, shopInfo.platformId.toString(), isCollect)
                .enqueue(ShopCollectResult::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The local state changes only after the server call succeeds, and on the main
                    // thread.
                    shopInfo.isCollect = isCollect

                    // Posted after isCollect is set, so the event copies the new state.
                    RxBus.postEvent(ShopCollectEvent(shopInfo))
                    // The callback runs last, after listeners on RxBus have been told.
                    callback?.onSectionData(it)
                }, Consumer { error ->
                    callback?.onDataFailure(-1, error.localizedMessage)
                })

        // Stored only after subscribe returns. The remove at the start of the next call with the
        // same tag disposes this subscription if it is still running.
        compositeDisposable.add(requestTag.hashCode(),disposable)
    }
}
