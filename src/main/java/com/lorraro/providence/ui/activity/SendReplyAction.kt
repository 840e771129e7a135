/*
 * Checks the activity's edit_text and either shows a short prompt for empty input or calls
 * reply().
 */
package com.lorraro.providence.ui.activity

import android.text.TextUtils
import com.lorraro.providence.R
import com.lorraro.providence.ext.showShortMsg
import com.lorraro.providence.view.MyEditText

internal class SendReplyAction(private val activity: MasterSayDetailActivity) : () -> Unit {
    override fun invoke() {
        // Null text becomes empty, and after trimming, whitespace-only input also counts as empty.
        val msg = activity.findViewById<MyEditText>(R.id.edit_text).text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(msg)) {
            activity.showShortMsg("请输入回复内容")
            return
        }
        activity.reply()
    }
}
