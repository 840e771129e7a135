/*
 * No-argument factory that returns a new MainViewModel on every call.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.mvvm.vm.MainViewModel

internal object MasterActivityMainViewModelInit : () -> MainViewModel {
    override fun invoke(): MainViewModel {
        return MainViewModel()
    }
}
