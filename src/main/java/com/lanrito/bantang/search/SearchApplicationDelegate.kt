/*
 * Module startup hook that stores the Application and this delegate in static fields when
 * attachBaseContext exits, then initializes MMKV storage when onCreate begins. It also counts open
 * search screens: the count reaching exactly 1 creates a CompositeDisposable and subscribes to
 * SearchHistoryUpdateEvent on the RxBus, and the count falling to zero or below disposes that
 * container. Events are handled on the io scheduler by HistoryUpdateConsumer, which hands each
 * item to SearchHistoryRepo based on its tab index. The companion getters work only after
 * attachBaseContextMethodExit has run, because their lateinit fields are unset until then.
 */
package com.lanrito.bantang.search

import android.app.Application
import android.os.Process
import android.util.Log
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.android.core.util.storage.StorageDir
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.ex.sdk.android.frame.rx.rxbus.SafeObserver
import com.ex.sdk.android.runtime.ProcessUtil
import com.ex.sdk.android.template.IModuleInitTemplate
import com.lanrito.bantang.search.bus.SearchHistoryUpdateEvent
import com.lanrito.bantang.search.repo.SearchHistoryRepo
import com.tencent.mmkv.MMKV
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class SearchApplicationDelegate : IModuleInitTemplate {

    companion object {
        private lateinit var application : Application
        private lateinit var instance : SearchApplicationDelegate

        /**
         * All four getters return the same stored Application.
         */
        fun getApp() : Application = application
        fun getInstance() : SearchApplicationDelegate = instance
        fun getApplication() : Application = application
        fun getAppContext() : Application = application
    }

    override fun attachBaseContextMethodExit(app: Application) {
        if (DebugLogger.isDebug()) {
            Log.d("Search", "attachBaseContextMethodExit  ${ProcessUtil.getProcessName(app)}    ${Process.myPid()} ")
        }
        application = app
        instance = this
    }

    override fun onCreateMethodEnter() {
        initMmkv()
    }

    private fun initMmkv() {
        val mmkvDir = StorageDir.getDir("mmkv")
        // With no directory from StorageDir, an empty string is passed instead; the path MMKV
        // returns is only logged.
        val resultPath = MMKV.initialize(mmkvDir?.absolutePath ?: "")
        DebugLogger.log("Search","MMKV initialize finish,path: $resultPath")
    }

    override fun onCreateMethodExit() {

    }


    private var searchOpenCount = 0
    fun increaseSearchOpenCount() {
        searchOpenCount++
        if (nowSearchOpenCount() == 1) {
            attachGlobalObserverForSearch()
        }
    }

    fun decreaseSearchOpenCount() {
        searchOpenCount--
        if (nowSearchOpenCount() <= 0) {
            detachGlobalObserverForSearch()
        }
    }

    fun nowSearchOpenCount(): Int = searchOpenCount

    private lateinit var compositeDisposable: CompositeDisposable

    //-------------------------------------- 搜索订阅start---------------------------------------------

    fun attachGlobalObserverForSearch() {
        // A new container is needed each time, because a disposed CompositeDisposable immediately
        // disposes anything added to it later.
        compositeDisposable = CompositeDisposable()
        attachSearchHistoryObserver()
    }

    private fun detachGlobalObserverForSearch() {
        compositeDisposable.dispose()
    }

    private fun attachSearchHistoryObserver() {
        // The work runs in doOnNext on the io scheduler, and doNext does nothing; the Disposable
        // is kept so that detaching ends this subscription.
        RxBus.toSubscriber(SearchHistoryUpdateEvent::class.java)
                .observeOn(Schedulers.io()).doOnNext(HistoryUpdateConsumer)
                .subscribe(object :SafeObserver<SearchHistoryUpdateEvent>(){
                    override fun doSubscribe(disposable: Disposable) {
                        compositeDisposable.add(disposable)
                    }

                    override fun doNext(t: SearchHistoryUpdateEvent) {
                    }
                })
    }
    //-------------------------------------- 搜索订阅end---------------------------------------------

    object HistoryUpdateConsumer : Consumer<SearchHistoryUpdateEvent> {
        override fun accept(event: SearchHistoryUpdateEvent) {
            onHistoryUpdate(event)
        }

        private fun onHistoryUpdate(event: SearchHistoryUpdateEvent){
            // Tab 0 goes to updateHistoryItem, and any other tab index goes to
            // updateHistoryItem4IngredientTab.
            if(event.searchHistoryItemModel.tabIndex==0){
                SearchHistoryRepo.updateHistoryItem(event.searchHistoryItemModel)
            }else{
                SearchHistoryRepo.updateHistoryItem4IngredientTab(event.searchHistoryItemModel)
            }
        }
    }
}
