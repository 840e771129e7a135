/*
 * Factory that builds a new HomeViewModel each time it is invoked.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.mvvm.vm.HomeViewModel

private object EWPreChatHomeViewModelInit : () -> HomeViewModel {
  override fun invoke(): HomeViewModel {
    return HomeViewModel()
  }
}
