/*
 * Click handler that ignores the clicked view and calls the fragment's startWxAdmin.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

internal class WxAdminContactClick(
    private val fragment: EaseChatFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.startWxAdmin()
    }
}
