package com.lanrito.bantang.search.viewmodel

import io.reactivex.functions.Function3

/**
 * Adapts a Kotlin three-argument function to RxJava's Function3.
 */
class RxFunction3Adapter<T1 : Any, T2 : Any, T3 : Any, R : Any> internal constructor(private val function: (T1, T2, T3) -> R) : Function3<T1, T2, T3, R> {
    /**
     * Forwards arguments unchanged; a thrown exception reaches the Rx chain's error path.
     */
    override fun apply(t1: T1, t2: T2, t3: T3): R {
        return function(t1,t2,t3)
    }
}
