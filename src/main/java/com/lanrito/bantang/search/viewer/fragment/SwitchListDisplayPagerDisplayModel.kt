/*
 * Turns the mPagerDisplayModel property of one SearchContentFragment into a bound, mutable
 * property reference. get reads through SearchContentFragment.getPagerDisplayModel and set writes
 * through setPagerDisplayModel, each only after PatchProxy.proxy declines the call. getOwner makes
 * the same check and otherwise reports SearchContentFragment's KClass.
 */
package com.lanrito.bantang.search.viewer.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.model.common.PagerDisplayModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class SwitchListDisplayPagerDisplayModel internal constructor(fragment: SearchContentFragment) : MutablePropertyReference0(fragment) {

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}

	override fun get(): Any? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9472, arrayOfNulls<Class<*>>(0), Any::class.java)
		// A patched result is returned as is, with no cast, because get is typed Any?.
		return if (patchProxy.isSupported) patchProxy.result else SearchContentFragment.getPagerDisplayModel(receiver as SearchContentFragment)
	}

	override fun set(value: Any?) {
		if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 9473, arrayOf(Any::class.java), Void.TYPE).isSupported) {
			return
		}
		// value must be a PagerDisplayModel or null, or the cast throws ClassCastException.
		SearchContentFragment.setPagerDisplayModel(receiver as SearchContentFragment, value as PagerDisplayModel?)
	}

	override fun getOwner(): KDeclarationContainer? {
		val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 9471, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)
		return if (patchProxy.isSupported) patchProxy.result as KDeclarationContainer? else Reflection.getOrCreateKotlinClass(SearchContentFragment::class.java)
	}

	override val name: String
		get() {
			return "mPagerDisplayModel"
		}

	override fun getSignature(): String {
		// Descriptor, in JVM form, of a no-argument getter that returns PagerDisplayModel.
		return "getMPagerDisplayModel()Lcom/lanrito/bantang/search/model/common/PagerDisplayModel;"
	}
}
