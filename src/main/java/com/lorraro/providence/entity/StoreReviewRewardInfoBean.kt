/*
 * Holds reward amount, eligibility, review rank and two texts, and every field has a default, so
 * no constructor arguments are needed.
 */
package com.lorraro.providence.entity

class StoreReviewRewardInfoBean {
    /**
     * 推荐费金额
     */
    var RewardAmount: Float = 0f

    /**
     * 是否可得推荐费
     */
    var CanGetReward: Boolean = false

    /**
     * 评价档位
     */
    var ReviewRank: Int = 0

    /**
     * 说明文案
     */
    var StatementText: String? = null

    /**
     * 弹窗文案
     */
    var PopupText: String? = null
}
