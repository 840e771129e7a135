/*
 * Click handler that hides the push-up layout in the fragment's view. It also clears the app-wide
 * IS_SHOW_CHAT_FLIPPER flag, so every screen reading that flag sees it as hidden.
 */
package com.lorraro.providence.easeui.ui

import android.view.View
import android.widget.FrameLayout
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone

internal class EaseChatFragmentHidePushUpListener(private val fragment: EaseChatFragment) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        // Throws if the fragment has no view; a missing layout is silently skipped.
        fragment.view!!.findViewById<FrameLayout>(R.id.push_up_layout)?.gone()
        MyConstants.IS_SHOW_CHAT_FLIPPER = false
    }
}
