/*
 * Stateless factory object that builds a new MainViewModel on every call.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.mvvm.vm.MainViewModel

internal object EaseChatFragmentMainViewModel : () -> MainViewModel {
    override fun invoke(): MainViewModel {
        return MainViewModel()
    }
}
