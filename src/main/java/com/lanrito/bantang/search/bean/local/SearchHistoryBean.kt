/*
 * One saved search word; word is null until assigned.
 */
package com.lanrito.bantang.search.bean.local

/**
 * 本地保存的搜索历史：一条搜索词
 */
class SearchHistoryBean {
    var word: String? = null
}
