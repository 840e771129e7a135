/*
 * Dispatches live-room menu actions by name: minimize hands off to the activity, report only shows
 * a toast, and exit depends on ownership. The owner must confirm first; confirming sends endLive
 * for the room and then unbinds voice chat, while a non-owner unbinds immediately.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.dialog.CommonDialog
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.ext.unBindLiveRoomVoiceChat

internal class LiveRoomMenuAction(private val activity: LiveRoomActivity) : (String?) -> Unit {
    override fun invoke(action: String?) {
        when (action) {
            //最小化
            "minimize" -> activity.myBackMiniPage()
            //举报
            "report" -> {
                activity.showShortMsg("举报成功！")
            }
            //退出
            "exit" -> {
                if (activity.isOwner) {
                    CommonDialog.instance.apply {
                        showInActivity(activity)
                        title("确定结束直播吗？")
                        enterText("确定")
                        cancelText("取消")
                        setOnClick {
                            // Only choice 0 (confirm) acts; any other value, such as cancel,
                            // leaves the stream running.
                            when (it) {
                                //确定
                                0 -> {
                                    val map = HashMap<String, String>()
                                    // A missing room id is sent as an empty string.
                                    map["lid"] = activity.liveRoomInfo?.LID ?: ""
                                    map["act"] = "endLive"
                                    activity.vm?.setLiveStatus(map)
                                    activity.unBindLiveRoomVoiceChat()
                                }
                            }
                        }
                    }
                } else {
                    activity.unBindLiveRoomVoiceChat()
                }
            }
        }
    }
}
