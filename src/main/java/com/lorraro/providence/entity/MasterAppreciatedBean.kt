/*
 * Holds a master's reward summary in mutable fields, all nullable strings except
 * MiniMinrewardAmount, an Int that stays 0 until it is set.
 */
package com.lorraro.providence.entity

class MasterAppreciatedBean {
    /**
     * Balance : 2220
     * Reward : ["0: 2，888.50  ","1: 1，420.00  "]
     * MiniMinrewardAmount : 100
     * MinrewardDescribe : 单笔打赏100元
     * AdmireNum : 2
     * AdmireAmount : 4308.50
     */

    var Balance: String? = null
    var MiniMinrewardAmount: Int = 0
    var MinrewardDescribe: String? = null
    var AdmireNum: String? = null
    var AdmireAmount: String? = null
    var ByName: String? = null
    var PhotoURL: String? =null
    var Reward: List<String>? = null

}
