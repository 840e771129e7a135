package com.lorraro.providence.entity

/**
 * 大佬的属性：是否可以预约，是否可以即时，是否忙碌
 */
class MasterSetBean {

    /**
     * IsDetailsBonus: 是否显示大佬+1金额
     * IsMeet: 线下见面
     */
    var IsOrder: String? = null //是否可以预约
    /**
     * These flags are nullable strings; a value the server omits stays null rather than false.
     */
    var IsXinke: String? = null //是否新客
    var IsBusy: String? = null
    var IsDetailsBonus: String? = null
    var IsMeet: String? = null
    var TW_IsOrder: String? = null
}
