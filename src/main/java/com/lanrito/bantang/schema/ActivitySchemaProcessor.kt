/*
 * Opens the request's URL as an app page through RouterManager and passes the whole SchemaRequest
 * along as a parcelable extra keyed "schema_request". It returns true once the router finds the
 * target, and otherwise returns whatever the next processor decides.
 */
package com.lanrito.bantang.schema

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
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

        // If the activity is finishing, the request is reported as unhandled and later processors
        // are never asked.
        if (ActivityUtil.isFinishing(activity)) {
            return false
        }

        // This stays true unless onLost or the catch block replaces it before the return.
        var proceed = true
        // A link with no route (ARouter reports it lost) or a thrown navigation error passes the
        // request on; a route that is found counts as handled.
        try {
            RouterManager.newInstance(activity)
                    .buildUrl(url)
                    .putParcelable("schema_request", request)
                    .startActivity(object : NavCallback() {
                        override fun onLost(postcard: Postcard?) {
                            // With no next chain, the request counts as unhandled (false).
                            proceed = next?.proceed(request) ?: false
                        }

                        override fun onArrival(postcard: Postcard?) {
                        }
                    })

        } catch (e: Exception) {
            proceed = next?.proceed(request) ?: false
        }

        return proceed

    }

}
