/*
 * Opens a Flutter page when BantangFlutterPageRouter accepts the request path, and passes
 * request.cursormMaps along with it. Any other path goes on to the next processor.
 */
package com.lanrito.bantang.schema

import android.util.Log
import com.ex.android.schema.chain.RealSchemaProcessorChain
import com.ex.android.schema.chain.SchemaProcessor
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.java.utils.log.Logger
import com.lanrito.bantang.baselib.flutter.router.BantangFlutterPageRouter

/**
 * 处理 Flutter 页面的路由
 */
class FlutterSchemaProcessor : SchemaProcessor {

    override fun proceed(request: SchemaRequest?, next: RealSchemaProcessorChain?): Boolean {

        val flutterRouterValid = BantangFlutterPageRouter.isFlutterRouterValid(request?.path)
        if (flutterRouterValid) {
            if (request?.activity != null && request?.path != null) {
                BantangFlutterPageRouter.openPageByUrl(request.activity!!, request.path!!,request?.cursormMaps)
            }
            // A valid Flutter route counts as handled even when the activity or path is null and
            // no page opens.
            return true
        }

        if(Logger.isDebug()) {  Log.d("jdoe", "LoginSchemaProcessor proceed .....") }

        return next?.proceed(request) ?: false
    }
}
