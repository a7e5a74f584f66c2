/*
 * Wraps one fragment to read and write its price drawer filter widget field, the same field
 * HideOptionalWidget5 targets, plus its name, declaring class and getter descriptor.
 */
package com.lanrito.bantang.search.viewer.fragment

import kotlin.reflect.KDeclarationContainer

internal class IsAnyFilterOpenUp5(private val fragment: SearchContentFragment) {

	/**
	 * Writes made here are also seen through HideOptionalWidget5.
	 */
	var value: com.lanrito.bantang.search.widget.SearchPriceDrawerLayoutFilterWidget?
		get() = fragment.mSearchPriceDrawerLayoutFilterWidget
		set(value) {
			fragment.mSearchPriceDrawerLayoutFilterWidget = value
		}

	val name: String
		get() = "mSearchPriceDrawerLayoutFilterWidget"

	val owner: KDeclarationContainer
		get() = SearchContentFragment::class

	val signature: String
		get() = "getMSearchPriceDrawerLayoutFilterWidget()Lcom/lanrito/bantang/search/widget/SearchPriceDrawerLayoutFilterWidget;"
}
