/*
 * Wraps one fragment to read and write its category widget field, plus that field's name,
 * declaring class and getter descriptor.
 */
package com.lanrito.bantang.search.viewer.fragment

import kotlin.reflect.KDeclarationContainer

internal class IsAnyFilterOpenUp2(private val fragment: SearchContentFragment) {

	var value: com.lanrito.bantang.search.widget.SearchCategoryWidget?
		get() = fragment.mSearchCategoryWidget
		set(value) {
			fragment.mSearchCategoryWidget = value
		}

	/**
	 * Matches the field that value reads and writes.
	 */
	val name: String
		get() = "mSearchCategoryWidget"

	val owner: KDeclarationContainer
		get() = SearchContentFragment::class

	val signature: String
		get() = "getMSearchCategoryWidget()Lcom/lanrito/bantang/search/widget/SearchCategoryWidget;"
}
