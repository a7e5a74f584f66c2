/*
 * ViewModel for the full brand list that hands loading, filtering, selection state and
 * letter-index lookup to AllBrandRepo, and publishes list results through one MediatorLiveData.
 * Both the full load and each filter post into that same LiveData, so observers see whichever
 * result arrived last.
 */
package com.lanrito.bantang.search.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import com.ex.sdk.android.frame.rx.observer.BaseObserver
import com.lanrito.bantang.search.SearchApplicationDelegate
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel
import com.lanrito.bantang.search.model.list.brand.SearchBrandListModel
import com.lanrito.bantang.search.params.AllBrandPageParams
import com.lanrito.bantang.search.repo.AllBrandRepo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 品牌全量列表
 */
class SearchAllBrandViewModel constructor(application: Application = SearchApplicationDelegate.getApplication()) : AndroidViewModel(application) {

    private val mSearchAllBrandRepo = AllBrandRepo()
    private val mSearchAllBrandLiveData = MediatorLiveData<List<SearchBrandItemModel>>()
    /**
     * Must be set through bindAllBrandPageParams before performRefreshBrandList runs, because
     * reading an unset lateinit property throws.
     */
    private lateinit var mAllBrandPageParams: AllBrandPageParams

    fun bindAllBrandPageParams(allBrandPageParams: AllBrandPageParams) {
        mAllBrandPageParams = allBrandPageParams
    }

    /**
     * Returns the same instance on every call, so every observer gets both the full list and the
     * filtered results.
     */
    fun bindLiveDataObserver(): MediatorLiveData<List<SearchBrandItemModel>> {
        return mSearchAllBrandLiveData
    }

    /**
     * 加载全部品牌列表，在主线程转换后发布到 LiveData
     */
    fun performRefreshBrandList() {
        // Each emission is wrapped in a SearchBrandListModel built from a new mutable list, and
        // its brandItemList is published.
        mSearchAllBrandRepo.createAllBrandListDataFlow(mAllBrandPageParams)
            .observeOn(AndroidSchedulers.mainThread())
            .map { SearchBrandListModel(it.toMutableList()) }
            .subscribe(object : BaseObserver<SearchBrandListModel>() {
                override fun doNext(t: SearchBrandListModel) {
                    // postValue hands the value off to the main thread instead of setting it at
                    // once, so rapid emissions may merge into the latest one.
                    mSearchAllBrandLiveData.postValue(t.brandItemList)
                }

                override fun doSubscribe(disposable: Disposable) {
                }
            })
    }

    /**
     * Selection state lives only in the repo, and this ViewModel keeps no copy of it.
     */
    fun updateSelected(item: SearchBrandItemModel) {
        mSearchAllBrandRepo.updateSelected(item)
    }

    fun resetAllSelected() {
        mSearchAllBrandRepo.clearSelected()
    }

    fun findIndexPosition(letter: String): Int {
        return mSearchAllBrandRepo.findIndexPosition(letter)
    }

    fun buildSelectedData(): List<SearchBrandItemModel> {
        return mSearchAllBrandRepo.getSelectedList()
    }

    fun getLetterIndexArray(): List<String> {
        return mSearchAllBrandRepo.getLetterIndexArray()
    }

    /**
     * 使用 RxJava 过滤
     */
    fun filter(inputText: String) {
        // Filtered results replace the full list shown to observers until the next refresh or
        // filter.
        mSearchAllBrandRepo.filter(inputText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<SearchBrandItemModel>>() {
                override fun doNext(t: List<SearchBrandItemModel>) {
                    mSearchAllBrandLiveData.postValue(t)
                }

                override fun doSubscribe(disposable: Disposable) {
                }
            })
    }

}
