/*
 * Click handler that ignores the tapped view and calls the chat fragment's
 * handleOrderFinishButtonClick with index 0.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

internal class OrderFinishFirstButtonClick(
    private val fragment: EaseChatFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Passes 0 to handleOrderFinishButtonClick, while OrderFinishSecondButtonClick passes 1.
        fragment.handleOrderFinishButtonClick(0)
    }
}
