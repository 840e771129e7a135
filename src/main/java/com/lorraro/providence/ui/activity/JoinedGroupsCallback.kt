package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.LogUtils
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMGroup

/** Result of fetching the joined groups; the IM client keeps them for the group conversations. */
class JoinedGroupsCallback : EMValueCallBack<List<EMGroup>> {
    override fun onSuccess(value: List<EMGroup>?) {
        LogUtils.e("JoinedGroups", "${value?.size ?: 0}")
    }

    override fun onError(error: Int, errorMsg: String?) {
        LogUtils.e("JoinedGroups", "$error $errorMsg")
    }
}
