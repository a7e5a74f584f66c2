/*
 * Binds an activity to its presenter. onCreate builds the presenter with createPresenter and
 * attaches this activity to it. onDestroy passes teardown on to the presenter, and valid reports
 * the activity as usable while it is not finishing. Each method first calls PatchProxy and, when
 * the result is supported, returns that result instead of running its own body.
 */
package com.lanrito.bantang.baselib.frame.mvp.base

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity
import com.lanrito.bantang.baselib.frame.mvp.intfc.IPresenter
import com.lanrito.bantang.baselib.frame.mvp.intfc.IViewer

abstract class AbstractMvpActivity<PRESENTER : IPresenter<out IViewer<out PRESENTER>>> : BaseBanTangActivity(), IViewer<PRESENTER> {

    private lateinit var mPresenter: PRESENTER

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 5674, arrayOf(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        // The presenter is assigned before super.onCreate, so a getPresenter call made during base
        // setup finds it; reading the lateinit field any earlier throws.
        mPresenter = createPresenter()
        super.onCreate(savedInstanceState)
        // Attaching waits until the base onCreate has finished.
        getPresenter().attachViewer(this)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5676, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        // The base teardown runs first, and only then does the presenter unbind its data.
        super<BaseBanTangActivity>.onDestroy()
        mPresenter.onDestroy()
    }

    override fun getPresenter(): PRESENTER {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5677, arrayOf(), IPresenter::class.java)
        if (result.isSupported) {
            return result.result as PRESENTER
        }
        return mPresenter
    }

    override fun valid(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5678, arrayOf(), Boolean::class.java)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return !isFinishing
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
