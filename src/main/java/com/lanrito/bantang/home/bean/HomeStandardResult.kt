/*
 * Pairs a recommendation type with a standard bean and keeps the bean's localRecType in step with
 * recType.
 */
package com.lanrito.bantang.home.bean

import com.alibaba.fastjson.annotation.JSONField
import com.ex.sdk.android.utils.proguard.IKeepSource

class HomeStandardResult : IKeepSource {
    @JSONField(name = "rec_type")
    var recType: String? = null
    set(value) {
        // Both setters copy the type, so the result is the same whichever field the parser sets
        // first.
        val standard = this.standard
        standard?.localRecType = value
        field = value
    }

    @JSONField(name = "standard")
    var standard: HomeStandardBean? = null
    set(value) {
        value?.localRecType = recType
        field = value
    }
}
