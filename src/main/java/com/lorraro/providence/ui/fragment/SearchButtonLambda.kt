/*
 * Click handler for the home search button: after a tracking event, it follows the url of the
 * search recommendation currently shown, or falls back to the plain search screen when there is
 * none.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.MyConstants
import com.lorraro.providence.ext.goNextPage
import com.lorraro.providence.ext.startSearchActivity
import com.lorraro.providence.util.AnalyticsEvent
import com.lorraro.providence.util.UMEngBurialPoint

internal class SearchButtonLambda(private val fragment: NewMainFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        UMEngBurialPoint.trackAddUid(fragment.mActivity, "home_search_btn")
        val searchBean = fragment.currentHomeSearchRecommend()
        // An empty url counts the same as no recommendation.
        if (searchBean == null || searchBean.url.isNullOrEmpty()) {
            fragment.startSearchActivity(fragment.mActivity)
        } else {
            // PAY_CHANNEL is a shared global set before navigation, so code that reads it
            // afterwards sees HOME_SEARCH.
            MyConstants.PAY_CHANNEL = AnalyticsEvent.HOME_SEARCH
            fragment.mActivity.goNextPage(searchBean.url ?: "")
        }
    }
}
