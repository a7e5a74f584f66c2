/*
 * Integer codes held in update_type: none, optional upgrade, forced upgrade.
 */
package com.ex.android.graymanager.bean

object UpdateType {

    const val TYPE_NONE = 0 //无升级
    const val TYPE_NORMAL = 1 //可升级
    const val TYPE_FORCE = 2 //强制升级
}
