/*
 * Makes one SearchContentFragment's mSearchOptionalWidget property available as a bound, mutable
 * property reference. get and set delegate to SearchContentFragment.getOptionalWidget and
 * setOptionalWidget, and getOwner yields the fragment's KClass. Each of these three first offers
 * the call to PatchProxy.proxy and returns early with its result if isSupported.
 */
package com.lanrito.bantang.search.viewer.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.widget.SearchOptionalWidget
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class SwitchSuggestDisplayOptionalWidget internal constructor(fragment: SearchContentFragment) : MutablePropertyReference0(fragment) {
	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}


	override fun get(): Any? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9486, arrayOfNulls<Class<*>>(0), Any::class.java)
		// false tells the proxy the call is on an instance, and the empty arrays mean get takes no
		// arguments.
		return if (patchProxy.isSupported) patchProxy.result else SearchContentFragment.getOptionalWidget(receiver as SearchContentFragment)
	}

	override fun set(value: Any?) {
		if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 9487, arrayOf(Any::class.java), Void.TYPE).isSupported) {
			return
		}
		SearchContentFragment.setOptionalWidget(receiver as SearchContentFragment, value as SearchOptionalWidget?)
	}

	override fun getOwner(): KDeclarationContainer? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9485, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)
		return if (patchProxy.isSupported) patchProxy.result as KDeclarationContainer? else Reflection.getOrCreateKotlinClass(SearchContentFragment::class.java)
	}

	override val name: String
		get() {
			// Fixed name reported for the property, independent of the fragment's state.
			return "mSearchOptionalWidget"
		}

	override fun getSignature(): String {
		return "getMSearchOptionalWidget()Lcom/lanrito/bantang/search/widget/SearchOptionalWidget;"
	}
}
