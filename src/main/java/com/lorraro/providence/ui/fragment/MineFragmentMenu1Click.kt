/*
 * Click handler opening Menu1's url from the fragment's mineBean in a web view, read at click
 * time; any null in that chain passes null.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startWebViewActivity
import kotlin.jvm.internal.Lambda

//菜单1链接
internal class MineFragmentMenu1Click(private val fragment: MineFragment) : Lambda<Unit>(1),
    (View) -> Unit {
    override fun invoke(it: View) = fragment.startWebViewActivity(
        fragment.mActivity,
        fragment.mineBean?.MenuList?.Menu1?.url
    )


}
