/*
 * Wraps one fragment to read and write its search view model field, plus that field's name,
 * declaring class and getter descriptor.
 */
package com.lanrito.bantang.search.viewer.fragment

import kotlin.reflect.KDeclarationContainer

internal class OnShowToUserChanged1(private val fragment: SearchContentFragment) {

	var value: com.lanrito.bantang.search.viewmodel.SearchViewModel?
		get() = fragment.mSearchViewModel
		set(value) {
			fragment.mSearchViewModel = value
		}

	val name: String
		get() = "mSearchViewModel"

	/**
	 * Always the fragment class itself, not the wrapped instance.
	 */
	val owner: KDeclarationContainer
		get() = SearchContentFragment::class

	val signature: String
		get() = "getMSearchViewModel()Lcom/lanrito/bantang/search/viewmodel/SearchViewModel;"
}
