/*
 * Wraps one fragment to read and write its sort list widget field, plus that field's name,
 * declaring class and getter descriptor.
 */
package com.lanrito.bantang.search.viewer.fragment

import kotlin.reflect.KDeclarationContainer

internal class IsAnyFilterOpenUp1(private val fragment: SearchContentFragment) {

	var value: com.lanrito.bantang.search.widget.SearchSortListWidget?
		get() = fragment.mSearchSortListWidget
		set(value) {
			fragment.mSearchSortListWidget = value
		}

	val name: String
		get() = "mSearchSortListWidget"

	/**
	 * Always the fragment class, not the wrapped instance.
	 */
	val owner: KDeclarationContainer
		get() = SearchContentFragment::class

	val signature: String
		get() = "getMSearchSortListWidget()Lcom/lanrito/bantang/search/widget/SearchSortListWidget;"
}
