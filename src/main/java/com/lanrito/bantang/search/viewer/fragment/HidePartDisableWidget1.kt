/*
 * Wraps one fragment to read and write its list disable widget field live, and describes that
 * field by name, declaring class and getter descriptor.
 */
package com.lanrito.bantang.search.viewer.fragment

import kotlin.reflect.KDeclarationContainer

internal class HidePartDisableWidget1(private val fragment: SearchContentFragment) {

	var value: com.lanrito.bantang.search.widget.SearchListContentDisableWidget?
		get() = fragment.mSearchListContentDisableWidget
		set(value) {
			fragment.mSearchListContentDisableWidget = value
		}

	val name: String
		get() = "mSearchListContentDisableWidget"

	val owner: KDeclarationContainer
		get() = SearchContentFragment::class

	/**
	 * JVM descriptor form: a getter with no arguments that returns the widget type.
	 */
	val signature: String
		get() = "getMSearchListContentDisableWidget()Lcom/lanrito/bantang/search/widget/SearchListContentDisableWidget;"
}
