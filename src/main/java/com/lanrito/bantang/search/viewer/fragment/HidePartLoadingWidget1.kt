/*
 * Wraps one fragment to read and write its list loading widget field, plus that field's name,
 * declaring class and getter descriptor.
 */
package com.lanrito.bantang.search.viewer.fragment

import kotlin.reflect.KDeclarationContainer

internal class HidePartLoadingWidget1(private val fragment: SearchContentFragment) {

	/**
	 * Each get reads the fragment anew, so no value is cached here.
	 */
	var value: com.lanrito.bantang.search.widget.SearchListContentLoadingWidget?
		get() = fragment.mSearchListContentLoadingWidget
		set(value) {
			fragment.mSearchListContentLoadingWidget = value
		}

	val name: String
		get() = "mSearchListContentLoadingWidget"

	val owner: KDeclarationContainer
		get() = SearchContentFragment::class

	val signature: String
		get() = "getMSearchListContentLoadingWidget()Lcom/lanrito/bantang/search/widget/SearchListContentLoadingWidget;"
}
