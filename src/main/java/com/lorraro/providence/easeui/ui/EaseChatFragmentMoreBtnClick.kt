/*
 * Handles taps on the chat screen's more button. Users get the fragment's user popup. Everyone
 * else gets a 120dp quick-nav popup anchored to more_btn, with a horizontal offset taken from the
 * more-button image's width.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

import com.lorraro.providence.R
import com.lorraro.providence.ext.dp
import com.lorraro.providence.ext.IS_USER
import com.lorraro.providence.view.MyFrameLayout
import com.lorraro.providence.view.MyImageView

class EaseChatFragmentMoreBtnClick(
    private val chatFragment: EaseChatFragment
) : (View) -> Unit {

    /**
     * Users get their own popup; everyone else gets the quick-nav popup anchored to more_btn.
     */
    override fun invoke(it: View) {
        if (chatFragment.IS_USER) {
            chatFragment.showUserMoreBtnPopup()
        } else {
            val rootWidth = chatFragment.view!!.findViewById<MyImageView>(R.id.more_btn_img).width
            val popWidth = 120.dp
            // 横向偏移：按钮宽度 - (弹窗宽度 - 13dp)
            val g = rootWidth - (popWidth - 13.dp)
            // Example: a 40dp-wide image gives g = 40dp − (120dp − 13dp) = −67dp. Before layout
            // the width reads 0, which gives −107dp.
            chatFragment.showUpperRightQuickNavPopup(chatFragment.view!!.findViewById<MyFrameLayout>(R.id.more_btn), g,0,popWidth,false)
        }
    }
}
