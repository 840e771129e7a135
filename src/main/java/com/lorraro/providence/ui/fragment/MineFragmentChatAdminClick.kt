/*
 * Click handler that opens a chat screen aimed at MyConstants.ADMIN, launched from the fragment
 * with its activity as context; the view is unused.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.MyConstants
import com.lorraro.providence.ext.startChatActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentChatAdminClick(private val fragment: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {
    override fun invoke(it: View) =
        fragment.startChatActivity(fragment.mActivity, MyConstants.ADMIN)


}
