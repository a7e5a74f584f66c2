package com.lanrito.bantang.detail.product.list.event

/**
 * 比价筛选抽屉关闭：列表按新的筛选条件刷新（refresh）
 */
class ProductListRefreshEvent(val refresh: Boolean)
