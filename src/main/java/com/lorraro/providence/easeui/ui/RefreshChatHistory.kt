package com.lorraro.providence.easeui.ui

import com.blankj.utilcode.util.ActivityUtils

class RefreshChatHistory(private val fragment: EaseChatFragment) : () -> Unit {
    override fun invoke() {
        // Do nothing once the fragment is detached or its activity is no longer alive.
        if (!fragment.isAdded
                || !ActivityUtils.isActivityAlive(fragment.mActivity)) {
            return
        }

        val listView = fragment.listView
        val lastVisible = listView?.lastVisiblePosition
        val totalItemCount = listView?.adapter?.count ?: 0
        // Jump to the last item when the list is empty or already scrolled near the bottom
        if (listView == null
                || (totalItemCount == 0) || (lastVisible != null && lastVisible >= totalItemCount - 2)) {
            // With 10 items, a last visible position of 8 or 9 selects the last item.
            fragment.messageList?.refreshSelectLast()
        } else {
            fragment.messageList?.refresh()
        }
    }
}
