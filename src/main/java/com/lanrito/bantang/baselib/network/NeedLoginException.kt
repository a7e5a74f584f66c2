package com.lanrito.bantang.baselib.network

import java.io.IOException

/**
 * 接口要求先登录（status_code 150004）
 */
class NeedLoginException(val code: Int, message: String?) : IOException(message)
