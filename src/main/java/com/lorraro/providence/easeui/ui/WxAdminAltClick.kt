/*
 * Click handler that ignores the tapped view and calls the fragment's startWxAdmin.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

internal class WxAdminAltClick(private val fragment: EaseChatFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.startWxAdmin()
    }
}
