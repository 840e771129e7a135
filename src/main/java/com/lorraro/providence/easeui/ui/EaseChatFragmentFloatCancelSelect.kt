/*
 * Selection handler for a floating menu. Only position 0 opens the cancel-cause screen for the
 * current order, marked as coming from the order detail source; a null order id is passed as an
 * empty string.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.MyConstants
import com.lorraro.providence.ext.startCancelORUpdateCauseActivity

internal class EaseChatFragmentFloatCancelSelect(private val fragment: EaseChatFragment) :
    Function1<Int, Unit> {
    override fun invoke(position: Int) {
        if (position == 0) {
            fragment.startCancelORUpdateCauseActivity(
                fragment.requireContext(), fragment.doid ?: "", "",
                MyConstants.FROM_ORDER_DETAIL
            )
        }
    }
}
