/*
 * Wraps one SearchContentFragment as a bound, mutable property reference named
 * mSearchOptionalWidget. Reads and writes pass through the static
 * SearchContentFragment.getOptionalWidget and setOptionalWidget accessors. Before that, get, set
 * and getOwner first call PatchProxy.proxy, and they return its result instead whenever that
 * result reports isSupported.
 */
package com.lanrito.bantang.search.viewer.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.widget.SearchOptionalWidget
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class SwitchHomeDisplayOptionalWidget internal constructor(fragment: SearchContentFragment) : MutablePropertyReference0(fragment) {

	companion object {
		/**
		 * Static hook passed to PatchProxy.proxy; it starts null.
		 */
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}

	override fun get(): Any? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9467, arrayOfNulls<Class<*>>(0), Any::class.java)
		return if (patchProxy.isSupported) patchProxy.result else SearchContentFragment.getOptionalWidget(receiver as SearchContentFragment)
	}

	override fun set(value: Any?) {
		if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 9468, arrayOf(Any::class.java), Void.TYPE).isSupported) {
			return
		}
		// A null value passes the nullable cast. A value of any other type fails with
		// ClassCastException before the fragment's setter runs.
		SearchContentFragment.setOptionalWidget(receiver as SearchContentFragment, value as SearchOptionalWidget?)
	}

	override fun getOwner(): KDeclarationContainer? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9466, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)
		return if (patchProxy.isSupported) patchProxy.result as KDeclarationContainer? else Reflection.getOrCreateKotlinClass(SearchContentFragment::class.java)
	}

	override val name: String
		get() {
			return "mSearchOptionalWidget"
		}

	override fun getSignature(): String {
		// JVM descriptor of the getter: the empty parentheses mean no parameters, and the L...;
		// part names the return type.
		return "getMSearchOptionalWidget()Lcom/lanrito/bantang/search/widget/SearchOptionalWidget;"
	}
}
