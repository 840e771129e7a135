/*
 * Zero-argument function object that returns a fresh MainViewModel each time it is invoked.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.mvvm.vm.MainViewModel

private object MainViewModelInitializer : kotlin.Function0<com.lorraro.providence.mvvm.vm.MainViewModel> {
    override operator fun invoke(): com.lorraro.providence.mvvm.vm.MainViewModel = MainViewModel()
}
