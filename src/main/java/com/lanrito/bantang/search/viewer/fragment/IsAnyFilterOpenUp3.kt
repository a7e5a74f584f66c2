/*
 * Wraps one fragment to read and write its brand part widget field, plus that field's name,
 * declaring class and getter descriptor.
 */
package com.lanrito.bantang.search.viewer.fragment

import kotlin.reflect.KDeclarationContainer

internal class IsAnyFilterOpenUp3(private val fragment: SearchContentFragment) {

	var value: com.lanrito.bantang.search.widget.SearchBrandPartWidget?
		get() = fragment.mSearchBrandPartWidget
		set(value) {
			// Assigning null clears the fragment's field.
			fragment.mSearchBrandPartWidget = value
		}

	val name: String
		get() = "mSearchBrandPartWidget"

	val owner: KDeclarationContainer
		get() = SearchContentFragment::class

	val signature: String
		get() = "getMSearchBrandPartWidget()Lcom/lanrito/bantang/search/widget/SearchBrandPartWidget;"
}
