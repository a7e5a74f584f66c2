/*
 * Builds the search home list by zipping search history, a recommend list and a top banner into
 * one adapter list, which is published through a single MediatorLiveData. A PagerDisplayModel must
 * be bound before loading, because it picks the history set, the recommend page argument and the
 * banner. Each load stores its Disposable over the previous one, so abortTask cancels only the
 * latest load.
 */
package com.lanrito.bantang.search.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import com.ex.sdk.android.frame.rx.observer.BaseObserver
import com.lanrito.bantang.search.SearchApplicationDelegate
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.common.PagerDisplayModel
import com.lanrito.bantang.search.model.home.SearchHomeDataModel
import com.lanrito.bantang.search.repo.SearchHistoryRepo
import com.lanrito.bantang.search.repo.SearchHomeRecommendRepo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

class SearchHomeViewModel @JvmOverloads constructor(
    application: Application = SearchApplicationDelegate.getAppContext()
) : AndroidViewModel(application) {
    /**
     * This is lateinit, so both readers check isInitialized first rather than risk
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPagerDisplayModel: PagerDisplayModel
    private val mSearchHomeDataRepo: SearchHomeRecommendRepo = SearchHomeRecommendRepo()
    private val mSearchHomeLiveData: MediatorLiveData<MutableList<BaseSearchModel>> = MediatorLiveData()
    private var mDisposable: Disposable? = null

    fun bindPagerDisplayModel(pagerDisplayModel: PagerDisplayModel) {
        mPagerDisplayModel = pagerDisplayModel
    }

    /**
     * Returns the same LiveData on every call. When no pager model is bound, it starts no load and
     * observers receive nothing new.
     */
    fun loadWholeRefreshData(): MediatorLiveData<MutableList<BaseSearchModel>> {
        if (!this::mPagerDisplayModel.isInitialized) {
            return mSearchHomeLiveData
        }
        // The pager index is shifted by one, so an index of 0 passes 1.
        val recommendListObservable = mSearchHomeDataRepo.getRecommendList(mPagerDisplayModel.getIndex() + 1)
        val topBannerObservable = mSearchHomeDataRepo.getHomeTopBannerData(mPagerDisplayModel)
        // History, recommend list and top banner are combined into one SearchHomeDataModel
        Observable.zip(
            if (mPagerDisplayModel.isTabIngredient()) SearchHistoryRepo.getHistoryData4IngredientTab() else SearchHistoryRepo.getHistoryData(),
            recommendListObservable,
            topBannerObservable,
            RxFunction3Adapter(::SearchHomeDataModel))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<SearchHomeDataModel>() {

                override fun doSubscribe(disposable: Disposable) {
                    // This overwrites any earlier load's Disposable, which can then no longer be
                    // disposed through abortTask.
                    mDisposable = disposable
                }

                override fun doNext(t: SearchHomeDataModel) {
                    // zip emits only after all three sources emit once, so a source that never
                    // emits leaves the LiveData unchanged.
                    mSearchHomeLiveData.postValue(t.transportHomeDataAsAdapterList())
                }
            })
        return mSearchHomeLiveData
    }

    fun clearHistory() {
        // The ingredient-tab history is cleared whenever the model is unbound or the tab is not
        // the price tab.
        if (this::mPagerDisplayModel.isInitialized && mPagerDisplayModel.isTabPrice()) {
            SearchHistoryRepo.clearHistory()
        } else {
            SearchHistoryRepo.clearHistory4IngredientTab()
        }
    }

    fun abortTask() {
        mDisposable?.dispose()
    }


}
