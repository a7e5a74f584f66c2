package com.lanrito.bantang.baselib.app.event

/**
 * Posted on RxBus when the number of unread customer-service messages changes.
 */
class UnreadMessageEvent(val count: Int)
