/*
 * Holds a master's profile as a data class: rating, order count, tags, photo, rank and UID. Every
 * field except HiredateStr must be passed, though each may be null.
 */
package com.lorraro.providence.entity

data class MasterInfo (
        var ApplauseRate: String?,//好评率
        var ByName: String?,
        var MasterOrderNumber: String?,//接单（MasterOrderNumber）
        var HiredateStr: String? = null,//入职天数
        var MasterTag: List<String>?,//                 师傅标签
        var PhotoURL: String?,//                 头像链接
        var RankName:String?,//                 段位
        var Title:String?,//                        师傅标题
        var UID:String?,//                        师傅UID
        var Rank:String?//                        段位

)
