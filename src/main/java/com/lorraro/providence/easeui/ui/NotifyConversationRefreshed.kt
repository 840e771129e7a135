/*
 * Runs the optional completion callback, or does nothing when it is null.
 */
package com.lorraro.providence.easeui.ui

internal fun notifyConversationRefreshed(onComplete: (() -> Unit)?) {
    onComplete?.invoke()
}
