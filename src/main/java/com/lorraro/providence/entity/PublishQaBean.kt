/*
 * Holds the data for publishing a question: categories, a credit text, reward rows and suggested
 * questions, with property names matching the keys of the sample above. Every property is nullable
 * and starts as null, so each must be checked before use. PBean carries one category and ReBean
 * one reward row.
 */
package com.lorraro.providence.entity

class PublishQaBean {

    /**
     * Category : [{"ID":"1","Name":"综合"}]
     * YouMayAsk : ["汽车里面电子油门在加油的时候怎样才是最为方便的？"]
     * Credit : 经验值：2880
     * RewardList : [{"Title":"发布积分","Explain":"每日发布6个增加20积分","Credit":"积分+20","ReplyMasterNumber":"0","Extra":""},{"Title":"回答师傅","Credit":"0积分","ReplyMasterNumber":"0","Extra":"今日剩余：16","Explain":""},{"Title":"回答奖励考试","Credit":"40积分","ReplyMasterNumber":"0","Extra":"","Explain":""},{"Title":"参与讨论，每日奖励","Credit":"20积分","ReplyMasterNumber":"0","Extra":"","Explain":""},{"Title":"获得粉丝","Credit":"40积分","ReplyMasterNumber":"0","Extra":"","Explain":""}]
     */

    var Category: List<PBean>? = null
    /**
     * Per the sample, this is display text with a label in front, not a bare number.
     */
    var Credit: String? = null
    var RewardList: List<ReBean>? = null
    var YouMayAsk: List<String>? = null

    class PBean {
        /**
         * ID : 1
         * Name : 综合
         */

        var ID: String? = null
        var Name: String? = null
    }

    class ReBean {
        /**
         * Title : 发布积分
         * Explain : 每日发布6个增加20积分
         * Credit : 积分+20
         * ReplyMasterNumber : 0
         * Extra :
         */

        var Title: String? = null
        var Explain: String? = null
        var Credit: String? = null
        var ReplyMasterNumber: String? = null
        /**
         * As the sample shows, this can be an empty string rather than null.
         */
        var Extra: String? = null
    }
}
