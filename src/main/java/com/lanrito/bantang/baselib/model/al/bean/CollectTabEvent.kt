package com.lanrito.bantang.baselib.model.al.bean

/**
 * Posted on RxBus when a collect list should load again (needRefresh) after the account changed.
 */
class CollectTabEvent(val needRefresh: Boolean, val tab: CollectTabEnum)
