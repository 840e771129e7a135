/*
 * Adapts a no-argument action into a View click handler that ignores the view.
 */
package com.lorraro.providence.ui.activity

import android.view.View

class OrderDetailActivityButtonBlockClick(val block: () -> Unit) : (View) -> Unit {
    override fun invoke(p1: View) {
        block()
    }
}
