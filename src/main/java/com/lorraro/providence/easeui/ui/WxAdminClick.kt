/*
 * Click handler that ignores the view and calls the fragment's startWxAdmin.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

internal class WxAdminClick(private val fragment: EaseChatFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.startWxAdmin()
    }
}
