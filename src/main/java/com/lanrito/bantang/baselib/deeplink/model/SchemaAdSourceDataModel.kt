/*
 * Reports whether ad source data is expired: null data always counts as expired, otherwise its
 * recorded day plus expireDays is compared with now.
 */
package com.lanrito.bantang.baselib.deeplink.model

import com.ex.sdk.java.utils.date.DateUtils
import com.lanrito.bantang.baselib.deeplink.bean.SchemaAdSourceData
import java.util.Calendar

class SchemaAdSourceDataModel {

    fun checkSourceDataExpired(sourceData: SchemaAdSourceData?, expireDays: Int): Boolean {
        if (sourceData == null) return true
        val calendar:Calendar = DateUtils.toCalendar(sourceData.time)
        DateUtils.clearTime(calendar)
        calendar.add(Calendar.DAY_OF_MONTH, expireDays);
        val today:Calendar = DateUtils.getCurrentCalendar()
        // Strictly after, so the exact boundary moment still counts as not expired.
        return today.after(calendar)
    }

}
