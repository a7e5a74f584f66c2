package com.lanrito.bantang.schema

import com.ex.android.schema.chain.RealSchemaProcessorChain
import com.ex.android.schema.chain.SchemaProcessor
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.android.kotlin.utils.activity.ActivityUtil
import com.lanrito.bantang.baselib.router.RouterManager

/**
 * 通过路由打开页面，失败时交给下一个处理器
 */
class ActivitySchemaProcessor : SchemaProcessor {
    override fun proceed(request: SchemaRequest?, next: RealSchemaProcessorChain?): Boolean {

        val url = request?.url
        var activity = request?.activity

        // A finishing activity cannot open pages, so the request stops here without reaching later
        // processors.
        if (ActivityUtil.isActivityFinishing(activity)) {
            return false
        }

        var proceed = true
        // Only a thrown navigation error passes the request on; navigation that returns normally
        // counts as handled.
        try {
            RouterManager.build(activity)
                    .createRouter(url)
                    .addCursorParam("schema_request", request)
                    .navigation()

        } catch (e: Exception) {
            proceed = next?.proceed(request) ?: false
        }

        return proceed

    }

}
