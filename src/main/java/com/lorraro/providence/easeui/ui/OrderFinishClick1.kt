package com.lorraro.providence.easeui.ui

import android.view.View

internal class OrderFinishClick1(
    private val fragment: EaseChatFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Passes 1 to handleOrderFinishButtonClick, while OrderFinishClick0 passes 0.
        fragment.handleOrderFinishButtonClick(1)
    }
}
