/*
 * Plugs a custom adapter into Gson for String values only; for every other type, create returns
 * null and Gson uses its built-in adapters.
 */
package com.ex.sdk.android.network.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

class NullStringToEmptyAdapterFactory<T> : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Only the exact raw type String matches; other types get null, which tells Gson to try
        // its next factory.
        if (type.rawType != String::class.java) {
            return null
        }
        return NullStringToEmptyAdapter()  as? TypeAdapter<T>
    }


}
