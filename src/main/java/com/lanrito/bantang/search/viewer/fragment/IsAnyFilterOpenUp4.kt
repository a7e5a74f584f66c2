/*
 * Wraps one fragment to read and write its ingredient filter widget field, plus that field's name,
 * declaring class and getter descriptor.
 */
package com.lanrito.bantang.search.viewer.fragment

import kotlin.reflect.KDeclarationContainer

internal class IsAnyFilterOpenUp4(private val fragment: SearchContentFragment) {

	var value: com.lanrito.bantang.search.widget.SearchIngredientFilterWidget?
		get() = fragment.mSearchIngredientFilterWidget
		set(value) {
			fragment.mSearchIngredientFilterWidget = value
		}

	val name: String
		get() = "mSearchIngredientFilterWidget"

	val owner: KDeclarationContainer
		get() = SearchContentFragment::class

	/**
	 * JVM descriptor of the field's getter: no parameters, returning the ingredient filter widget
	 * type.
	 */
	val signature: String
		get() = "getMSearchIngredientFilterWidget()Lcom/lanrito/bantang/search/widget/SearchIngredientFilterWidget;"
}
