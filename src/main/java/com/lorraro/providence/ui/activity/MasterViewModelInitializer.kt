/*
 * Factory lambda that builds a new MasterViewModel on every call.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.mvvm.vm.MasterViewModel

internal object MasterViewModelInitializer : () -> MasterViewModel {
    override fun invoke(): MasterViewModel = MasterViewModel()
}
