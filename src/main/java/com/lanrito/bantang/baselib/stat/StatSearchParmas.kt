/*
 * Holds search tracking parameters (word, sub-words, type and a filter map) that callers build
 * through chained setters, each returning this, and then copy into an outgoing map with joinMap or
 * pass between components as a Parcelable. The filter setters call checkFilterMap first, so
 * searchFilter is created on first use before any put. writeToParcel and the private creator share
 * one fixed field order, using 1/0 presence flags for the nullable searchType and searchFilter, so
 * the two must change together.
 */
package com.lanrito.bantang.baselib.stat

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField

/**
 * 描述: 埋点里的搜索参数对象
 */
class StatSearchParmas (
    @JSONField(name = "search_word")
     var searchWord : String? = null
    ,@JSONField(name = "search_sub_word")
     var searchSubWord : MutableList<String> = ArrayList()
    ,@JSONField(name = "search_type")
     var searchType : Int? = null
    ,@JSONField(name = "search_filter")
     var searchFilter : HashMap<String, Any>? = null
) : Parcelable {

    /**
     * A null argument keeps the current sub-words instead of clearing them, and a non-null list is
     * stored by reference, so later appends also change the caller's list.
     */
    fun setSearchSubWord(
        searchSubWord: MutableList<String>?
    ):StatSearchParmas {
        if(searchSubWord != null){
            this.searchSubWord = searchSubWord
        }
        return this
    }

    fun setSearchWord(
        searchWord: String?
    ):StatSearchParmas {
        this.searchWord = searchWord
        return this
    }

    /**
     * Appends to whatever list is held, which may be one handed in through setSearchSubWord.
     */
    fun appendSearchSubWord(
        searchSubWord: String
    ):StatSearchParmas {
        this.searchSubWord.add(searchSubWord)
        return this
    }

    fun setAllAffects(
        allAffects: List<Int>
    ): StatSearchParmas{
        checkFilterMap()
        // Each filter setter writes one fixed key, so calling it again overwrites the earlier
        // value.
        searchFilter!!.put("all_affects", allAffects)
        return this
    }

    fun setBrandIds(
        brandIds: List<Int>
    ): StatSearchParmas {
        checkFilterMap()
        searchFilter!!.put("brand_ids", brandIds)
        return this
    }

    fun setPriceRanges(
        priceRanges: JSONObject?
    ): StatSearchParmas {
        checkFilterMap()
        // The map is created even when priceRanges is null, and any earlier price_ranges entry
        // stays in place.
        if (null != priceRanges)
            searchFilter!!.put("price_ranges", priceRanges)
        return this
    }

    fun setSafeRisks(
        safeRisks: List<Int>
    ): StatSearchParmas {
        checkFilterMap()
        searchFilter!!.put("safe_risks", safeRisks)
        return this
    }

    fun setSortType(
        sortType: Int
    ): StatSearchParmas {
        checkFilterMap()
        searchFilter!!.put("sort_type", sortType)
        return this
    }

    fun setSubcateIds(
        subcateIds: List<Int>
    ): StatSearchParmas {
        checkFilterMap()
        searchFilter!!.put("subcate_ids", subcateIds)
        return this
    }

    /**
     * Shares the map with the fixed-key setters, so a key such as sort_type passed here overwrites
     * their entry.
     */
    fun setExtendField(
        key: String,
        value: String
    ): StatSearchParmas {
        checkFilterMap()
        searchFilter!!.put(key, value)
        return this
    }

    //确保第一次使用 searchFilter 时不是空,提升编码体验
    fun checkFilterMap() {
        if (null == searchFilter) {
            searchFilter = HashMap()
        }
    }

    /**
     * With searchWord and searchType both null and no sub-words, the map gets "search_word" = ""
     * and "search_type" = 0, and "search_sub_word" is not added; empty or null filters are
     * likewise skipped.
     */
    fun joinMap(map: HashMap<String, Any>?): StatSearchParmas{
        map?.let {
            it["search_word"] = searchWord ?: ""
            it["search_type"] = searchType ?: 0
            searchSubWord?.let {
                if (it.isNotEmpty()) {
                    map["search_sub_word"] = searchSubWord
                }
            }
            searchFilter?.let {
                if (it.isNotEmpty()) {
                    // The live filter map is inserted rather than a copy, so later filter setters
                    // also change the joined map.
                    map["search_filter"] = searchFilter!!
                }
            }
        }
        return this
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the reads in SearchParmasCreator exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(searchWord)
        parcel.writeStringList(searchSubWord)
        if (searchType != null) {
            parcel.writeInt(1)
            parcel.writeInt(searchType!!)
        } else {
            parcel.writeInt(0)
        }
        if (searchFilter != null) {
            parcel.writeInt(1)
            // The entry count goes first so the reader knows how many key/value pairs follow. Each
            // value must be a type Parcel.writeValue accepts, or the write fails at runtime.
            parcel.writeInt(searchFilter!!.size)
            for ((key, value) in searchFilter!!) {
                parcel.writeString(key)
                parcel.writeValue(value)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StatSearchParmas> = SearchParmasCreator()
    }

}

/**
 * Rebuilds an instance by reading fields in the same order writeToParcel wrote them.
 */
private class SearchParmasCreator : Parcelable.Creator<StatSearchParmas> {
    override fun createFromParcel(parcel: Parcel): StatSearchParmas {
        val StatSearchParmas: StatSearchParmas
        val attributeCount: Int
        val searchWord : String?
        val searchSubWord : MutableList<String>
        val searchType : Int?
        val searchFilter : HashMap<String, Any>?

        searchWord = parcel.readString()
        searchSubWord = parcel.createStringArrayList()
        // A 0 flag means searchType was null and no int value follows.
        searchType = if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        }
        searchFilter = if (parcel.readInt() != 0) {
            attributeCount = parcel.readInt()
            // Presized to the entry count that was written before the pairs.
            val attributes = HashMap<String, Any>(attributeCount)
            for (i in 0 until attributeCount) {
                attributes[parcel.readString()] = parcel.readValue(Any::class.java.classLoader)
            }
            attributes
        } else {
            null
        }
        StatSearchParmas = StatSearchParmas(searchWord, searchSubWord, searchType, searchFilter)

        return StatSearchParmas

    }

    override fun newArray(size: Int): Array<StatSearchParmas?> {
        return arrayOfNulls(size)
    }
}
