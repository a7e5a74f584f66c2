/*
 * Drives the account cancellation screen: attaching a viewer creates the module,
 * postAccountDieoutRequest sends the request, and onDestroy releases it. Success logs out, posts
 * AccountEvent(false) on RxBus, toasts and finishes the activity with RESULT_OK; failure only
 * toasts. Calling postAccountDieoutRequest before attachViewer does nothing, since the module is
 * still null.
 */
package com.lanrito.bantang.page.setting.dieout

import android.app.Activity
import com.ex.android.accounts.UserLoginManager
import com.ex.android.accounts.event.AccountEvent
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.ex.sdk.android.toast.ToastUtil
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpPresenter
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.frame.mvp.intfc.IViewer

/**
 * 注销账户Presenter层
 */
class AccountDieoutPresenter : AbstractMvpPresenter<AccountDieOutActivity>() {

    private var mModuler: AccountDieoutModuler? = null

    override fun attachViewer(viewer: IViewer<*>) {
        super.attachViewer(viewer)
        mModuler = AccountDieoutModuler()
    }

    fun postAccountDieoutRequest() {
        mModuler?.executeAccountDieout(object : IDataCallback<AccountDieoutResult> {
            override fun onSectionData(data: AccountDieoutResult) {
                // Forgets the account and broadcasts the logged-out state before this screen closes.
                UserLoginManager.getBanTangAccount().logout()
                RxBus.postEvent(AccountEvent(false))
                ToastUtil.show(getViewer(), "注销成功")
                getViewer().setResult(Activity.RESULT_OK)
                getViewer().finish()
            }

            override fun onDataFailure(errorCode: Int, errorMsg: String?) {
                // A null or empty message, such as from a throwable without a localized message,
                // falls back to the fixed failure text.
                ToastUtil.show(getViewer(), if (errorMsg.isNullOrEmpty()) "注销失败" else errorMsg)
            }
        })
    }

    override fun onDestroy() {
        mModuler?.release()
    }

}
