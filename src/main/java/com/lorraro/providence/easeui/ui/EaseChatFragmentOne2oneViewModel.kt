/*
 * Stateless factory object that creates a fresh One2oneViewModel each time it is invoked.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.mvvm.vm.One2oneViewModel

internal object EaseChatFragmentOne2oneViewModel : () -> One2oneViewModel {
    override fun invoke(): One2oneViewModel {
        return One2oneViewModel()
    }
}
