/*
 * Click handler that opens a master's detail page, but only when no audit is needed and the
 * current user is an ordinary user chatting with a master.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

import com.lorraro.providence.MyConstants
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.ext.startMasterActivity
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.findHxUserFirstData

internal class MasterDetailClick(
    private val needAudit: Boolean,
    private val fragment: EaseChatFragment,
) : (View) -> Unit {

    /**跳转大神详情，大神不能点击，只有审核不需要点击，普通用户才需要点击*/
    override fun invoke(it: View) {
        if (!needAudit) {
            if (fragment.IS_USER && fragment.heIsMaster) {
                // Records this entry point as the global payment channel before navigating.
                MyConstants.PAY_CHANNEL = AnalyticsEvent.IM_MASTER_DETAIL
                // The target id falls back from the peer UID, to the uid looked up for the chat
                // username, to the username itself, then to an empty string.
                fragment.startMasterActivity(
                        fragment.requireContext(),
                        fragment.checkBean?.peerInfo?.UID ?: fragment.findHxUserFirstData(fragment.toChatUsername)?.uid ?:
                        fragment.toChatUsername ?: ""
                )
            }
        }
    }
}
