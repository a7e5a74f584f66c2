/*
 * Response bean that fastjson fills from four named home-page operation lists, plus a plain key
 * string and checks for whether the up and down grid lists hold entries.
 */
package com.lanrito.bantang.home.bean

import com.alibaba.fastjson.annotation.JSONField
import com.ex.sdk.android.frame.net.gemini.response.BaseNetworkResponse
import com.ex.sdk.android.utils.proguard.IKeepSource
import com.ex.sdk.util.collection.ListUtil
import com.lanrito.bantang.baselib.bean.BaseOperBean

class HomeOperData : BaseNetworkResponse(), IKeepSource {
    /**
     * The JSON names differ from the property names, so each mapping depends on its annotation
     * rather than on the Kotlin name.
     */
    @JSONField(name = "bt_home_slide_grid_opr_up")
    var operUp: List<BaseOperBean>? = null
    @JSONField(name = "bt_home_slide_grid_opr_down")
    var operDown: List<BaseOperBean>? = null

    @JSONField(name = "bt_home_slide_brand")
    var brandOpers: MutableList<BaseOperBean>? = null
    @JSONField(name = "bt_home_header_oper")
    var heaerOpers: MutableList<BaseOperBean>? = null

    /**
     * The setter only stores the value; callers supply the key after parsing, and it defaults to
     * an empty string.
     */
    var key: String = ""
    set(value) {
        field = value
    }

    /**
     * The result comes from ListUtil.isEmpty on operUp, so a null list and an empty list are
     * handled the same way.
     */
    fun isUp(): Boolean {
        return !ListUtil.isEmpty(operUp);
    }

    fun isDown(): Boolean {
        return !ListUtil.isEmpty(operDown);
    }
}
