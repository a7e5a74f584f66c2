/*
 * Runs schema processors in list order: each receives a chain starting at the next index, so it
 * can pass the request on.
 */
package com.ex.android.schema.chain

import com.ex.android.schema.model.SchemaRequest

class RealSchemaProcessorChain(private val schemaProcessors: List<SchemaProcessor> = emptyList(), private val index: Int = 0) {

    fun proceed(request: SchemaRequest?): Boolean {
        // Past the last processor nothing handled the request, so the result is false.
        if (index >= schemaProcessors.size) return false

        // Call the next processor in the chain.
        val next = RealSchemaProcessorChain(schemaProcessors, index + 1)
        return schemaProcessors[index].proceed(request, next)
    }
}
