/*
 * Holds an error callback that takes a nullable exception and discards it.
 */
package com.lanrito.bantang.home

val OperRequestErrorHandler: (e: Exception?) -> Unit = {
}
