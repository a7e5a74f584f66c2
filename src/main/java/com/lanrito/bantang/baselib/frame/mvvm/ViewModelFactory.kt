/*
 * Builds each ViewModel that a ViewModelProvider asks for by reflection, through the class's
 * declared constructor with no parameters.
 */
package com.lanrito.bantang.baselib.frame.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 用无参构造创建 ViewModel
 */
class ViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A ViewModel class that has no parameterless constructor makes getDeclaredConstructor
        // throw NoSuchMethodException here.
        return modelClass.getDeclaredConstructor().newInstance()
    }
}
