/*
 * Callback that calls the detail's dialogCenterClick with the captured layerBean and 1, but only
 * when its Boolean argument is false; the second argument is ignored.
 */
package com.lorraro.providence.ui.activity

import com.lorraro.providence.entity.UserRewardLayerBean

internal class RewardLayerCallback(private val detail: ShareOrderDetail, val layerBean: UserRewardLayerBean) :
    Function2<Boolean, UserRewardLayerBean?, Unit> {
    override fun invoke(p1: Boolean, p2: UserRewardLayerBean?) {
        detail.apply {
            if (!p1)
                dialogCenterClick(layerBean, 1)
        }
    }
}
