/*
 * Wraps one fragment to read and write its pager display model field, shared with
 * OnActivityCreatedInitData2 and OnSaveInstanceStateTag1, plus the field's name, class and getter
 * descriptor.
 */
package com.lanrito.bantang.search.viewer.fragment

import kotlin.reflect.KDeclarationContainer

internal class OnActivityCreatedTag1(private val fragment: SearchContentFragment) {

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
