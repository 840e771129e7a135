/*
 * Mutable holder for a result message, a reward flag and several credit and day counters.
 */
package com.lorraro.providence.entity

class ZhuLiResultBean {
    var message: String? = null
    var reward_triggered = false
    var total_credit = 0
    var streak_days = 0
    var reward_credit = 0
    var remain_days = 0
}
