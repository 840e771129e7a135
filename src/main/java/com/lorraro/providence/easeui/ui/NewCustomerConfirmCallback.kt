/*
 * Runs the given onConfirm action only when the dialog reports index 0, and ignores every other
 * index.
 */
package com.lorraro.providence.easeui.ui

internal class NewCustomerConfirmCallback(private val onConfirm: () -> Unit) : Function1<@ParameterName(name = "index") Int, Unit> {
    override fun invoke(index: Int) {
        if (index == 0) {
            onConfirm()
        }
    }
}
