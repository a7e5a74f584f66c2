package com.lanrito.bantang.baselib.mgr

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 店铺收藏接口的返回（不读字段，成功即可）
 */
class ShopCollectResult : IKeepSource
