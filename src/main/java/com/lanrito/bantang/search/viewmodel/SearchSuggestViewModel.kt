/*
 * Turns typed input into suggestion lists. Each refresh subscribes to the repo's stream for that
 * word and posts the converted adapter list to one shared MediatorLiveData, which the UI gets from
 * bindSuggestListLiveDataObserver. Every call replaces the stored Disposable, so abortTask cancels
 * only the most recent request.
 */
package com.lanrito.bantang.search.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import com.ex.sdk.android.frame.rx.observer.BaseObserver
import com.lanrito.bantang.search.SearchApplicationDelegate
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.suggest.SuggestListModel
import com.lanrito.bantang.search.repo.SearchSuggestListRepo
import io.reactivex.disposables.Disposable

class SearchSuggestViewModel @JvmOverloads constructor(
    application: Application = SearchApplicationDelegate.getAppContext()
) : AndroidViewModel(application) {
    private val mediatorLiveData = MediatorLiveData<MutableList<BaseSearchModel>>()  // 实际封装着每次请求的结果
    private val mSuggestListRepo: SearchSuggestListRepo = SearchSuggestListRepo()
    private var mDisposable: Disposable? = null
    /**
     * This is set only when a result arrives, so it holds the word of the last answered request,
     * not the last one sent.
     */
    private var lastSearchSugWords: String = ""

    fun bindSuggestListLiveDataObserver(): MediatorLiveData<MutableList<BaseSearchModel>> {
        return mediatorLiveData
    }

    /**
     * 加载SuggestList的数据
     */
    fun performRefreshSuggestList(inputWord: String) {
        mSuggestListRepo.createSuggestListDataFlow(inputWord)
            .subscribe(object : BaseObserver<SuggestListModel>() {
                override fun doSubscribe(disposable: Disposable) {
                    mDisposable = disposable
                }

                override fun doNext(t: SuggestListModel) {
                    lastSearchSugWords = inputWord
                    // No observeOn is applied here, so postValue is used to hand the list to
                    // observers on the main thread from any emitting thread.
                    mediatorLiveData.postValue(t.transportSuggestListAsAdapterList())
                }

            })
    }

    fun abortTask() {
        mDisposable?.dispose()
    }
}
