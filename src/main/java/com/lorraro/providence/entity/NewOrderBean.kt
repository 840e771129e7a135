/*
 * Holds one order record; every field is a nullable var, so a missing value stays null and any
 * field can be changed after construction.
 */
package com.lorraro.providence.entity

/**
 * Money amounts and times are kept as strings, so comparing or summing them needs parsing first.
 */
data class NewOrderBean(
        var Amount: String ?,
        var CancelReason: String ?,
        var CreateTime: String ?,
        //订单ID
        var DOID: String ?,
        var DOName: String ?,
        //1向导 2达人
        var DPID: Int ?,
        var DPName: String ?,
        var ExpireTime: String ?,
        //咨询人头像
        var ImageURL: String ?,
        //向导是否变更
        var IsChange: Int ?,
        var IsConfirm: Int ?,
        var MUID: String ?,
        var Now_Address: String ?,
        //审批人头像
        var PhotoURL: String ?,
        var PlanAmount: String ?,
        var Sex: Int ?,
        //status  0 等达人确认，1已确认没有支付,2,已付款,3,订单需要继续预约,4,订单完成,5,已评价,6,达人取消,7,向导取消,8锁定,9用户拒绝时间
        var Status: Int ?,
        var UID: String ?,
        //向导取消是否阅读过
        var UserRead: Int ?,
        //是否显示处理的申请
        var isShowApply: Int ?
)
