/*
 * Callback for an indexed prompt: choosing index 0 starts top-up from the current top activity,
 * and null or other indexes are ignored.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ext.startTopUpActivity

internal class EWPreChatRewardPayTopUpListener(val activity: EWPreChatActivity) : (Int?) -> Unit {

  override fun invoke(index: Int?) {
    if (index == 0) {
      val currentActivity = ActivityUtils.getTopActivity()
      activity.startTopUpActivity(currentActivity, 1, true)
    }
  }
}
