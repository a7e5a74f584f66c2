/*
 * Lets an implementer contribute processors by adding them to a caller-supplied mutable list.
 */
package com.ex.android.schema.interceptor

import com.ex.android.schema.chain.SchemaProcessor

interface SchemaInterceptor {
    fun addSchemeProcessor(schemaProcessors: MutableList<SchemaProcessor>)
}
