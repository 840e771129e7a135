package com.lorraro.providence.easeui.ui

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.entity.UserInfoBean
import com.lorraro.providence.util.saveConversationUserInfo

internal fun refreshConversationUserInfos(
    fragment: EaseConversationListFragment,
    userInfos: List<UserInfoBean>,
    onComplete: (() -> Unit)?,
) {
    // Only touch cached user infos and the list while the host activity is still alive
    if (ActivityUtils.isActivityAlive(fragment.mActivity as Activity?)) {
        userInfos.forEach { info ->
            saveConversationUserInfo(info)
        }
        // Rebuilds once, after every info is saved, so rows read the new values.
        fragment.controller.requestModelBuild()
    }
    // Runs even when the activity is gone, so callers always get completion.
    onComplete?.invoke()
}
