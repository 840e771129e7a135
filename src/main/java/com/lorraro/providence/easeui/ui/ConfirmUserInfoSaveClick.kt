/*
 * Hides the confirm-user-info layout, then passes the key's current element and the fragment's
 * doid to saveMasterClickConfirmInfo.
 */
package com.lorraro.providence.easeui.ui

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorraro.providence.R
import com.lorraro.providence.ext.gone
import com.lorraro.providence.util.saveMasterClickConfirmInfo

import kotlin.jvm.internal.Ref

class ConfirmUserInfoSaveClick(
        private val fragment: EaseChatFragment,
        private val key: Ref.ObjectRef<String>
) : (View) -> Unit {
    override fun invoke(it: View) {
        val layout = fragment.requireView().findViewById<ConstraintLayout>(R.id.confirm_user_info_layout)
        // The ?. skips hiding when findViewById finds no such view.
        layout?.gone()
        fragment.saveMasterClickConfirmInfo(key.element, fragment.doid)
    }
}
