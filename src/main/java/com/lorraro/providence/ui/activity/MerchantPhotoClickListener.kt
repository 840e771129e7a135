/*
 * A click handler written as a function object: it ignores the clicked view and calls
 * startImageLookActivity on the stored image view with the activity, the preview list and the url.
 */
package com.lorraro.providence.ui.activity

import android.view.View
import com.lorraro.providence.ext.startImageLookActivity
import com.lorraro.providence.view.MyImageView

private class MerchantPhotoClickListener(
    private val imageView: MyImageView,
    private val activity: TcmDetailActivity,
    private val previewUrls: ArrayList<String>,
    private val url: String,
) : (View) -> Unit {
    override fun invoke(v: View) {
        imageView.startImageLookActivity(activity, previewUrls, url)
    }
}
