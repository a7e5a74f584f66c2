/*
 * Runs the GET request for product detail data and passes the parsed ProductDetail, or an error,
 * to an IDataCallback on the Android main thread. Each request is kept in a field, so a later
 * executeProductDetail or release can cancel one that is still running.
 */
package com.lanrito.bantang.detail.page.product.detail

import com.ex.sdk.android.network.http.model.HttpMethod
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.detail.common.bean.ProductDetail
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * 商品详情页Moduler
 * 请求操作逻辑类
 */
class ProductDetailModuler {

    /* 数据Request:获取商品详情页数据Request */
    private var productDetailRequest: BanTangGeminiRequest? = null

    /* 设置商品详情页数据Request */
    private fun setProductDetailRequest(request: BanTangGeminiRequest?) {
        productDetailRequest = request
    }

    /* 关闭商品详情页数据Request */
    private fun abortProductDetailRequest() {
        productDetailRequest?.let {
            // The field is cleared only when the request was still running. A finished request
            // stays referenced until the next setProductDetailRequest replaces it.
            if (it.isRunning) {
                it.cancelRequest()
                productDetailRequest = null
            }
        }
    }

    /**
     * 执行请求:商品详情页数据
     */
    fun executeProductDetail(itemId: String, platformId: String, province: String, city: String, skuId: String?, callback: IDataCallback<ProductDetail>) {
        // Cancels a still-running earlier request first, so at most one detail request is tracked
        // at a time.
        abortProductDetailRequest()

        val client: BanTangGeminiRequest = BanTangGeminiRequest().apply {
            setHttpMethod(HttpMethod.GET)
            setUrlPath("bantang/coupon/detail")
            addParam("item_id", itemId)
            addParam("platform_id", platformId)
            addParam("to_province", province)
            addParam("to_city", city)
            addParam("sku_id", skuId)

            // The response is parsed as ProductDetail, and observeOn moves both consumers to the
            // main thread. Any error is reported with code -1 and the throwable's localized
            // message.
            enqueue(ProductDetail::class.java).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<ProductDetail> { callback.onSectionData(it) },
                    Consumer<Throwable> { callback.onDataFailure(-1, it.localizedMessage) })
        }
        setProductDetailRequest(client)
    }


    /**
     * 请求:收藏店铺Request
     */
    private var shopCollectRequest: BanTangGeminiRequest? = null

    /* 关闭收藏店铺Request */
    private fun abortShopCollectRequest() {
        shopCollectRequest?.let {
            if (it.isRunning) {
                it.cancelRequest()
                shopCollectRequest = null
            }
        }
    }


    /**
     * Cancels whichever tracked request is still running. A null or finished request is left
     * alone.
     */
    fun release() {
        /* 关闭商品详情页数据Request */
        abortProductDetailRequest()
        /* 关闭收藏店铺Request */
        abortShopCollectRequest()
    }

}
