/*
 * Carries invite-bonus figures, rule texts and a list of requirements, each with a completion
 * flag. According to the sample above, RuleBonusText holds HTML markup such as br and font tags.
 */
package com.lorraro.providence.entity

import com.google.gson.annotations.SerializedName

class MasterBonusBean {
    /**
     * PayType : 1
     * TuiAmount : 668
     * TuiNumber : 2
     * TuiBonusAmount : 91
     * RuleText : 1分享有奖 用户分享app，被邀请用户首次支付成功，可获得高达100元的奖励。\n2豪礼相送 邀请人支付成功后次月，红包到账。\n3多劳多得 好友付款1笔，得1〜100收益同享，多邀多得。
     * ID : 2
     * RuleBonusText : 计算样式：<br>1、（若被邀请人支付金额/支付周期金额）×100；<br>2、（若被邀请人支付金额/支付周期金额）＜50%，<font color='red'>则无法获得奖励</font>；<br>3、（若被邀请人支付金额/支付周期金额）≥50%，＜80%，<font color='red'>则奖金10%</font>；<br>4、（若被邀请人支付金额/支付周期金额）≥80%，<font color='red'>则奖金8%</font>
     * RequirementList : [{"ID":8,"Title":"邀请的用户已完成支付","IsComplete":1},{"ID":9,"Title":"已支付完成的用户3个月后仍处于付费状态","IsComplete":0}]
     */

    var PayType: String? = null
    var TuiAmount: String? = null
    var TuiNumber: String? = null
    var TuiBonusAmount: String? = null
    var RuleText: String? = null
    var ID: String? = null
    var RuleBonusText: String? = null
    /**
     * Null when the response has no list; each item is a RequirementListBean.
     */
    var RequirementList: List<RequirementListBean>? = null
    /**
     "ID":10,
     "Title":"邀请的用户已完成支付",
     "IsComplete":0
     */

    class RequirementListBean {

        /**
         * SerializedName maps the capitalized JSON keys onto lower camel field names.
         */
        @SerializedName("ID")
        var iD: Int = 0
        @SerializedName("Title")
        var title: String? = null
        @SerializedName("IsComplete")
        var isComplete: Int = 0
        /**
         * The sample JSON has no key for it, so it stays false unless it is set after parsing.
         */
        var isCheck: Boolean = false

        /**
         * Prints under the name DataBean and leaves out isCheck.
         */
        override fun toString(): String {
            return "DataBean(iD=$iD, title=$title, isComplete=$isComplete)"
        }


    }
}
