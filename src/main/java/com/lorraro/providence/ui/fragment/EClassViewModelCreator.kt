/*
 * Stateless factory object; each call returns a new EClassViewModel.
 */
package com.lorraro.providence.ui.fragment

import com.lorraro.providence.mvvm.vm.EClassViewModel

object EClassViewModelCreator : () -> EClassViewModel {
    override fun invoke(): EClassViewModel = EClassViewModel()
}
