/*
 * Click handler that opens the all-order-review screen for the chat peer, unless an audit is
 * needed.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

import com.lorraro.providence.ext.startAllOrderReviewActivity

internal class OrderReviewClick(
    private val needAudit: Boolean,
    private val fragment: EaseChatFragment,
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!needAudit) {
            // A missing peer UID is passed as an empty string.
            fragment.startAllOrderReviewActivity(
                    fragment.mActivity,
                    fragment.checkBean?.peerInfo?.UID ?: ""
            )
        }
    }
}
