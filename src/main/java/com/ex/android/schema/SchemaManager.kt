/*
 * Collects schema interceptors and runs a request through a processor chain that starts at index
 * 0. proceed lets each registered interceptor add processors to the request's own list, then
 * passes that list to RealSchemaProcessorChain and returns its result. A null request returns
 * false.
 */
package com.ex.android.schema

import com.ex.android.schema.chain.RealSchemaProcessorChain
import com.ex.android.schema.interceptor.SchemaInterceptor
import com.ex.android.schema.model.SchemaRequest

class SchemaManager private constructor(){
    private val interceptors: MutableList<SchemaInterceptor> = mutableListOf()

    /**
     * Kept in insertion order, which is the order they add processors; duplicates are not
     * filtered.
     */
    fun addInterceptor(interceptor: SchemaInterceptor) {
        interceptors.add(interceptor)
    }

    fun proceed(request: SchemaRequest?): Boolean {
        request ?: return false
        interceptors.forEach { schemaInterceptor ->
            schemaInterceptor.addSchemeProcessor(request.schemaProcessors)
        }
        // Throws if schemaProcessors is still null after the interceptors run.
        return RealSchemaProcessorChain(request.schemaProcessors!!, 0).proceed(request)
    }

    companion object {
        private object Helper {
            /**
             * A nested object is initialized on first access, so the instance is built on the
             * first getInstance call.
             */
            private var instance = SchemaManager()
            fun getInstance(): SchemaManager {
                return instance
            }
        }
        fun getInstance(): SchemaManager {
            return Helper.getInstance()
        }
    }
}
