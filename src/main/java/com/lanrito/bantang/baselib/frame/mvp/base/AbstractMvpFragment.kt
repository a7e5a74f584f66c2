/*
 * Gives a fragment a presenter, created and attached in onActivityCreated rather than at
 * construction. Calling getPresenter or onDestroy before that point reads an uninitialized
 * lateinit field and throws. onDestroy runs the base teardown and then the presenter's onDestroy,
 * while valid returns the inverse of isPageFinishing. Each method returns a PatchProxy result
 * instead when that result is supported.
 */
package com.lanrito.bantang.baselib.frame.mvp.base

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.frame.BaseBanTangFragment
import com.lanrito.bantang.baselib.frame.mvp.intfc.IPresenter
import com.lanrito.bantang.baselib.frame.mvp.intfc.IViewer

abstract class AbstractMvpFragment<PRESENTER : IPresenter<out IViewer<out PRESENTER>>> : BaseBanTangFragment(), IViewer<PRESENTER> {

    private lateinit var mPresenter: PRESENTER

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 5681, arrayOf(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        mPresenter = createPresenter()
        // The presenter is attached before super.onActivityCreated, so base code running there
        // comes after attachViewer has already been called.
        getPresenter().attachViewer(this)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5683, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        super<BaseBanTangFragment>.onDestroy()

        mPresenter.onDestroy()
    }

    override fun getPresenter(): PRESENTER {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5684, arrayOf(), IPresenter::class.java)
        if (result.isSupported) {
            return result.result as PRESENTER
        }
        return mPresenter
    }

    override fun valid(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5685, arrayOf(), Boolean::class.java)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return !isPageFinishing
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
