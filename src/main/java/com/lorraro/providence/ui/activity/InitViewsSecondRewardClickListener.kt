/*
 * Handler for the second reward button: it sets the global PAY_CHANNEL to the master-detail
 * user-reward event, then calls goZS.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.MyConstants
import com.lorraro.providence.util.AnalyticsEvent

internal class InitViewsSecondRewardClickListener(private val activity: MasterActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        MyConstants.PAY_CHANNEL = AnalyticsEvent.MASTER_DETAIL_USER_REWARD
        activity.goZS()
    }
}
