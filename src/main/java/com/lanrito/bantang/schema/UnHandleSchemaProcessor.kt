/*
 * Handles nothing itself. It logs when Logger reports debug, then forwards to any remaining chain,
 * and returns false when there is none.
 */
package com.lanrito.bantang.schema

import android.util.Log
import com.ex.android.schema.chain.RealSchemaProcessorChain
import com.ex.android.schema.chain.SchemaProcessor
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.java.utils.log.Logger

class UnHandleSchemaProcessor : SchemaProcessor {

    override fun proceed(request: SchemaRequest?, next: RealSchemaProcessorChain?): Boolean {

        if(Logger.isDebug()) {  Log.d("jdoe", "UnHandleSchemaProcessor proceed .....") }

        return next?.proceed(request) ?: false
    }
}
