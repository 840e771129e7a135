/*
 * Groups recommendation rule texts, a stats text, totals, a config flag and a string list, with
 * nested classes as plain mutable holders.
 */
package com.lorraro.providence.entity

class StoreRecommendInfoBean {
    var Rule: RuleBean? = null
    var StatsText: String? = null
    var TotalCount: Int = 0
    /**
     * An Int, unlike the Float reward totals in the referrer and reward-info classes.
     */
    var TotalReward: Int = 0

    var Config: ConfigBean? = null
    var List: List<String>? = null

    class RuleBean {
        var RuleText: String? = null
        var RewardReminderText: RewardReminderTextBean? = null
        var StatementText: String? = null
    }

    class RewardReminderTextBean {
        var t1: String? = null
        var t2: String? = null
    }

    class ConfigBean {
        var MapSupport: Int = 0
    }
}
