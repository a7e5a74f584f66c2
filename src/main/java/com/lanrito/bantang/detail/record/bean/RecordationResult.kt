/*
 * Holds one record detail response: the record, its ingredient info and its share message.
 */
package com.lanrito.bantang.detail.record.bean

import com.ex.sdk.android.utils.proguard.IKeepSource
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean
import com.lanrito.bantang.detail.standard.bean.ShareMsg

/**
 * 备案详情（bantang/record/detail）
 */
class RecordationResult : IKeepSource {
    @JvmField
    var record_info: RecordationBean? = null
    var ingredient_info: IngredientInfoBean? = null
    var share_msg: ShareMsg? = null

    fun getRecord_info(): RecordationBean? {
        return record_info
    }

    fun setRecord_info(record_info: RecordationBean?) {
        this.record_info = record_info
    }
}
