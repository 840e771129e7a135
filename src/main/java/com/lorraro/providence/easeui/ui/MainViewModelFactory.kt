/*
 * Singleton function object whose every invocation builds a new MainViewModel.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.mvvm.vm.MainViewModel

/**
 * MainViewModel 延迟初始化器
 */
internal object MainViewModelFactory : () -> MainViewModel {
    override fun invoke(): MainViewModel = MainViewModel()
}
