/*
 * Keeps the comparison list's current filter params and turns them into request query values.
 * loadFilter stores the params and pushes the same object to observers of getFilterLiveData.
 * filterParams is rebuilt from productListParams on every read, so it always matches the latest
 * loadFilter.
 */
package com.lanrito.bantang.detail.product.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 比价列表的筛选状态：页面与筛选抽屉共用一份入参，每次 loadFilter 通知列表重新拉取
 */
class ProductListFilterViewModel : ViewModel() {
    private val filterLiveData = MutableLiveData<ProductListParams?>()

    var productListParams: ProductListParams? = null

    /** 比价接口（bantang/coupon/comparelistv2）的筛选参数：色号、平台、价格排序、抽屉的条件 */
    val filterParams: HashMap<String, Any>
        get() {
            val params = HashMap<String, Any>()
            // relation_id is always sent, as an empty string before any params are loaded.
            params["relation_id"] = productListParams?.relation_id ?: ""
            // no platform, no sort: left out, as the standard page's request leaves out empty values
            productListParams?.platform?.takeIf { it.isNotEmpty() }?.let { params["p"] = it }
            // Only ascending order is ever sent; false leaves price_sort out of the map.
            if (productListParams?.priceSort == true) params["price_sort"] = "asc"
            productListParams?.discount?.let { params["discount_filter"] = it }
            productListParams?.shopType?.let { params["shop_type"] = it }
            productListParams?.serviceType?.let { params["deliver_insurance"] = it }
            return params
        }

    fun loadFilter(params: ProductListParams) {
        productListParams = params
        filterLiveData.value = params
    }

    fun getFilterLiveData(): LiveData<ProductListParams?> {
        return filterLiveData
    }
}
