package com.ex.android.accounts.account.taobao

import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback

/**
 * 淘宝（百川）登录结果回调：onSuccess(code, userId, nick) / onFailure(code, message)
 */
abstract class TaobaoLoginListener : AlibcLoginCallback
