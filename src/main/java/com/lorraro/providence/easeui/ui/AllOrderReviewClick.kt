/*
 * Click handler that opens the all-order review screen for the chat peer; clicks do nothing while
 * needAudit is true.
 */
package com.lorraro.providence.easeui.ui

import android.content.Context
import android.view.View
import com.lorraro.providence.ext.startAllOrderReviewActivity

internal class AllOrderReviewClick(
    private val needAudit: Boolean,
    private val fragment: EaseChatFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!needAudit) {
            fragment.startAllOrderReviewActivity(
                fragment.mActivity as Context,
                fragment.checkBean?.peerInfo?.UID ?: ""
            )
        }
    }
}
