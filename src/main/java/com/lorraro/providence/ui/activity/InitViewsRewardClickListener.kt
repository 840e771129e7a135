/*
 * Click handler that sets the global PAY_CHANNEL to the master-detail user-reward event before
 * starting the activity's goZS flow.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.MyConstants
import com.lorraro.providence.util.AnalyticsEvent

internal class InitViewsRewardClickListener(private val activity: MasterActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        MyConstants.PAY_CHANNEL = AnalyticsEvent.MASTER_DETAIL_USER_REWARD
        activity.goZS()
    }
}
