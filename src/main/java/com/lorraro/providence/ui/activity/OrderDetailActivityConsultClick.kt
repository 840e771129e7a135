/*
 * Click handler that ignores the clicked view and calls the activity's goChat.
 */
package com.lorraro.providence.ui.activity

import android.view.View

class OrderDetailActivityConsultClick(private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.goChat()
    }
}
