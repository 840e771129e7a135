/*
 * Factory function that builds a new MineViewModel on every invocation.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.mvvm.vm.MineViewModel

internal object MineViewModelFactory : () -> MineViewModel {
    override fun invoke(): MineViewModel {
        return MineViewModel()
    }
}
