/*
 * Function object that builds a new MainViewModel on every call, filling a () -> MainViewModel
 * supplier slot.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.mvvm.vm.MainViewModel

internal object MainViewModelProvider : () -> MainViewModel {
    override fun invoke(): MainViewModel {
        return MainViewModel()
    }
}
