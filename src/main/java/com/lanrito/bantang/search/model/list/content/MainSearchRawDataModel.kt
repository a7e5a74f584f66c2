/*
 * Turns a raw search response bean into typed lists when the object is built: the constructor
 * stores the bean and immediately runs the conversion, which fills the public standard, record,
 * brand and category lists. Search entries are routed by their integer "item_type", and each
 * converted bean carries the entry's "rec_type" as a string. An exception during conversion is
 * caught and logged, so the lists can be partly filled.
 */
package com.lanrito.bantang.search.model.list.content

import com.alibaba.fastjson.JSONObject
import com.ex.sdk.java.utils.log.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.bean.remote.list.SearchBantangStandardBean
import com.lanrito.bantang.search.bean.remote.list.SearchMainListBean
import com.lanrito.bantang.search.bean.remote.list.SearchRecordCodeBean
import com.lanrito.bantang.search.bean.remote.list.brand.BrandItemBean
import com.lanrito.bantang.search.bean.remote.list.category.CategoryItemBean

/**
 * The lists are filled only by the private conversion, which runs only from the constructor, so
 * each instance holds one snapshot of its bean.
 */
class MainSearchRawDataModel : Any {
    val brandList: MutableList<BrandItemBean> = ArrayList()
    val cateList: MutableList<CategoryItemBean> = ArrayList<CategoryItemBean>()

    private val mainListBean: SearchMainListBean

    val standardList: MutableList<SearchBantangStandardBean> = ArrayList<SearchBantangStandardBean>()

    val recordCodeList: MutableList<SearchRecordCodeBean> = ArrayList<SearchRecordCodeBean>()

    constructor(mainListBean: SearchMainListBean) {
        this.mainListBean = mainListBean
        transportItemListAsTypedBean()
    }

    /**
     * Converts the raw JSON entries of the response into typed beans.
     * Search items are split by "item_type": 1 is a standard, 2 is a record.
     */
    private fun transportItemListAsTypedBean() {
        // If an installed Robust patch reports the call as supported, the whole conversion is
        // skipped and every list stays empty.
        val ret = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8897, arrayOfNulls<Class<*>>(0), Void.TYPE)
        if (ret.isSupported) {
            return
        }
        try {
            val caseList: List<JSONObject>? = mainListBean.searchList
            if (caseList != null && !caseList.isEmpty()) {
                for (caseItemObj in caseList) {
                    // Only a value that is an Int is routed, so an "item_type" given as a string
                    // such as "1" drops the entry silently; types other than 1 and 2 are ignored
                    // too.
                    val itemType: Any? = caseItemObj.get("item_type")
                    // A "standard" or "record" that is present but not a JSON object makes this
                    // cast throw, which ends the loop and also skips brands and categories.
                    val standard: JSONObject? = caseItemObj.get("standard") as JSONObject?
                    val record: JSONObject? = caseItemObj.get("record") as JSONObject?
                    val recTypeValue: Any? = caseItemObj.get("rec_type")
                    // Any JSON type is stringified, e.g. a numeric 3 becomes "3", while a missing
                    // key stays null.
                    val recType: String? = if (null == recTypeValue) null else recTypeValue.toString()
                    if (itemType is Int) {
                        if (itemType == 1) {
                            if (standard != null) {
                                val itemBean: SearchBantangStandardBean = standard.toJavaObject(SearchBantangStandardBean::class.java)
                                itemBean.localRecType = recType
                                standardList.add(itemBean)
                            }
                        } else if (itemType == 2) {
                            if (record != null) {
                                val itemBean: SearchRecordCodeBean = record.toJavaObject(SearchRecordCodeBean::class.java)
                                recordCodeList.add(itemBean)
                                itemBean.localRecType = recType
                            }
                        }
                    }
                }
            }
            // Brands and categories are converted even when the search list is null or empty, and
            // a null source list just adds nothing.
            val brandItemBeanList: List<JSONObject>? = mainListBean.brandList
            brandItemBeanList?.forEach { itemObject -> brandList.add(itemObject.toJavaObject(BrandItemBean::class.java)) }
            val cateItemBeanList: List<JSONObject>? = mainListBean.cateList
            cateItemBeanList?.forEach { itemObject -> cateList.add(itemObject.toJavaObject(CategoryItemBean::class.java)) }
        } catch (e: Exception) {
            if (Logger.DebugLogger.isEnabled()) {
                Logger.DebugLogger.logError("SearchRawData", e)
            }
        }
    }

    /**
     * The field is shared by all instances and is passed to the PatchProxy check in the
     * conversion.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
