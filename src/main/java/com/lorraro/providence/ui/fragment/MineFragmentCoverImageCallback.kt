/*
 * Callback for a finished cover image load that clears the fragment's loading indicator and then
 * calls showShare.
 */
package com.lorraro.providence.ui.fragment

import android.graphics.drawable.Drawable
import com.lorraro.providence.ext.hideLoading2
import kotlin.jvm.internal.Lambda

internal class MineFragmentCoverImageCallback(private val mineFragment: MineFragment) : Lambda<Unit>(1),
    (Drawable?) -> Unit {

    /**
     * The drawable is unused, so a null result still proceeds.
     */
    override fun invoke(drawable: Drawable?) {
        mineFragment.hideLoading2()
        mineFragment.showShare()
    }

}
