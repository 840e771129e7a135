/*
 * Describes a pool: money, content, a carousel image, a withdrawal notice, two withdrawal flags
 * defaulting to false, a reason string, and winning users with name, photo and money.
 */
package com.lorraro.providence.entity

class PoolDetailBean {
    var money: String? = null
    var content: String? = null
    var carouselImg: String? = null
    var withdrawalNotice: String? = null
    var withdrawalStatus: Boolean = false
    var isWithdrawal: Boolean = false
    var noWithdrawalReason: String? = null
    var winningUser: ArrayList<WinningUserBean>? = null

    class WinningUserBean {
        var NickName: String? = null
        var PhotoURL: String? = null
        var Money: String? = null
    }
}
