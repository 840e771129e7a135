/*
 * Supplies the fragment's G_UID on demand as a zero-argument function.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.ext.G_UID

internal open class UserIdProvider(private val fragment: EaseChatFragment) : () -> String {
    override fun invoke(): String {
        return fragment.G_UID
    }
}
