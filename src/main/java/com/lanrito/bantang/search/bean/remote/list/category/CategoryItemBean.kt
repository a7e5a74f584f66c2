/*
 * Represents one category parsed by fastjson from JSON, with its subcategories nested in children
 * as more instances of the same class. toSearchRecTagItemModel turns a node into a
 * SearchRecTagsItemModel that also carries the bean itself. equals identifies a category by cateId
 * alone, while hashCode also mixes in cateName.
 */
package com.lanrito.bantang.search.bean.remote.list.category

import com.alibaba.fastjson.annotation.JSONField
import com.ex.sdk.android.utils.proguard.IKeepSource
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.model.list.content.SearchRecTagsItemModel

class CategoryItemBean : IKeepSource {
    @JSONField(name = "cate_id")
    var cateId: Int? = 0
    @JSONField(name = "cate_name")
    var cateName: String? = ""
    @JSONField(name = "pid")
    var pid: Int? = 0
    @JSONField(alternateNames = ["pic"])
    var pic: String? = ""
    @JSONField(name = "children")
    var children: List<CategoryItemBean>? = emptyList()

    var isSelect = false

    fun toSearchRecTagItemModel(pos: Int = -1): SearchRecTagsItemModel {
        val patchProxyResult = PatchProxy.proxy(arrayOf(pos), this, changeQuickRedirect, false, 8832, arrayOf(Int::class.javaPrimitiveType!!), SearchRecTagsItemModel::class.java)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as SearchRecTagsItemModel
        }
        // A null cateId is passed as 0, pos defaults to -1 when the caller gives none, and the
        // bean itself is passed along.
        return SearchRecTagsItemModel(
                this.pic,
                this.cateName,
                "",
                cateId ?: 0,
                this,
                pos,
                1)
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 8834, arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType!!)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is CategoryItemBean) return false
        // Two beans with the same cateId are equal even when their names or children differ, and
        // two null cateIds are also equal.
        return (this.cateId == other.cateId)
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 8835, arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType!!)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Calls hashCode on a nullable Int, which yields 0 for null; for example, cateId 3 with a
        // null cateName gives 3.
        var result = cateId.hashCode()
        result = result + (cateName?.hashCode() ?: 0)
        return result
    }

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
