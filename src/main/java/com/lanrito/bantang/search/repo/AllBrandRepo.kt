/*
 * Loads the full brand list once, caches it sorted and split into letter sections, and serves
 * filtering and selection from that cache. createAllBrandListDataFlow fetches only while the cache
 * is empty. Its chain converts the response, sorts it by first letter, and inserts a header model
 * before each new letter while recording that header's position in a letter map. It then restores
 * selected flags from the page params. findIndexPosition, getLetterIndexArray and filter all read
 * the letter map, so they only give useful results after a load has run; selection lives in a
 * separate set of model instances.
 */
package com.lanrito.bantang.search.repo

import com.ex.sdk.android.network.http.model.HttpMethod
import com.github.promeg.pinyinhelper.Pinyin
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.search.bean.remote.list.brand.SearchAllBrandItemBean
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemIndexModel
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel
import com.lanrito.bantang.search.params.AllBrandPageParams
import com.lanrito.bantang.search.util.getFirstLetter
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * @类描述：所有品牌Repository
 */
class AllBrandRepo {

    //所有品牌缓存数据
    private val mCachedBrandModelList = mutableListOf<SearchBrandItemModel>()
    //品牌字母缓存index
    private val mCachedLetterDispatchModelMap = mutableMapOf<String, Int>()
    //当前过滤的品牌
    private val mFilterBrandModelList = mutableListOf<SearchBrandItemModel>()
    //已选择的品牌
    private val mSelectedModelSet = mutableSetOf<SearchBrandItemModel>()

    /** 创建品牌数据源 */
    fun createAllBrandListDataFlow(allBrandPageParams: AllBrandPageParams): Observable<List<SearchBrandItemModel>> {
        // An empty cache counts as dirty, so a load that produced no brands is tried again on the
        // next call.
        if (isCachedDirty()) {
            return BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/search/getBrandList")
                .enqueue(SearchAllBrandItemBean::class.java)
                .observeOn(Schedulers.io())
                .map(toBrandModelList())
                .onErrorReturnItem(mutableListOf())
                .map(getCachedList())
                .map(sortAndIndexBrands())
                .doOnNext(selectedBrandsCallBack(allBrandPageParams))
                .onErrorReturnItem(mutableListOf())
        }
        // The cached list goes out as the same mutable instance, and selection from the page
        // params is not reapplied on this path.
        return Observable.just(mCachedBrandModelList)
    }

    /** 判断缓存是否失效 */
    private fun isCachedDirty(): Boolean {
        return mCachedBrandModelList.isEmpty()
    }

    /** 选择当前品牌 */
    fun updateSelected(item: SearchBrandItemModel) {
        //追加到选中列表
        if (item.selected) {
            // Membership follows the item's own selected flag; add and remove match items by the
            // model's equality.
            mSelectedModelSet.add(item)
        } else {
            mSelectedModelSet.remove(item)
        }
    }

    /**
     * 获取已选品牌数据
     */
    fun getSelectedList(): List<SearchBrandItemModel> {
        return mSelectedModelSet.toList()
    }

    /** 清除所有已选品牌 */
    fun clearSelected() {
        // Flags are reset first because the set holds the same instances that sit in the cached
        // list, so those rows stop reading as selected.
        mSelectedModelSet.forEach {
            it.selected = false
        }
        mSelectedModelSet.clear()
    }

    /** 查找字母匹配index */
    fun findIndexPosition(letter: String): Int {
        // A letter with no header falls back to position 0.
        return mCachedLetterDispatchModelMap[letter] ?: 0
    }

    /** 获取字母索引列表 */
    fun getLetterIndexArray(): List<String> {
        // mutableMapOf keeps insertion order, and letters are inserted while walking the sorted
        // list, so the keys come out in sorted order.
        return mCachedLetterDispatchModelMap.keys.toList()
    }

    /** creator-数据流转换 将SearchAllBrandItemBean转化为[SearchBrandItemModel]数据 */
    private fun toBrandModelList() = Function<SearchAllBrandItemBean, MutableList<SearchBrandItemModel>> {
        //避免重复添加数据
        if (mCachedBrandModelList.isNotEmpty()) {
            mCachedBrandModelList.clear()
        }
        //创建对应的品牌数据流
        it.listData?.takeIf { it.isNotEmpty() }?.let { listData ->
            mCachedBrandModelList += listData.map { bean ->
                SearchBrandItemModel(
                    brandNameChinese = bean.brandName ?: "",
                    brandNameEnglish = bean.englishBrandName ?: "",
                    brandIdentity = bean.brandId ?: 0
                )
            }
        }
        // A missing name becomes an empty string and a missing id becomes 0; a null or empty
        // listData leaves the cache empty.
        mCachedBrandModelList
    }

    /** creator-数据流转换 将[SearchBrandItemModel]数据转化为其它数据 */
    private fun getCachedList() = Function<MutableList<SearchBrandItemModel>, MutableList<SearchBrandItemModel>> { getCachedList(it) }

    /**
     * The input is ignored, so after the preceding onErrorReturnItem a failed request yields
     * whatever the cache holds instead of the fallback list.
     */
    private fun getCachedList(list: List<SearchBrandItemModel>): MutableList<SearchBrandItemModel> {
        return mCachedBrandModelList
    }

    /** creator-数据流转换 排序并且添加分类索引[SearchBrandItemIndexModel]数据 */
    private fun sortAndIndexBrands() = Function<MutableList<SearchBrandItemModel>, List<SearchBrandItemModel>> { sortAndIndexBrands(it) }

    /**
     * Example: with first letters A, B, A, the sort gives A1, A2, B1 and the rebuilt list is
     * [hdrA, A1, A2, hdrB, B1], with A→0 and B→3.
     */
    private fun sortAndIndexBrands(list: MutableList<SearchBrandItemModel>): List<SearchBrandItemModel> {
        //对列表数据进行排序
        list.sortWith(ItemComparator())
        //新生列表
        val renewList = mutableListOf<SearchBrandItemModel>()
        list.forEachIndexed { _, model ->
            //获取首字母
            val starterChar = model.brandNameChinese.getFirstLetter()
            //检测当前是否存在相同的分类索引,如果不存在,则追加一个分类头部
            if (mCachedLetterDispatchModelMap[starterChar.toString()] == null) {
                val categoryItemModel = SearchBrandItemIndexModel(starterChar.toString())
                renewList.add(categoryItemModel)
                //记录当前的位置(或者该位置之上)
                mCachedLetterDispatchModelMap[starterChar.toString()] = renewList.size - 1
            }
            //追加一条品牌数据
            renewList.add(model)
        }
        // list is the cache itself, so the rebuilt sequence is copied back only after the walk
        // over it has finished.
        mCachedBrandModelList.clear()
        mCachedBrandModelList.addAll(renewList)
        return mCachedBrandModelList
    }

    /** observer-订阅者 [Observable.observeOn]之后回调 */
    private fun selectedBrandsCallBack(allBrandPageParams: AllBrandPageParams) =
        Consumer<List<SearchBrandItemModel>> { updateSelectedFromList(it, allBrandPageParams) }

    /**
     * Params entries are matched with indexOf (equality), so they may be different instances; the
     * loaded list's own instance takes the flag and goes into the set. Entries that are not found
     * are dropped.
     */
    private fun updateSelectedFromList(list: List<SearchBrandItemModel>, allBrandPageParams: AllBrandPageParams) {
        if (list.isNotEmpty()) {
            val selectedList = mutableListOf<SearchBrandItemModel>()
            selectedList.addAll(allBrandPageParams.selectedModelList)
            while (selectedList.isNotEmpty()) {
                val item = selectedList.removeAt(0)
                val index = list.indexOf(item)
                if (index != -1) {
                    val theItem = list[index]
                    //更新已选择列表状态
                    theItem.selected = item.selected
                    mSelectedModelSet.add(theItem)
                }
            }
        }
    }

    /** 过滤逻辑 */
    fun filter(inputText: String): Observable<List<SearchBrandItemModel>> {
        return Observable.just(inputText)
            .observeOn(Schedulers.computation())
            .map {
                // Blank input returns the whole cache, headers included.
                if (inputText.isBlank()) {
                    mCachedBrandModelList
                } else {
                    val filteredList = mutableListOf<SearchBrandItemModel>()
                    val firstLetter = inputText.getFirstLetter()
                    //当前字母的起始index
                    val startIntervalIndex = mCachedLetterDispatchModelMap[firstLetter.toString()] ?: -1
                    //下一个字母的起始index
                    val endIntervalIndex = mCachedLetterDispatchModelMap[(firstLetter + 1).toString()] ?: mCachedBrandModelList.lastIndex
                    // Filtering runs only when this letter has a header position. The loop covers
                    // this letter's header through the next letter's header (or the list end).
                    if (startIntervalIndex != -1 && endIntervalIndex != -1 && startIntervalIndex < endIntervalIndex && startIntervalIndex <= endIntervalIndex) {
                        //遍历当前区域筛选符合条件数据
                        for (i in startIntervalIndex..endIntervalIndex) {
                            val model = mCachedBrandModelList[i]
                            if (model.brandNameChinese.contains(inputText)) {
                                filteredList.add(model)
                            } else {
                                //拼音匹配
                                val inputEnglish = Pinyin.toPinyin(inputText, "").uppercase()
                                val formativeEnglish = Pinyin.toPinyin(model.brandNameChinese, "")
                                // The input's pinyin is upper-cased, while the name's pinyin is
                                // used as Pinyin.toPinyin returns it.
                                if (formativeEnglish.contains(inputEnglish)) {
                                    filteredList.add(model)
                                }
                            }
                        }
                    }
                    // The same list instance is refilled on every call, so a later filter changes
                    // a result an earlier subscriber already received.
                    mFilterBrandModelList.clear()
                    mFilterBrandModelList.addAll(filteredList)
                    mFilterBrandModelList
                }
            }
    }

    /** 列表排序 */
    class ItemComparator : Comparator<SearchBrandItemModel> {
        override fun compare(o1: SearchBrandItemModel?, o2: SearchBrandItemModel?): Int {
            val letter1 = (o1?.brandNameChinese ?: "").getFirstLetter()
            val letter2 = (o2?.brandNameChinese ?: "").getFirstLetter()
            // Only first letters are compared, and a null item counts as an empty name.
            // Same-letter brands tie, and the stable sortWith keeps them in response order.
            return letter1 - letter2
        }
    }

}
