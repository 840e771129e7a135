/*
 * Sets the shared executed flag before running startLoad, so the flag is set even if loading
 * throws.
 */
package com.lorraro.providence.easeui.ui

import kotlin.jvm.internal.Ref

internal class LoadOnceAction(
    private val executed: Ref.BooleanRef,
    private val startLoad: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        executed.element = true
        startLoad.invoke()
    }
}
