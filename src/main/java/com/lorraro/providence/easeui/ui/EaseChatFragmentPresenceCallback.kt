/*
 * Handles a presence fetch. Each returned presence is reduced to an online flag and cached in the
 * app-wide MY_ONLINE_MAP under its publisher id. The result is passed to the fragment only when
 * canShowPeerOnlineStatus is set. A null list does nothing, and errors are only logged.
 */
package com.lorraro.providence.easeui.ui

import com.blankj.utilcode.util.LogUtils
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMPresence
import com.lorraro.providence.MyConstants
import com.lorraro.providence.entity.OnLineStatusBean

class EaseChatFragmentPresenceCallback(private val fragment: EaseChatFragment) :
    EMValueCallBack<List<EMPresence>> {

    override fun onSuccess(value: List<EMPresence>?) {
        value?.apply {
            val eMPresenceList: List<EMPresence> = this
            val listSize = eMPresenceList.size
            for (index in 0 until listSize) {
                val eMPresence: EMPresence? = eMPresenceList[index]
                // A presence counts as online if any entry in statusList equals 1. For example,
                // values 0 and 1 give true, while all zeros, all nulls, an empty list or a null
                // list give false.
                var isOnline = false
                eMPresence?.statusList?.apply {
                    val entrySetList: MutableSet<MutableMap.MutableEntry<String, Int?>> = entries
                    for (entry in entrySetList) {
                        val dp: Int? = entry.value
                        if (dp != null && dp == 1) {
                            isOnline = true
                        }
                    }
                }

                // A null presence element still produces an offline bean with a null uid.
                val onLineStatusBean = OnLineStatusBean()
                onLineStatusBean.uid = eMPresence?.publisher
                onLineStatusBean.onLineStatus = isOnline
                // A missing publisher falls back to one shared key, so such entries replace one
                // another in the map.
                MyConstants.MY_ONLINE_MAP.put(onLineStatusBean.uid ?: "", onLineStatusBean)
                if (fragment.canShowPeerOnlineStatus) {
                    fragment.onLineStatusChange(onLineStatusBean)
                }
            }
        }
    }

    override fun onError(error: Int, errorMsg: String) {
        LogUtils.e("ChatFragment", "fetchPresenceStatus failed: $error---$errorMsg")
    }

}
