/*
 * Serves search suggestions for typed input. Each call disposes the previous request, issues a GET
 * with the input as the query, and returns a stream. That stream first emits an empty suggestion
 * list, then the mapped server result. The mapper turns every returned word into an item that
 * carries the input word and the response's stid.
 */
package com.lanrito.bantang.search.repo

import com.ex.sdk.android.network.http.model.HttpMethod
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.search.bean.remote.suggest.SearchSuggestListBean
import com.lanrito.bantang.search.model.suggest.SuggestItemModel
import com.lanrito.bantang.search.model.suggest.SuggestListModel
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * **FileName:** com.lanrito.bantang.search.repo.SearchSuggestListRepo
 */
class SearchSuggestListRepo {


    /**
     * Starts as a blank request so the first call has an existing instance to dispose.
     */
    private var request: BanTangGeminiRequest = BanTangGeminiRequest()

    fun createSuggestListDataFlow(inputWord: String): Observable<SuggestListModel> {

        // The older request is disposed before being replaced, so this field only ever holds the
        // request for the latest input.
        request.dispose()
        request = BanTangGeminiRequest().setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/sug/list")
                .addParam("q", inputWord)
        return request.enqueue(SearchSuggestListBean::class.java)
                .map(SuggestListMapper(inputWord))
                .startWith(SuggestListModel(suggestItemModelList = mutableListOf()))
    }

    /**
     * 联想搜索数据转换
     */
    class SuggestListMapper(private val inputWord: String) : Function<SearchSuggestListBean, SuggestListModel> {

        override fun apply(t: SearchSuggestListBean): SuggestListModel {
            val wordList = mutableListOf<SuggestItemModel>()
            val list = t.list
            // A null or empty list yields an empty model. A missing word or stid becomes an empty
            // string.
            if (list != null && list.isNotEmpty()) {
                t.list?.forEach {
                    wordList.add(SuggestItemModel(inputWord, it.word ?: "", t.stid ?: ""))
                }
            }
            return SuggestListModel(suggestItemModelList = wordList)
        }
    }
}
