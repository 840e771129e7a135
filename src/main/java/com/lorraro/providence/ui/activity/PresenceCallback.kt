/*
 * Turns each presence result into an OnLineStatusBean. Each bean is both posted on EventBus and
 * passed to MainActivity to refresh the chat list.
 */
package com.lorraro.providence.ui.activity

import com.blankj.utilcode.util.LogUtils
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMPresence
import com.lorraro.providence.entity.OnLineStatusBean
import org.greenrobot.eventbus.EventBus

class PresenceCallback(private val outer: MainActivity) : EMValueCallBack<List<EMPresence?>?> {
    override fun onSuccess(value: List<EMPresence?>?) {
        value?.run {

            for (presence in this) {
                // A user counts as online if any status value equals 1; a null presence or status
                // list gives false.
                val str = presence?.statusList?.any {
                    it.value== 1
                }?:false

                LogUtils.e("在线状态", "${presence?.publisher}-----$str")
                val bean = OnLineStatusBean()
                bean.uid=presence?.publisher
                bean.onLineStatus=str
                EventBus.getDefault().post(bean)
                outer.refreshChatListOnLineStatus(bean)
            }
        }
    }

    /**
     * Errors are ignored, so no status update is sent.
     */
    override fun onError(error: Int, errorMsg: String) {

    }
}
