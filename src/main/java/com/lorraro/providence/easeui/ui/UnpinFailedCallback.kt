/*
 * Sets the shared unpin-failure flag, which BatchDeleteCallback checks once the last deletion
 * reports.
 */
package com.lorraro.providence.easeui.ui

import kotlin.jvm.internal.Ref

internal class UnpinFailedCallback(
    private val unpinFailed: Ref.BooleanRef,
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        unpinFailed.element = true
    }
}
