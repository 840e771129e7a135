package com.lorraro.providence.ui.fragment

/**
 * Given to updateAppVersion when its download URL callback needs no action.
 */
internal object IgnoreDownloadUrlLambda : (String) -> Unit {
    override fun invoke(downUrl: String) {
        // The download URL is not used here.
    }
}
