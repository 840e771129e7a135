/*
 * Click handler that starts LikeMasterSayListActivity with an explicit Intent whose context is the
 * fragment's mActivity.
 */
package com.lorraro.providence.ui.fragment

import android.content.Intent
import android.view.View
import com.lorraro.providence.ui.activity.LikeMasterSayListActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentLikeMasterSayAltClick(private val owner: MineFragment) :
    Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        // The launch goes through the fragment's own startActivity, which throws
        // IllegalStateException if the fragment is not attached to a host.
        owner.startActivity(
            Intent(
                owner.mActivity,
                LikeMasterSayListActivity::class.java
            )
        )

    }
}
