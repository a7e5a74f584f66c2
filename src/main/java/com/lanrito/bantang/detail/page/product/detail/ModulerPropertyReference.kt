package com.lanrito.bantang.detail.page.product.detail

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Property reference for ProductDetailPresenter.moduler; get and set go straight through the
 * receiver presenter.
 */
internal class ModulerPropertyReference(receiver: ProductDetailPresenter) : MutablePropertyReference0(receiver) {
    override fun get(): Any?
    {
        return (receiver as ProductDetailPresenter).moduler
    }
    override fun set(value: Any?)
    {
        (receiver as ProductDetailPresenter).moduler=value as ProductDetailModuler
    }


    override fun getName(): String
    {
        return "moduler"
    }

    override fun getOwner(): KDeclarationContainer
    {
        return Reflection.getOrCreateKotlinClass(ProductDetailPresenter::class.java)
    }

    override fun getSignature(): String
    {
        // JVM getter descriptor; it must follow the property's name and type if either changes.
        return "getModuler()Lcom/lanrito/bantang/detail/page/product/detail/ProductDetailModuler;"
    }
}
