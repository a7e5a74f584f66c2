/*
 * Brand bean whose identity is brandId alone. It is turned into the filter model or into a
 * recommended tag as needed.
 */
package com.lanrito.bantang.search.bean.remote.list.brand

import com.alibaba.fastjson.annotation.JSONField
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel
import com.lanrito.bantang.search.model.list.content.SearchRecTagsItemModel

/**
 * 品牌：筛选项、推荐品牌标签与全部品牌列表共用
 */
class BrandItemBean {
    @JSONField(name = "brand_id")
    var brandId: Int? = 0
    @JSONField(name = "brand_name")
    var brandName: String? = ""
    @JSONField(name = "brand_name_en")
    var englishBrandName: String? = ""
    @JSONField(name = "brand_logo")
    var brandLogo: String? = ""
    /**
     * Excluded from JSON in both directions, so the selection lives only on this object.
     */
    @JSONField(serialize = false, deserialize = false)
    var isSelect = false

    fun toSearchBrandItemModel(): SearchBrandItemModel {
        return SearchBrandItemModel(brandName ?: "", englishBrandName ?: "", brandId ?: 0, isSelect)
    }

    fun toSearchRecTagItemModel(pos: Int = -1): SearchRecTagsItemModel {
        // Passing empty words makes the tag's subWords fall back to brandName. Type 0 marks a
        // brand, and pos defaults to -1.
        return SearchRecTagsItemModel(brandLogo, brandName, "", brandId ?: 0, this, pos, 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrandItemBean) return false
        // Equality and hash use brandId only. A bean from another list with the same id matches in
        // contains, indexOf or a set, whatever its name or isSelect. Two null ids are equal.
        return brandId == other.brandId
    }

    override fun hashCode(): Int {
        return brandId.hashCode()
    }
}
