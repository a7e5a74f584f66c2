package com.lanrito.bantang.baselib.app.state

/**
 * Posted on RxBus with the number of unread items behind the 我的 tab; above 0 shows its red dot.
 */
class TabBadgeEvent(val count: Int)
