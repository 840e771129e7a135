/*
 * Item callback that ignores the position and hands the chosen product to the fragment's
 * recommendedService.
 */
package com.lorraro.providence.easeui.ui

import com.lorraro.providence.entity.MasterInfoBean

internal class RecommendedServiceCallback(private val fragment: EaseChatFragment) : (Int, MasterInfoBean.ProductBean) -> Unit {
    override fun invoke(index: Int, itemBean: MasterInfoBean.ProductBean) {
        fragment.recommendedService(itemBean)
    }
}
