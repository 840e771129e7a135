/*
 * Factory lambda that builds a new MineViewModel on every call.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.mvvm.vm.MineViewModel

internal object MineViewModelInitializer : () -> MineViewModel {
    override fun invoke(): MineViewModel = MineViewModel()
}
