package com.lanrito.bantang.detail.common

import com.lanrito.bantang.baselib.bean.BaseRelationBean

/**
 * 色号选择弹层里点了一个色号（RxBus 事件）
 */
class RelationEvent(val relation: BaseRelationBean)
