/*
 * Click handler for the right quick-nav entry: it logs a home_right_ad tracking event, then opens
 * the entry's Url through goNextPage; a null Url only logs.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.util.UMEngBurialPoint

internal class RightQuickNavLambda(
    private val fragment: NewMainFragment,
    private val rightQuickNav: MainBean.RightQuickNavBean,
) : (View) -> Unit {
    override fun invoke(view: View) {
        UMEngBurialPoint.trackAddUid(fragment.mActivity, "home_right_ad")
        rightQuickNav.Url?.apply {
            fragment.mActivity.goNextPage(this)
        }
    }
}
