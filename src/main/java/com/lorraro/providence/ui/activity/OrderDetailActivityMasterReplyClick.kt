/*
 * Click handler that starts the common reply detail screen for this order, passing an empty string
 * when doid is null.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.ext.startCommonReplyDetailActivity

class OrderDetailActivityMasterReplyClick(private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.startCommonReplyDetailActivity(activity, activity.doid ?: "")
    }
}
