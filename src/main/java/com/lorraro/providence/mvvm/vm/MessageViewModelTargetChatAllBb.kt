/*
 * A function object that, when invoked, stores the given ErrorBean as the model's
 * chatHistoryError, replacing any previous one.
 */
package com.lorraro.providence.mvvm.vm

import com.lorraro.providence.entity.ErrorBean
import com.lorraro.providence.mvvm.vm.MessageViewModel.Model

internal class MessageViewModelTargetChatAllBb constructor(

    private val model: Model,

    ) :
    (ErrorBean) -> Unit {
    override fun invoke(it: ErrorBean) {
        model.chatHistoryError = it
    }

}
