/*
 * Singleton function object that creates a fresh MasterViewModel every time it is invoked.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.mvvm.vm.MasterViewModel

/**
 * MasterViewModel 延迟初始化器
 */
internal object MasterViewModelFactory : () -> MasterViewModel {
    override fun invoke(): MasterViewModel = MasterViewModel()
}
