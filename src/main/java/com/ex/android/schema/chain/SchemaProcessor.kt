/*
 * Contract for one chain step: handle the request, or hand it to next.
 */
package com.ex.android.schema.chain

import com.ex.android.schema.model.SchemaRequest

interface SchemaProcessor {
    fun proceed(request: SchemaRequest?, next: RealSchemaProcessorChain?=null): Boolean
}
