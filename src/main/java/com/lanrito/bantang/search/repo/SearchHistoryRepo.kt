/*
 * Keeps two separate search histories, one for the main tab and one for the ingredient tab, each
 * as an in-memory list mirrored to a JSON array of words in one MMKV store under its own key.
 * Reads return the cached list, or, when it is empty, run a pipeline that parses the stored
 * string, maps each word to an item model with a fixed tabIndex and refills the cache. An update
 * needs the cache loaded first: the first update for a history triggers a load and then calls
 * itself again to save; later updates move or insert the item at the front, trim to 21 entries and
 * rewrite the stored array. Clearing empties the cache and stores an empty string. Most methods
 * and helpers first call PatchProxy.proxy and, when its result reports isSupported, return that
 * result instead of running their own body.
 */
package com.lanrito.bantang.search.repo

import com.alibaba.fastjson.JSON
import com.ex.sdk.android.frame.rx.rxbus.RxBusNonUiObserver
import com.ex.sdk.util.collection.ListUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.tencent.mmkv.MMKV
import com.lanrito.bantang.search.bean.local.SearchHistoryBean
import com.lanrito.bantang.search.model.home.SearchHistoryItemModel
import com.lanrito.bantang.search.model.home.SearchHistoryListModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * 搜索历史仓库
 */
object SearchHistoryRepo {
    /**
     * Checked by every PatchProxy.proxy call in this object; each nested helper declares its own
     * field of the same name.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Main-tab cache, shared by the load mapper and the save function; both mutate this same list
     * rather than replacing it.
     */
    private val cachedSearchHistoryModelList = ArrayList<SearchHistoryItemModel>()

    // 成分tab搜索历史
    private val cachedIngredientHistoryModelList = ArrayList<SearchHistoryItemModel>()

    /**
     * Set to true on the first main-tab update, before its load finishes, and not reset anywhere
     * in this object, clearHistory included.
     */
    private var loaded = false

    // 成分tab搜索历史是否已加载
    private var ingredientHistoryLoaded = false

    /**
     * Callers subscribe to the result themselves; when the load path runs, its result is delivered
     * on the main thread.
     */
    fun getHistoryData(): Observable<SearchHistoryListModel> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 9012, arrayOfNulls<Class<*>>(0), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<SearchHistoryListModel>
        }
        // An empty cache is treated as not yet loaded, so a history that is really empty is read
        // from MMKV again on every call. A non-empty cache is wrapped directly, without touching
        // storage.
        return if (cachedSearchHistoryModelList.isEmpty()) loadHistoryFromMmkv() else Observable.just(SearchHistoryListModel(cachedSearchHistoryModelList))
    }

    /**
     * Builds a cold pipeline; nothing is read until it is subscribed, and the read runs on
     * whatever thread subscribes because no subscribeOn is applied here.
     */
    private fun loadHistoryFromMmkv(): Observable<SearchHistoryListModel> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 9013, arrayOfNulls<Class<*>>(0), Observable::class.java)
        // The empty string only starts the chain. Any error in LoadHistoryFn, such as a failed
        // parse, becomes an empty list, so the mapper always runs and the stream always emits one
        // model (possibly empty) that clears and refills the cache.
        return if (result.isSupported) {
            result.result as Observable<SearchHistoryListModel>
        } else Observable.just("")
                .map<List<SearchHistoryBean>>(SearchHistoryRepo.LoadHistoryFn)
                .onErrorReturnItem(ArrayList())
                .map<SearchHistoryListModel>(SearchHistoryRepo.HistoryBeanMapper)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only the first call for this history performs a load; every later call goes straight to the
     * save branch.
     */
    fun updateHistoryItem(historyItemModel: SearchHistoryItemModel) {
        if (PatchProxy.proxy(arrayOf<Any>(historyItemModel), this, changeQuickRedirect, false, 9014, arrayOf<Class<*>>(SearchHistoryItemModel::class.java), Void.TYPE).isSupported) {
            return
        }
        // Saving is asynchronous: the chain subscribes on the main thread, maps through
        // SaveHistoryItemFn, turns any error into false and discards the result in
        // SaveResultObserver.
        if (loaded) {
            Observable.just(historyItemModel)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .map(SaveHistoryItemFn(historyItemModel))
                    .onErrorReturn(IgnoreErrorFn)
                    .subscribe(SaveResultObserver())
        } else {
            // Set before the load starts, so the call that HistoryUpdateObserver makes after the
            // load takes the save branch instead of loading again. A second update issued before
            // the load emits also takes the save branch, working on the cache as it stands.
            loaded = true
            // The load refills the cache from MMKV first, then HistoryUpdateObserver calls
            // updateHistoryItem again with the same item; this keeps a save from overwriting
            // stored history that had not been read yet.
            loadHistoryFromMmkv().subscribeOn(AndroidSchedulers.mainThread()).subscribe(HistoryUpdateObserver(historyItemModel))
        }

    }

    /**
     * 成分tab搜索历史
     */
    fun getHistoryData4IngredientTab(): Observable<SearchHistoryListModel> {
        // Same flow as getHistoryData, but served by the ingredient cache and the ingredient MMKV
        // key.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 9015, arrayOfNulls<Class<*>>(0), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<SearchHistoryListModel>
        }
        // As in the main tab, an empty ingredient cache always sends the call to storage.
        return if (cachedIngredientHistoryModelList.isEmpty()) loadHistoryFromMmkv4IngredientTab() else Observable.just(SearchHistoryListModel(cachedIngredientHistoryModelList))
    }

    /**
     * Mirrors loadHistoryFromMmkv, using IngredientLoadHistoryFn and IngredientBeanMapper, so
     * parse failures also become an empty list and the ingredient cache is cleared and refilled.
     */
    private fun loadHistoryFromMmkv4IngredientTab(): Observable<SearchHistoryListModel> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 9016, arrayOfNulls<Class<*>>(0), Observable::class.java)
        return if (result.isSupported) {
            result.result as Observable<SearchHistoryListModel>
        } else Observable.just("")
                .map<List<SearchHistoryBean>>(SearchHistoryRepo.IngredientLoadHistoryFn)
                .onErrorReturnItem(ArrayList())
                .map<SearchHistoryListModel>(SearchHistoryRepo.IngredientBeanMapper)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same load-then-save order as updateHistoryItem, driven by ingredientHistoryLoaded.
     */
    fun updateHistoryItem4IngredientTab(historyItemModel: SearchHistoryItemModel) {
        if (PatchProxy.proxy(arrayOf<Any>(historyItemModel), this, changeQuickRedirect, false, 9017, arrayOf<Class<*>>(SearchHistoryItemModel::class.java), Void.TYPE).isSupported) {
            return
        }
        // After the first load, updates save directly through SaveIngredientHistoryItemFn and
        // ignore errors via IngredientIgnoreErrorFn.
        if (ingredientHistoryLoaded) {
            Observable.just(historyItemModel)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .map(SaveIngredientHistoryItemFn(historyItemModel))
                    .onErrorReturn(IngredientIgnoreErrorFn)
                    .subscribe(IngredientSaveResultObserver())
        } else {
            // Set before subscribing so that the re-entrant call from
            // IngredientHistoryUpdateObserver saves instead of reloading.
            ingredientHistoryLoaded = true
            loadHistoryFromMmkv4IngredientTab().subscribeOn(AndroidSchedulers.mainThread()).subscribe(IngredientHistoryUpdateObserver(historyItemModel))
        }

    }

    /**
     * Runs synchronously on the caller's thread, unlike updates.
     */
    fun clearHistory() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 9018, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        // loaded is left true, so the next main-tab update saves onto the now empty cache and the
        // stored history then holds only that item.
        cachedSearchHistoryModelList.clear()
        // Writes an empty string rather than an empty JSON array; the load path copes with that
        // through LoadHistoryFn's error handling and always yields a model.
        val mmkv = MMKV.mmkvWithID("search_mmkv_id")
        mmkv.encode("mmkv_history_key", "")
        mmkv.commit()
    }

    /**
     * 清空成分tab搜索历史
     */
    fun clearHistory4IngredientTab() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 9019, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        // ingredientHistoryLoaded stays true, so the next update takes the save branch on an empty cache and
        // stores only that item.
        cachedIngredientHistoryModelList.clear()
        val mmkv = MMKV.mmkvWithID("search_mmkv_id")
        mmkv.encode("mmkv_history_key_chachengfeng", "")
        mmkv.commit()
    }

    /**
     * Stateless reader used as the first map step of loadHistoryFromMmkv; the trigger string it
     * receives is ignored.
     */
    private object LoadHistoryFn : Function<String, List<SearchHistoryBean>> {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun apply(trigger: String): List<SearchHistoryBean> {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(trigger), this, changeQuickRedirect, false, 9021, arrayOf<Class<*>>(String::class.java), List::class.java)
            return if (result.isSupported) {
                result.result as List<SearchHistoryBean>
            } else {
                // An absent key yields the default empty string, treated the same as after
                // clearHistory.
                val historyInfo = MMKV.mmkvWithID("search_mmkv_id").decodeString("mmkv_history_key", "")
                // Parses the stored JSON array into beans; the word field is all that
                // SaveHistoryItemFn writes for each entry.
                JSON.parseArray(historyInfo, SearchHistoryBean::class.java)
            }

        }
    }

    /**
     * Second map step of the main load pipeline; it runs on the subscribing thread, before
     * observeOn switches to the main thread.
     */
    private object HistoryBeanMapper : Function<List<SearchHistoryBean>, SearchHistoryListModel> {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun apply(searchHistoryBeans: List<SearchHistoryBean>): SearchHistoryListModel {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(searchHistoryBeans), this, changeQuickRedirect, false, 9023, arrayOf<Class<*>>(List::class.java), SearchHistoryListModel::class.java)
            return if (result.isSupported) {
                result.result as SearchHistoryListModel
            } else {
                // Refills the shared cache in place, so one load replaces everything cached
                // earlier. A null word becomes an empty title and tabIndex is always 0.
                cachedSearchHistoryModelList.clear()
                // With an empty list the cache stays empty, so the next getHistoryData call loads
                // from storage again.
                if (!searchHistoryBeans.isEmpty()) {
                    for (searchHistoryBean in searchHistoryBeans) {
                        cachedSearchHistoryModelList.add(SearchHistoryItemModel(searchHistoryBean.word ?: "", tabIndex = 0))
                    }
                }
                SearchHistoryListModel(cachedSearchHistoryModelList)
            }

        }
    }

    /**
     * 成分tab
     */
    private object IngredientLoadHistoryFn : Function<String, List<SearchHistoryBean>> {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Same as LoadHistoryFn but reads the ingredient key, so the two histories never share
         * stored data.
         */
        override fun apply(trigger: String): List<SearchHistoryBean> {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(trigger), this, changeQuickRedirect, false, 9025, arrayOf<Class<*>>(String::class.java), List::class.java)
            return if (result.isSupported) {
                result.result as List<SearchHistoryBean>
            } else {
                // Absent key gives the empty default, as after clearHistory4IngredientTab.
                val historyInfo = MMKV.mmkvWithID("search_mmkv_id").decodeString("mmkv_history_key_chachengfeng", "")
                JSON.parseArray(historyInfo, SearchHistoryBean::class.java)
            }

        }
    }

    /**
     * 成分tab
     */
    private object IngredientBeanMapper : Function<List<SearchHistoryBean>, SearchHistoryListModel> {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Feeds the ingredient load pipeline; what it returns wraps the ingredient cache list
         * itself.
         */
        override fun apply(searchHistoryBeans: List<SearchHistoryBean>): SearchHistoryListModel {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(searchHistoryBeans), this, changeQuickRedirect, false, 9027, arrayOf<Class<*>>(List::class.java), SearchHistoryListModel::class.java)
            return if (result.isSupported) {
                result.result as SearchHistoryListModel
            } else {
                // Refills the ingredient tab cache in place. A null word becomes an empty title
                // and tabIndex is always 1, which keeps these entries apart from the main tab's tabIndex
                // 0.
                cachedIngredientHistoryModelList.clear()
                if (!searchHistoryBeans.isEmpty()) {
                    for (searchHistoryBean in searchHistoryBeans) {
                        cachedIngredientHistoryModelList.add(SearchHistoryItemModel(searchHistoryBean.word ?: "", tabIndex = 1))
                    }
                }
                SearchHistoryListModel(cachedIngredientHistoryModelList)
            }

        }
    }

    /**
     * Holds the item to save; apply ignores its argument and uses this field, which is the same
     * object that updateHistoryItem passes to Observable.just.
     */
    private class SaveHistoryItemFn(private val historyItemModel: SearchHistoryItemModel) : Function<SearchHistoryItemModel, Boolean> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Mutates the shared main cache, then persists it; the result is always true, and errors
         * reach IgnoreErrorFn.
         */
        override fun apply(model: SearchHistoryItemModel): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(model), this, changeQuickRedirect, false, 9029, arrayOf<Class<*>>(SearchHistoryItemModel::class.java), Boolean::class.java)
            return if (result.isSupported) {
                result.result as Boolean
            } else {
                //把本条历史记录提取至最前面
                val existedIndex = cachedSearchHistoryModelList.indexOf(historyItemModel)
                // indexOf returns -1 when there is no match under SearchHistoryItemModel's equals,
                // and checkIndex then sends the item to the insert branch. Example: cache [a, b,
                // c], saving b yields [b, a, c]; saving d yields [d, a, b, c].
                if (ListUtil.checkIndex(cachedSearchHistoryModelList, existedIndex)) {
                    cachedSearchHistoryModelList.add(0, cachedSearchHistoryModelList.removeAt(existedIndex))
                } else {
                    cachedSearchHistoryModelList.add(0, historyItemModel)
                }
                //总个数只保留21个
                while (cachedSearchHistoryModelList.size > 21) {
                    // Drops from the tail, so the oldest entries go. Example: 21 entries plus a
                    // new one gives 22, and one removal brings it back to 21.
                    ListUtil.removeAt(cachedSearchHistoryModelList, ListUtil.size(cachedSearchHistoryModelList) - 1)
                }
                //保存历史记录至mmkv
                val list = ArrayList<SearchHistoryBean>()
                // Only the title is stored as word; tabIndex is not persisted and is set to 0
                // again on load.
                for (itemModel in cachedSearchHistoryModelList) {
                    val bean = SearchHistoryBean()
                    bean.word = itemModel.title
                    list.add(bean)
                }
                // The whole trimmed list is rewritten under the key each time, replacing the
                // previous array.
                val mmkv = MMKV.mmkvWithID("search_mmkv_id")
                mmkv.encode("mmkv_history_key", JSON.toJSONString(list))
                mmkv.commit()
                true
            }

        }
    }

    /**
     * Turns any failure in the save chain into false so the subscriber does not get an error
     * signal.
     */
    private object IgnoreErrorFn : Function<Throwable, Boolean> {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The throwable is not logged or rethrown.
         */
        override fun apply(throwable: Throwable): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(throwable), this, changeQuickRedirect, false, 9031, arrayOf<Class<*>>(Throwable::class.java), Boolean::class.java)
            return if (result.isSupported) {
                result.result as Boolean
            } else false

        }
    }

    /**
     * The save result is received but not acted on.
     */
    private class SaveResultObserver : RxBusNonUiObserver<Boolean>() {

        /**
         * Both true and false results are ignored here.
         */
        override fun dispatchRxEvent(saved: Boolean) {}

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * The Disposable is not kept, so a save in progress cannot be cancelled from here.
         */
        override fun onTaskSubscribe(d: Disposable) {
            if (PatchProxy.proxy(arrayOf<Any>(d), this, changeQuickRedirect, false, 9032, arrayOf<Class<*>>(Disposable::class.java), Void.TYPE).isSupported) {
                return
            }
        }
    }

    /**
     * Carries the pending item through the first main-tab load so it can be saved once the cache
     * holds the stored history.
     */
    private class HistoryUpdateObserver(private val historyItemModel: SearchHistoryItemModel) : RxBusNonUiObserver<SearchHistoryListModel>() {

        // 历史记录从mmkv加载完成后再更新本条记录
        override fun dispatchRxEvent(searchHistoryListModel: SearchHistoryListModel) {
            if (PatchProxy.proxy(arrayOf<Any>(searchHistoryListModel), this, changeQuickRedirect, false, 9035, arrayOf<Class<*>>(SearchHistoryListModel::class.java), Void.TYPE).isSupported) {
                return
            }
            // loaded is already true, so this call takes the save branch and merges the item into
            // the freshly loaded cache; the list argument is not used.
            updateHistoryItem(historyItemModel)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * As in SaveResultObserver, the subscription is not stored.
         */
        override fun onTaskSubscribe(d: Disposable) {
            if (PatchProxy.proxy(arrayOf<Any>(d), this, changeQuickRedirect, false, 9034, arrayOf<Class<*>>(Disposable::class.java), Void.TYPE).isSupported) {
                return
            }
        }
    }
    // 成分tab保存历史记录
    private class SaveIngredientHistoryItemFn(private val historyItemModel: SearchHistoryItemModel) : Function<SearchHistoryItemModel, Boolean> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Same front-move, trim and persist steps as SaveHistoryItemFn, applied to the ingredient
         * cache.
         */
        override fun apply(model: SearchHistoryItemModel): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(model), this, changeQuickRedirect, false, 9038, arrayOf<Class<*>>(SearchHistoryItemModel::class.java), Boolean::class.java)
            return if (result.isSupported) {
                result.result as Boolean
            } else {
                //把本条历史记录提取至最前面
                val existedIndex = cachedIngredientHistoryModelList.indexOf(historyItemModel)
                // Matching again relies on SearchHistoryItemModel's equals; a match is moved to
                // index 0, otherwise the new item is inserted there.
                if (ListUtil.checkIndex(cachedIngredientHistoryModelList, existedIndex)) {
                    cachedIngredientHistoryModelList.add(0, cachedIngredientHistoryModelList.removeAt(existedIndex))
                } else {
                    cachedIngredientHistoryModelList.add(0, historyItemModel)
                }
                //总个数只保留21个
                while (cachedIngredientHistoryModelList.size > 21) {
                    // Keeps at most 21 ingredient entries by removing from the end, dropping the
                    // oldest first.
                    ListUtil.removeAt(cachedIngredientHistoryModelList, ListUtil.size(cachedIngredientHistoryModelList) - 1)
                }
                //保存历史记录至mmkv
                val list = ArrayList<SearchHistoryBean>()
                // Only titles are stored; tabIndex 1 is set again by IngredientBeanMapper on load.
                for (itemModel in cachedIngredientHistoryModelList) {
                    val bean = SearchHistoryBean()
                    bean.word = itemModel.title
                    list.add(bean)
                }
                val mmkv = MMKV.mmkvWithID("search_mmkv_id")
                // Written under the ingredient key only, so the main-tab history is untouched.
                mmkv.encode("mmkv_history_key_chachengfeng", JSON.toJSONString(list))
                mmkv.commit()
                true
            }

        }
    }
    // 成分tab历史忽略错误
    private object IngredientIgnoreErrorFn : Function<Throwable, Boolean> {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Errors in the ingredient save chain are converted to false and otherwise dropped.
         */
        override fun apply(throwable: Throwable): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(throwable), this, changeQuickRedirect, false, 9040, arrayOf<Class<*>>(Throwable::class.java), Boolean::class.java)
            return if (result.isSupported) {
                result.result as Boolean
            } else false

        }
    }

    // 成分tab保存历史观察者
    private class IngredientSaveResultObserver : RxBusNonUiObserver<Boolean>() {

        /**
         * The ingredient save result is ignored, as in SaveResultObserver.
         */
        override fun dispatchRxEvent(saved: Boolean) {}

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onTaskSubscribe(d: Disposable) {
            if (PatchProxy.proxy(arrayOf<Any>(d), this, changeQuickRedirect, false, 9041, arrayOf<Class<*>>(Disposable::class.java), Void.TYPE).isSupported) {
                return
            }
        }
    }
    //成分tab 更新历史记录
    private class IngredientHistoryUpdateObserver(private val historyItemModel: SearchHistoryItemModel) : RxBusNonUiObserver<SearchHistoryListModel>() {

        /**
         * Fires after the first ingredient load has refilled the cache.
         */
        override fun dispatchRxEvent(searchHistoryListModel: SearchHistoryListModel) {
            if (PatchProxy.proxy(arrayOf<Any>(searchHistoryListModel), this, changeQuickRedirect, false, 9044, arrayOf<Class<*>>(SearchHistoryListModel::class.java), Void.TYPE).isSupported) {
                return
            }
            // By now the load has refilled cachedIngredientHistoryModelList, so this call merges the
            // item into the full stored history. The list passed in is not used.
            updateHistoryItem4IngredientTab(historyItemModel)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * The Disposable is not stored, so the load-then-save sequence runs to completion once
         * started.
         */
        override fun onTaskSubscribe(d: Disposable) {
            if (PatchProxy.proxy(arrayOf<Any>(d), this, changeQuickRedirect, false, 9043, arrayOf<Class<*>>(Disposable::class.java), Void.TYPE).isSupported) {
                return
            }
        }
    }

}
