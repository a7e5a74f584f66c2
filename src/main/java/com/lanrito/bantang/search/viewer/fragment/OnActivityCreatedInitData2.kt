/*
 * Wraps one fragment to read and write its pager display model field, plus that field's name,
 * declaring class and getter descriptor.
 */
package com.lanrito.bantang.search.viewer.fragment

import kotlin.reflect.KDeclarationContainer

internal class OnActivityCreatedInitData2(private val fragment: SearchContentFragment) {

	/**
	 * OnActivityCreatedTag1 and OnSaveInstanceStateTag1 reach this same field.
	 */
	var value: com.lanrito.bantang.search.model.common.PagerDisplayModel?
		get() = fragment.mPagerDisplayModel
		set(value) {
			fragment.mPagerDisplayModel = value
		}

	val name: String
		get() = "mPagerDisplayModel"

	val owner: KDeclarationContainer
		get() = SearchContentFragment::class

	val signature: String
		get() = "getMPagerDisplayModel()Lcom/lanrito/bantang/search/model/common/PagerDisplayModel;"
}
