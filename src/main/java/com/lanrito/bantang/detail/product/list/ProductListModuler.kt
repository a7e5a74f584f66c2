/*
 * Requests one page of the price-comparison list. A GET to the compare-list path carries the
 * caller's params plus page and pagesize, and the result is handed to the IDataCallback on the
 * Android main thread. The returned Disposable lets the caller cancel the request.
 */
package com.lanrito.bantang.detail.product.list

import com.ex.sdk.android.network.http.model.HttpMethod
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.detail.common.bean.ProductPriceList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ProductListModuler {

    /**
     * 获取比价列表
     */
    fun executePriceListDetail(page: Int, pageSize: Int, params: HashMap<String, Any>, callback: IDataCallback<ProductPriceList>): Disposable {
        return BanTangGeminiRequest().setHttpMethod(HttpMethod.GET).addParams(params).addParam("page", page).addParam("pagesize", pageSize)
                .setUrlPath("bantang/coupon/comparelistv2").enqueue(ProductPriceList::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    callback.onSectionData(it)
                }, {
                    // Every failure is reported with the fixed code -1 and the exception's
                    // localized message, which can be null.
                    callback.onDataFailure(-1, it.localizedMessage)
                })
    }

}
