/*
 * Click handler that checks the fragment's login state first: users who are not logged in go to
 * the login flow, and the rest open the chat screen with a fixed identifier.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.goLoginButNoOpenQuickLogin
import com.lorraro.providence.ext.isLogin
import com.lorraro.providence.ext.startChatActivity

internal class ChatButtonLambda(private val fragment: NewMainFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (!fragment.isLogin()) {
            goLoginButNoOpenQuickLogin(fragment.requireContext())
        } else {
            fragment.startChatActivity(fragment.requireContext(), "ZTMZ89891610")
        }
    }
}
