package com.lanrito.bantang.page.setting.dieout

import android.app.Activity
import com.ex.android.accounts.event.LoginStateEvent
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
        // Created on attach; before that, postAccountDieoutRequest does nothing.
        mModuler = AccountDieoutModuler()
    }

    fun postAccountDieoutRequest() {
        mModuler?.executeAccountDieout(object : IDataCallback<AccountDieoutResult> {
            override fun onSectionData(data: AccountDieoutResult) {
                // Broadcasts the logged-out state before this screen closes.
                RxBus.postEvent(LoginStateEvent(false))
                ToastUtil.show(viewer, "注销成功")
                viewer.setResult(Activity.RESULT_OK)
                viewer.finish()
            }

            override fun onDataFailure(errorCode: Int, errorMsg: String?) {
                // The moduler always reports code -1, so only the message is shown; a null or
                // empty message falls back to a generic text.
                ToastUtil.show(viewer, if (errorMsg.isNullOrEmpty()) "注销失败" else errorMsg)
            }
        })
    }

    override fun onDestroy() {
        // Disposes any still-running request when the screen is destroyed.
        mModuler?.release()
    }

}
