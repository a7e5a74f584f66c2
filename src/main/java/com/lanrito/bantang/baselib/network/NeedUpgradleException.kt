package com.lanrito.bantang.baselib.network

import java.io.IOException

/**
 * 接口要求先升级应用（status_code 150005）
 */
class NeedUpgradleException(val code: Int, message: String?) : IOException(message)
