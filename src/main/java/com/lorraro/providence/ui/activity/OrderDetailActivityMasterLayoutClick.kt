/*
 * Click handler that opens the master screen for the order's MUID, or with an empty string when
 * the details or MUID are missing.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.ext.startMasterActivity

class OrderDetailActivityMasterLayoutClick(private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.startMasterActivity(activity, activity.orderDetailBean?.MUID ?: "")
    }

}
