/*
 * Carries the chosen relation, which may be null, from the colour picker dialog to its listeners
 * over RxBus.
 */
package com.lanrito.bantang.detail.common

import com.lanrito.bantang.baselib.bean.BaseRelationBean

/**
 * 选中了新的色号（RxBus 事件），比价列表据此换色号重新加载
 */
class ColorCheckedEvent(private val relation: BaseRelationBean?) {
    fun getRelation(): BaseRelationBean? {
        return relation
    }
}
