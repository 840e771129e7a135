/*
 * Click handler that starts ManageHelloActivity with an explicit intent.
 */
package com.lorraro.providence.ui.fragment

import android.content.Intent
import android.view.View
import com.lorraro.providence.ui.activity.ManageHelloActivity
import kotlin.jvm.internal.Lambda

//打招呼管理
internal class MineFragmentManageHelloClick(private val fragment: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {
    override fun invoke(p1: View) {
        fragment.startActivity(
            Intent(
                fragment.requireActivity(),
                ManageHelloActivity::class.java
            )
        )
    }

}
