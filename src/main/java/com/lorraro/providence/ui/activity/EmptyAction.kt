/*
 * Provides a shared () -> Unit callback whose invocation does nothing.
 */
package com.lorraro.providence.ui.activity

private object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
