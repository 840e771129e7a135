/*
 * Click handler that opens a fixed daily sign-in page in a web view, using the fragment's activity
 * as context.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startWebViewActivity
import kotlin.jvm.internal.Lambda

internal class MineFragmentSignInClick(private val fragment: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {
    override fun invoke(p1: View) {
        fragment.startWebViewActivity(
            fragment.mActivity,
            "https://www.app.example/ZTM/Actives/signInEveryDay"
        )
    }
}
