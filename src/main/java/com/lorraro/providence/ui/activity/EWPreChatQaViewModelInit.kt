/*
 * Factory that builds a new MainViewModel each time it is invoked.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.mvvm.vm.MainViewModel

private object EWPreChatQaViewModelInit : () -> MainViewModel {
  override fun invoke(): MainViewModel {
    return MainViewModel()
  }
}
