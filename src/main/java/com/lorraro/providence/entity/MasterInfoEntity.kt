package com.lorraro.providence.entity

/**
 * Every field is nullable, so readers must handle null; equality and hashCode cover all fields,
 * the list included.
 */
data class MasterInfoEntity(
    var ByName: String?,  //姓名
	var FansNum: String?,  //关注数量
    var Featured: String?,  //寄语
	var Hiredate: String?,  //加入时间
    var IsBusy: Int?,  //忙闲状态
	var MScore: String?,  //评分
    var PhotoURL: String?,  //头像
	var Rank: Int?,  //等级
	var RankName: String?,  //阶级
	var RankNameStr: String?,  //阶级等级
	var Resume: String?,  //简介
	var SettleDate: String?,  //结算周期
	var Title: String?,  //职称
    var Torder: String?,  //吐槽数量
	var UID: String?,  //uid
    var guarantee_amount: String?, //保障额数
    var regular_num : Int?,
	var scrollReminder: List<String>?
)
