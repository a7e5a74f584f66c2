/*
 * Registers the schema processors in chain order: Flutter pages, then tracking, then router-based
 * activities, and UnHandleSchemaProcessor last.
 */
package com.lanrito.bantang.schema

import com.ex.android.schema.chain.SchemaProcessor
import com.ex.android.schema.interceptor.SchemaInterceptor
import com.lanrito.bantang.baselib.track.TrackSchemaProcessor

class SchemaConfigModel : SchemaInterceptor {

    override fun addSchemeProcessor(processors: MutableList<SchemaProcessor>) {

        processors.add(FlutterSchemaProcessor())
        processors.add(TrackSchemaProcessor())
        processors.add(ActivitySchemaProcessor())
        processors.add(UnHandleSchemaProcessor())

    }

}
