/*
 * Click handler that opens the AdminOnlySearchChat activity from the fragment's mActivity,
 * ignoring which view was clicked.
 */
package com.lorraro.providence.easeui.ui

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.lorraro.providence.ui.activity.AdminOnlySearchChat

class ShowSearchChatBtnClick(private val fragment: EaseConversationListFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        ActivityUtils.startActivity(Intent(fragment.mActivity, AdminOnlySearchChat::class.java))
    }
}
