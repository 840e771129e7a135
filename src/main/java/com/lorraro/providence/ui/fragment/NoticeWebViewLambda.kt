/*
 * Click handler that opens the notice's Url in the web view screen through the UI model; a null
 * Url is passed as an empty string.
 */
package com.lorraro.providence.ui.fragment

import android.view.View
import com.lorraro.providence.entity.MainBean
import com.lorraro.providence.ext.startWebViewActivity
import com.lorraro.providence.mvvm.vm.MainViewModel

internal class NoticeWebViewLambda(
    private val model: MainViewModel.MainUiModel,
    private val fragment: NewMainFragment,
    private val noticeBean: MainBean.NoticeBean,
) : (View) -> Unit {
    override fun invoke(view: View) {
        model.startWebViewActivity(fragment.mActivity, noticeBean.Url ?: "")
    }
}
