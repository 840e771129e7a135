/*
 * Click handler that hides the confirm-user-info layout. It throws if the fragment has no view and
 * ignores a missing layout.
 */
package com.lorraro.providence.easeui.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorraro.providence.R
import com.lorraro.providence.ext.gone

internal class EaseChatFragmentHideUserInfo(private val fragment: EaseChatFragment) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        fragment.view!!.findViewById<ConstraintLayout>(R.id.confirm_user_info_layout)?.gone()
    }
}
