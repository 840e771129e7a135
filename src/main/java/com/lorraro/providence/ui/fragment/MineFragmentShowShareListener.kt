/*
 * Callback that receives a Drawable and ignores it, even when null; it hides the loading indicator
 * and then calls showShare on the owner fragment.
 */
package com.lorraro.providence.ui.fragment

import android.graphics.drawable.Drawable
import com.lorraro.providence.ext.hideLoading2
import kotlin.jvm.internal.Lambda

internal class MineFragmentShowShareListener(private val owner: MineFragment) :
    Lambda<Unit>(1), (Drawable?) -> Unit {

    override fun invoke(p1: Drawable?) {
        owner.hideLoading2()
        owner.showShare()
    }
}
