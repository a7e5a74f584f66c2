/*
 * Wraps one fragment to read and write its price drawer filter widget field live, and describes
 * that field by name, declaring class and getter descriptor.
 */
package com.lanrito.bantang.search.viewer.fragment

import kotlin.reflect.KDeclarationContainer

internal class HideOptionalWidget5(private val fragment: SearchContentFragment) {

	var value: com.lanrito.bantang.search.widget.SearchPriceDrawerLayoutFilterWidget?
		get() = fragment.mSearchPriceDrawerLayoutFilterWidget
		set(value) {
			// Null is accepted and clears the fragment's field.
			fragment.mSearchPriceDrawerLayoutFilterWidget = value
		}

	val name: String
		get() = "mSearchPriceDrawerLayoutFilterWidget"

	val owner: KDeclarationContainer
		get() = SearchContentFragment::class

	val signature: String
		get() = "getMSearchPriceDrawerLayoutFilterWidget()Lcom/lanrito/bantang/search/widget/SearchPriceDrawerLayoutFilterWidget;"
}
