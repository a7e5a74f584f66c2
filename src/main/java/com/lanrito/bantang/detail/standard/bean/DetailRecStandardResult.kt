/*
 * Holds one recommended standard product parsed by fastjson. The two setters copy recType into the
 * nested standard bean as localRecType, so both values match whichever JSON key is set first.
 */
package com.lanrito.bantang.detail.standard.bean

import com.alibaba.fastjson.annotation.JSONField
import com.ex.sdk.android.utils.proguard.IKeepSource
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 标品数据结构
 */
class DetailRecStandardResult: IKeepSource {
    /**
     * 该商品推荐类型
     */
    @JSONField(name = "rec_type")
    var recType: String? = null
        set(value) {
            // If a Robust patch redirect is installed and supports this setter, the patched code
            // runs and this body is skipped.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 7926, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            standard?.localRecType = value
            field = value
        }

    /**
     * 标品基本字段
     */
    @JSONField(name = "standard")
    var standard: DetailStandardBean? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 7927, arrayOf<Class<*>>(DetailStandardBean::class.java), Void.TYPE).isSupported) {
                return
            }
            // This copies the recType that is already known. If recType arrives later, its setter
            // updates this bean instead.
            value?.localRecType = recType
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
