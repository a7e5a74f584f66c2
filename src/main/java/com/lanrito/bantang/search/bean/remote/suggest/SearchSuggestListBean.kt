/*
 * Holds suggested words and a stid string; every field may be null.
 */
package com.lanrito.bantang.search.bean.remote.suggest

/**
 * 联想词列表
 */
class SearchSuggestListBean {
    var list: List<SuggestWord>? = null
    var stid: String? = null

    class SuggestWord {
        var word: String? = null
    }
}
