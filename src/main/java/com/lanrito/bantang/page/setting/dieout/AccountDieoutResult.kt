package com.lanrito.bantang.page.setting.dieout

/**
 * 注销账户接口的返回数据（无字段，状态码为1即成功）
 */
class AccountDieoutResult
