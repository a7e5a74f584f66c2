/*
 * Presents the mSearchPriceTabOptionalWidget property of one SearchContentFragment as a bound,
 * mutable property reference. get and set forward to
 * SearchContentFragment.getPriceTabOptionalWidget and setPriceTabOptionalWidget. Before that, and
 * also in getOwner, PatchProxy.proxy is asked first, and its result is used when isSupported is
 * true.
 */
package com.lanrito.bantang.search.viewer.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.widget.SearchPriceTabOptionalWidget
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class SwitchHomeDisplayPriceTabWidget internal constructor(fragment: SearchContentFragment) : MutablePropertyReference0(fragment) {

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}

	override fun get(): Any? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9464, arrayOfNulls<Class<*>>(0), Any::class.java)
		// receiver holds the fragment handed to the constructor, so the cast restores its type.
		return if (patchProxy.isSupported) patchProxy.result else SearchContentFragment.getPriceTabOptionalWidget(receiver as SearchContentFragment)
	}

	override fun set(value: Any?) {
		// When the proxy handles the write, returning here keeps the fragment's own setter from
		// also running.
		if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 9465, arrayOf(Any::class.java), Void.TYPE).isSupported) {
			return
		}
		SearchContentFragment.setPriceTabOptionalWidget(receiver as SearchContentFragment, value as SearchPriceTabOptionalWidget?)
	}

	override fun getOwner(): KDeclarationContainer? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9463, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)
		// The owner is the KClass of SearchContentFragment, the class that declares the referenced
		// property.
		return if (patchProxy.isSupported) patchProxy.result as KDeclarationContainer? else Reflection.getOrCreateKotlinClass(SearchContentFragment::class.java)
	}

	override val name: String
		get() {
			return "mSearchPriceTabOptionalWidget"
		}

	override fun getSignature(): String {
		return "getMSearchPriceTabOptionalWidget()Lcom/lanrito/bantang/search/widget/SearchPriceTabOptionalWidget;"
	}
}
