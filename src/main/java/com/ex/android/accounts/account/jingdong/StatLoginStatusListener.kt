/*
 * Reports a login-state check as a jd_login_status event, with type 1 from onSucceed and 0 from
 * onFailed.
 */
package com.ex.android.accounts.account.jingdong

import com.ex.android.statagent.StatEventBuilder

class StatLoginStatusListener : JdLoginListener() {
    override fun onFailed() {
        StatEventBuilder.StatAgent.newEvent().setEventName("jd_login_status").putExtendAttr("type", 0).post()
    }

    override fun onSucceed() {
        StatEventBuilder.StatAgent.newEvent().setEventName("jd_login_status").putExtendAttr("type", 1).post()
    }
}
