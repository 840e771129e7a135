/*
 * Factory that builds a new MasterViewModel each time it is invoked.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.mvvm.vm.MasterViewModel

private object EWPreChatMasterViewModelInit : () -> MasterViewModel {
  override fun invoke(): MasterViewModel {
    return MasterViewModel()
  }
}
