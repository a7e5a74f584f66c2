/*
 * Handles the result of a shop collect request sent from ShopCollectFra's swipe action, using the
 * activity, fragment, shop and data position captured when the request was made. On success it has
 * the fragment remove that shop and shows a success toast. On failure it runs the base handling,
 * then shows a retry toast.
 */
package com.lanrito.bantang.page.collect.shop

import androidx.fragment.app.FragmentActivity
import com.ex.sdk.android.toast.ToastUtil
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.frame.mvp.base.SimpleDataCallback
import com.lanrito.bantang.baselib.mgr.ShopCollectResult

class CollectCallback : SimpleDataCallback<ShopCollectResult> {

    private var activity: FragmentActivity
    private var fra: ShopCollectFra
    private var info: ShopInfo
    private var position: Int

    constructor(activity: FragmentActivity,
                fra: ShopCollectFra,
                info: ShopInfo, position: Int) {
        this.activity = activity
        this.fra = fra
        this.info = info
        this.position = position
    }

    override fun onSectionData(data: ShopCollectResult) {
        // The position is the one from the click, and it is passed along only for the removal
        // tracking.
        fra.invalteRemoveShop(position, info)
        ToastUtil.show(activity, "取消成功")
    }

    override fun onDataFailure(code: Int, msg: String?) {
        super.onDataFailure(code, msg)
        ToastUtil.show(activity, "取消失败，请稍后重试")
    }
}
