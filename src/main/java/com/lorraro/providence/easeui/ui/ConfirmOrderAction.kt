/*
 * Opens the confirm-order screen from the fragment's activity for one list item.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.startConfirmOrderActivity

internal class ConfirmOrderAction(
    private val fragment: EaseConversationListFragment,
    private val item: MasterListBean.ListBean?,
) : () -> Unit {
    override fun invoke() {
        // A null item, or a null DPID or UID, is passed as an empty string.
        fragment.startConfirmOrderActivity(
            fragment.mActivity,
            item?.DPID ?: "",
            item?.UID ?: "",
        )
    }
}
