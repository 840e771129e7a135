/*
 * Closes the publish activity, passing true as ActivityUtils' animation flag.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.ActivityUtils

class FinishActivityAction(private val activity: QaPublishActivity) : Function0<Unit> {
    override fun invoke() {
        ActivityUtils.finishActivity(activity, true)
    }
}
