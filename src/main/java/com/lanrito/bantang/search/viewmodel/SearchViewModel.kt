/*
 * Holds the search screen's state: a main search word and a list of extra sub-words that are
 * joined into one query. Changes reach observers through three MediatorLiveData streams:
 * sub-words, view display and editor text. Two public flags are set in opposite ways by
 * updateSubSearchWord and removeSearchWords. updateEditorText and the reset method clear both
 * flags, and checkSearchWordEmpty reports whether either is set. The entry params supply the tab
 * index for history events posted on RxBus.
 */
package com.lanrito.bantang.search.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.lanrito.bantang.baselib.params.SearchEntryParams
import com.lanrito.bantang.search.SearchApplicationDelegate
import com.lanrito.bantang.search.bus.SearchHistoryUpdateEvent
import com.lanrito.bantang.search.model.common.EditorTextModel
import com.lanrito.bantang.search.model.common.ViewDisplayModel
import com.lanrito.bantang.search.model.home.SearchHistoryItemModel

/**
 * des: 主页viewmodel
 */
class SearchViewModel constructor(application: Application =
                                          SearchApplicationDelegate.getApplication()) : AndroidViewModel(application) {

    var isSearchWordsChangeByClickSearchWordsClickRecTagAdd: Boolean=false
    var isSearchWordsChangeByClickSearchWordsRemoveTag: Boolean=false
    private var searchWord= ""
    private var subSearchWords = mutableListOf<String>()

    private val searchViewDisplayLiveData = MediatorLiveData<ViewDisplayModel>()
    private val searchEditorTextLiveData = MediatorLiveData<EditorTextModel>()
    private val subSearchWordsLiveData= MediatorLiveData<List<String>>()
    private var searchEntryParams: SearchEntryParams= SearchEntryParams()
    /**
     * Starts with target 0, so an updateViewDisplay call whose target is 0 is ignored until
     * another target has been shown.
     */
    private var nowDisplayModel: ViewDisplayModel = ViewDisplayModel(0)

    fun updateSearchWord(searchWord: String,updateHistory:Boolean=true) {
        this.searchWord = searchWord
        if (updateHistory&& searchWord.isNotEmpty()){
            // A history event is posted only when updateHistory is true and the word is non-empty;
            // the tab comes from the current entry params.
            RxBus.postEvent(SearchHistoryUpdateEvent(SearchHistoryItemModel(searchWord, tabIndex = searchEntryParams.defaultTab)))
        }
    }

    fun updateSubSearchWord(searchWord: String) {
        isSearchWordsChangeByClickSearchWordsRemoveTag=true
        isSearchWordsChangeByClickSearchWordsClickRecTagAdd=false
        this.subSearchWords.add(searchWord)
        subSearchWordsLiveData.postValue(getSearchSubWordList())
    }

    fun getSearchWord() = searchWord
    fun getSearchSubWord(): String {
        return subSearchWords.joinToString(" ")
    }

    fun getSearchSubWordList():MutableList<String>{
        return subSearchWords
    }

    /**
     * Joins words with single spaces: main "shoe" with subs ["red","42"] gives "shoe red 42", an
     * empty main word gives "red 42", and if both are empty the result is "".
     */
    fun getRealSearchWords() =
            when {
                searchWord.isEmpty() -> subSearchWords.joinToString(" ")
                subSearchWords.isEmpty() -> searchWord
                else -> "$searchWord ${subSearchWords.joinToString(" ")}"
            }

    fun isResetFilter()= subSearchWords.isEmpty() && searchWord.isEmpty()

    fun removeSearchWords(words: String) {
        isSearchWordsChangeByClickSearchWordsRemoveTag=false
        isSearchWordsChangeByClickSearchWordsClickRecTagAdd=true
        // A word equal to the main word clears only the main word and posts the removed word as
        // editor text, even if the same word is also a sub-word. Any other word drops its first
        // match from the sub-words, which does nothing if it is absent.
        when (words) {
            searchWord -> {
                searchWord = ""
                searchEditorTextLiveData.postValue(EditorTextModel(words))
            }
            else -> {
                subSearchWords.remove(words)
                subSearchWordsLiveData.postValue(getSearchSubWordList())
            }
        }
    }
    
    /**
     * Clears state without posting to any LiveData, so observers are not told.
     */
    fun removeAllSearchWords(){
        searchWord = ""
        subSearchWords.clear()
    }

    fun removeSubSearchWords() {
        subSearchWords.clear()
    }

    fun bindSubSearchWordsObserver(): MediatorLiveData<List<String>> {
        return subSearchWordsLiveData
    }

    fun bindSearchViewDisplaySwitchObserver(): MediatorLiveData<ViewDisplayModel> {
        return searchViewDisplayLiveData
    }

    fun bindEditorTextModelObserver(): MediatorLiveData<EditorTextModel> {
        return searchEditorTextLiveData
    }

    fun updateViewDisplay(viewDisplayModel: ViewDisplayModel) {
        // Only target is compared, so a model with the same target but other differing fields is
        // dropped.
        if (nowDisplayModel.target == viewDisplayModel.target) return
        searchViewDisplayLiveData.postValue(viewDisplayModel)
        nowDisplayModel = viewDisplayModel
    }

    fun nowDisplayModel(): ViewDisplayModel {
        return nowDisplayModel
    }

    fun updateEditorText(text: String) {
        resetIsSearchWordsChangeByClickSearchWordsRemoveOrClickRecTagAddStatus()
        // Empty text clears both the main word and the sub-words instead of posting an empty
        // editor model.
        if (text.isEmpty())
            removeAllSearchWords()
        else searchEditorTextLiveData.postValue(EditorTextModel(text))
    }

    fun setupEntryParams(searchEntryParams: SearchEntryParams?) {
        // Null falls back to default params, so later reads never see null.
        this.searchEntryParams = searchEntryParams?: SearchEntryParams()
    }

    fun getEntryParams(): SearchEntryParams {
        return this.searchEntryParams
    }

    fun isTabPrice(): Boolean {
        return searchEntryParams.isTabPrice()
    }

    fun resetIsSearchWordsChangeByClickSearchWordsRemoveOrClickRecTagAddStatus() {
        isSearchWordsChangeByClickSearchWordsClickRecTagAdd=false
        isSearchWordsChangeByClickSearchWordsRemoveTag=false
    }

    /**
     * 搜索词是否有变化
     */
    fun checkSearchWordEmpty(): Boolean {
        // True when either flag is set.
        return isSearchWordsChangeByClickSearchWordsClickRecTagAdd|| isSearchWordsChangeByClickSearchWordsRemoveTag
    }
}
