/*
 * Maps a context to its application context, passing null through.
 */
package com.ex.sdk.android.context

import android.content.Context

object ContextUtil {

    fun getApplicationContext(context: Context?): Context? {
        return context?.applicationContext
    }

}
