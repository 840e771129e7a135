package com.lorraro.providence.easeui.ui

import android.view.View

internal class OrderFinishClick0(
    private val fragment: EaseChatFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Passes 0 to handleOrderFinishButtonClick, while OrderFinishClick1 passes 1.
        fragment.handleOrderFinishButtonClick(0)
    }
}
