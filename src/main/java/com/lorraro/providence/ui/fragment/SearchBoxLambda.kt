/*
 * Click handler for the home search box that records a home_search_box tracking event and then
 * opens the search screen.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.ext.startSearchActivity
import com.lorraro.providence.util.UMEngBurialPoint

internal class SearchBoxLambda(private val fragment: NewMainFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        UMEngBurialPoint.trackAddUid(fragment.mActivity, "home_search_box")
        fragment.startSearchActivity(fragment.mActivity)
    }
}
