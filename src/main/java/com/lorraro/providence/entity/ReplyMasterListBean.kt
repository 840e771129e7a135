/*
 * Pairs optional bonus details with an optional master list; both stay null until assigned.
 */
package com.lorraro.providence.entity

class ReplyMasterListBean {
    var bonusInfo: BonusInfo? = null
    var masterList: List<MasterListBean.ListBean>? = null

    data class BonusInfo(
        var Bonus: String?,
        var Button: String?,
        var Subtitle: String?,
        var TID: String?,
        var Title: String?
    )
}
