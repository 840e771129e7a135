/*
 * Callback that opens the master video feed with a one-item list holding the captured intro URL,
 * for the captured muid.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.ext.startMasterVideoFeedActivity

internal class MasterActivityOpenVideoFeedAction(
    private val activity: MasterActivity,
    private val introUrl: String,
    private val muid: String,
) : () -> Unit {
    override fun invoke() {
        activity.startMasterVideoFeedActivity(activity, arrayListOf(introUrl), muid)
    }
}
