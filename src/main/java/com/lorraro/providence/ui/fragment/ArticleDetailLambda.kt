/*
 * Opens the article detail screen for a tapped news item, building the page address from the
 * item's NID through fullArticleUrl.
 */
package com.lorraro.providence.ui.fragment

import com.lorraro.providence.entity.NewsItemBean
import com.lorraro.providence.ext.fullArticleUrl
import com.lorraro.providence.ext.startArticleDetailActivity
import com.lorraro.providence.mvvm.vm.MainViewModel

internal class ArticleDetailLambda(
    private val model: MainViewModel.MainUiModel,
    private val fragment: NewMainFragment,
) : (NewsItemBean) -> Unit {
    override fun invoke(item: NewsItemBean) {
        // When NID is null, the safe call passes null as the URL.
        model.startArticleDetailActivity(fragment.mActivity, item.NID?.fullArticleUrl())
    }
}
