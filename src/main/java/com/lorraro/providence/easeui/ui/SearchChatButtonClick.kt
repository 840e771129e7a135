/*
 * Click handler that starts AdminOnlySearchChat, building the Intent from the chat fragment's
 * context; the clicked view is not used.
 */
package com.lorraro.providence.easeui.ui

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ui.activity.AdminOnlySearchChat

internal class SearchChatButtonClick(private val chatFragment: EaseChatFragment) : Function1<@ParameterName(name = "it") View, Unit> {
    override fun invoke(it: View) {
        ActivityUtils.startActivity(Intent(chatFragment.context, AdminOnlySearchChat::class.java))
    }
}
