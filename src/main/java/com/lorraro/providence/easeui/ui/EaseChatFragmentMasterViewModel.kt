/*
 * Stateless factory object that creates a fresh MasterViewModel each time it is invoked.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.mvvm.vm.MasterViewModel

internal object EaseChatFragmentMasterViewModel : () -> MasterViewModel {
    override fun invoke(): MasterViewModel {
        return MasterViewModel()
    }
}
