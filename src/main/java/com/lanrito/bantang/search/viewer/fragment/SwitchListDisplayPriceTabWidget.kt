/*
 * Exposes mSearchPriceTabOptionalWidget on one SearchContentFragment as a bound, mutable property
 * reference. The value itself sits behind SearchContentFragment.getPriceTabOptionalWidget and
 * setPriceTabOptionalWidget. get, set and getOwner reach those accessors, or the fragment's
 * KClass, only when PatchProxy.proxy returns a result whose isSupported is false.
 */
package com.lanrito.bantang.search.viewer.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.widget.SearchPriceTabOptionalWidget
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class SwitchListDisplayPriceTabWidget internal constructor(fragment: SearchContentFragment) : MutablePropertyReference0(fragment) {

	companion object {
		/**
		 * Static patch hook read by get, set and getOwner; null until assigned.
		 */
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}

	override fun get(): Any? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9475, arrayOfNulls<Class<*>>(0), Any::class.java)
		return if (patchProxy.isSupported) patchProxy.result else SearchContentFragment.getPriceTabOptionalWidget(receiver as SearchContentFragment)
	}

	override fun set(value: Any?) {
		// The value is passed as the only argument with parameter type Any, and Void.TYPE marks
		// set as returning nothing.
		if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 9476, arrayOf(Any::class.java), Void.TYPE).isSupported) {
			return
		}
		SearchContentFragment.setPriceTabOptionalWidget(receiver as SearchContentFragment, value as SearchPriceTabOptionalWidget?)
	}

	override fun getOwner(): KDeclarationContainer? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9474, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)
		// A patched owner is cast to KDeclarationContainer?, so a result of another type would
		// throw.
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
