/*
 * Submits the confirm-user-info form with the key's element as read at invocation, not at
 * construction.
 */
package com.lorraro.providence.easeui.ui

import kotlin.jvm.internal.Ref

class ConfirmUserInfoSubmitAction(
        private val fragment: EaseChatFragment,
        private val key: Ref.ObjectRef<String>
) : () -> Unit {
    override fun invoke() {
        fragment.submitConfirmUserInfo(key.element)
    }
}
