/*
 * Binds a SearchContentFragment as a mutable property reference whose name is
 * mSearchOptionalWidget. Value access goes to SearchContentFragment.getOptionalWidget and
 * setOptionalWidget. get, set and getOwner each consult PatchProxy.proxy first and short-circuit
 * with its result when isSupported is set.
 */
package com.lanrito.bantang.search.viewer.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.widget.SearchOptionalWidget
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class SwitchListDisplayOptionalWidget internal constructor(fragment: SearchContentFragment) : MutablePropertyReference0(fragment) {
	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}


	override fun get(): Any? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9478, arrayOfNulls<Class<*>>(0), Any::class.java)
		// The proxy check must come first, so a supported patch result is returned without reading
		// the fragment.
		return if (patchProxy.isSupported) patchProxy.result else SearchContentFragment.getOptionalWidget(receiver as SearchContentFragment)
	}

	override fun set(value: Any?) {
		if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 9479, arrayOf(Any::class.java), Void.TYPE).isSupported) {
			return
		}
		SearchContentFragment.setOptionalWidget(receiver as SearchContentFragment, value as SearchOptionalWidget?)
	}

	override fun getOwner(): KDeclarationContainer? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9477, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)
		return if (patchProxy.isSupported) patchProxy.result as KDeclarationContainer? else Reflection.getOrCreateKotlinClass(SearchContentFragment::class.java)
	}

	/**
	 * name and getSignature return constants and never go through the proxy.
	 */
	override val name: String
		get() {
			return "mSearchOptionalWidget"
		}

	override fun getSignature(): String {
		return "getMSearchOptionalWidget()Lcom/lanrito/bantang/search/widget/SearchOptionalWidget;"
	}
}
