/*
 * Click handler that ignores the tapped view and calls the chat fragment's
 * handleOrderFinishButtonClick with index 1.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

internal class OrderFinishSecondButtonClick(
    private val fragment: EaseChatFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Passes 1 to handleOrderFinishButtonClick, while OrderFinishFirstButtonClick passes 0.
        fragment.handleOrderFinishButtonClick(1)
    }
}
