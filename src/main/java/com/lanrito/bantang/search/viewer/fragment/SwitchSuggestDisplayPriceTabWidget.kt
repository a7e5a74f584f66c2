/*
 * Presents one SearchContentFragment's mSearchPriceTabOptionalWidget as a bound, mutable property
 * reference. Reads call SearchContentFragment.getPriceTabOptionalWidget and writes call
 * setPriceTabOptionalWidget, using the fragment held as the receiver since construction. get, set
 * and getOwner each try PatchProxy.proxy first and use its answer when isSupported.
 */
package com.lanrito.bantang.search.viewer.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.widget.SearchPriceTabOptionalWidget
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class SwitchSuggestDisplayPriceTabWidget internal constructor(fragment: SearchContentFragment) : MutablePropertyReference0(fragment) {

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}

	override fun get(): Any? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9483, arrayOfNulls<Class<*>>(0), Any::class.java)
		// receiver is the fragment given to the constructor; the cast fails only if it is not a
		// SearchContentFragment.
		return if (patchProxy.isSupported) patchProxy.result else SearchContentFragment.getPriceTabOptionalWidget(receiver as SearchContentFragment)
	}

	override fun set(value: Any?) {
		if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 9484, arrayOf(Any::class.java), Void.TYPE).isSupported) {
			return
		}
		// A null value is allowed through the nullable cast and forwarded as null.
		SearchContentFragment.setPriceTabOptionalWidget(receiver as SearchContentFragment, value as SearchPriceTabOptionalWidget?)
	}

	override fun getOwner(): KDeclarationContainer? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9482, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)
		return if (patchProxy.isSupported) patchProxy.result as KDeclarationContainer? else Reflection.getOrCreateKotlinClass(SearchContentFragment::class.java)
	}

	override val name: String
		get() {
			return "mSearchPriceTabOptionalWidget"
		}

	override fun getSignature(): String {
		// Describes the getter in JVM form: no parameters, returning SearchPriceTabOptionalWidget.
		return "getMSearchPriceTabOptionalWidget()Lcom/lanrito/bantang/search/widget/SearchPriceTabOptionalWidget;"
	}
}
