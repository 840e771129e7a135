/*
 * Click handler that sends the activity to the banner's Url through goNextPage, ignoring banners
 * whose Url is null or empty.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.entity.MasterListBean
import com.lorraro.providence.ext.goNextPage

internal class TopTuiBannerClickHandler(
        private val banner: MasterListBean.TopTuiBannerBean,
        private val activity: MasterListActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        val url = banner.Url
        if (url.isNullOrEmpty()) {
            return
        }
        activity.goNextPage(url)
    }
}
