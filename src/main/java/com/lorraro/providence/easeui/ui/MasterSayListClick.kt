/*
 * Click handler that sets the fragment's MAIN_TO_PAGE to "1" before opening the master-say list
 * screen from the fragment's activity.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

import com.lorraro.providence.ext.MAIN_TO_PAGE
import com.lorraro.providence.ext.startMainMasterSayList

internal class MasterSayListClick(private val fragment: EaseChatFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.MAIN_TO_PAGE = "1"
        fragment.startMainMasterSayList(fragment.requireActivity())
    }
}
