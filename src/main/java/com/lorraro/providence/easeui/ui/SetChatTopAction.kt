/*
 * Pin-to-top action that only calls checkOrderChat on the fragment.
 */
package com.lorraro.providence.easeui.ui

class SetChatTopAction(
    private val fragment: EaseChatFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.checkOrderChat()
    }
}
