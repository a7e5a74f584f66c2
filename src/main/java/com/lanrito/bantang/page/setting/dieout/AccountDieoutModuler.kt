/*
 * Sends a POST to the account cancellation path and hands the parsed result or the error to a
 * callback on the Android main thread. At most one request is tracked: each new call first
 * disposes a still-running earlier one, and release does the same so the owner can stop delivery
 * when it goes away.
 */
package com.lanrito.bantang.page.setting.dieout

import com.ex.sdk.android.network.http.model.HttpMethod
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 注销账户Module层
 */
class AccountDieoutModuler {

    private var mAccountDieoutRequest: BanTangGeminiRequest? = null

    fun executeAccountDieout(callback: IDataCallback<AccountDieoutResult>) {
        abortAccountDieoutRequest()
        val request = BanTangGeminiRequest()
        // Errors reach the callback as code -1 with the throwable's localized message, which can
        // be null.
        request.setHttpMethod(HttpMethod.POST)
                .setUrlPath("bantang/user/account/cancellation")
                .enqueue(AccountDieoutResult::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback.onSectionData(it) }, { callback.onDataFailure(-1, it.localizedMessage) })
        // Kept after subscribing so the next call or release can dispose it.
        setAccountDieoutRequest(request)
    }

    private fun setAccountDieoutRequest(request: BanTangGeminiRequest) {
        mAccountDieoutRequest = request
    }

    private fun abortAccountDieoutRequest() {
        if (mAccountDieoutRequest?.isRunning == true) {
            mAccountDieoutRequest?.dispose()
            mAccountDieoutRequest = null
        }
    }

    fun release() {
        abortAccountDieoutRequest()
    }
}
