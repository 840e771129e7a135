/*
 * Click handler that opens the cancel-or-update-cause screen for the fragment's current order,
 * passing the fragment's activity, the order id and the code "13".
 */
package com.lorraro.providence.easeui.ui

import android.view.View
import com.lorraro.providence.ext.startCancelORUpdateCauseActivity

internal class EaseChatFragmentCancelOrderAction(private val fragment: EaseChatFragment) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        fragment.startCancelORUpdateCauseActivity(fragment.mActivity, fragment.doid, "13")
    }
}
