/*
 * Mutable model of one share's details: its text, images, audio, creation fields and counts, plus
 * nested master info, an optional master video and a list of linked products. Every property is a
 * nullable var with a default value, so each can be filled in independently after construction.
 * The three nested classes are plain nested classes, not inner, so they can be created without a
 * ShareDetailBean instance.
 */
package com.lorraro.providence.entity

class ShareDetailBean {
    var DPName: String? = null
    var DPID: String? = null
    var CreateTime: String? = null
    var ShareImg: MutableList<String>? = null
    var ShareURL: String? = null
    var PhotoURL: String? = null
    /**
     * Typed as Any?, so readers must check the runtime type before using it.
     */
    var SharePhoto: Any? = null
    var ShareDesc: String? = null
    var Featured: String? = null
    var MasterInfo: MasterInfoBean? = null
    var ShareTitle: String? = null
    var AudioDuration: Int? = null
    var AudioUrl: String? = null
    var MasterVideo: MasterVideoEntity? = null
    var ProductsList: MutableList<ProductsListBean>? = null
    var NickName: String? = null
    var Like: String? = null
    var SID: String? = null
    var ShareContent: String? = null
    var ShareLike: String? = null
    var order_num: Int? = 0
    var StrategyWaitTime: String? = null
    /**
     * Copies order_num's value (0) once at construction; later assignments to order_num leave
     * MemberType unchanged.
     */
    var MemberType: Int? = order_num
    var BigImg: MutableList<String>? = null

    class MasterInfoBean {
        /**
         * MasterPhoto : 图片地址
         * AgreeNum : 博主点赞数(默认为0)
         * MScore : 评分
         * Rank : 排名
         * FansNum : 粉丝数量
         * Title : 头衔
         * Resume : 简历
         */

        var MasterPhoto: String? = null
        var MScore: String? = null
        var regular_num: Int? = 0
        /**
         * Takes regular_num's value (0) only once at construction; later changes to regular_num do
         * not update AgreeNum.
         */
        var AgreeNum: Int? = regular_num
        var Rank: String? = null
        var UID: String? = null
        var FansNum: String? = null
        var Title: String? = null
        var RankName: String? = null
        var ByName: String? = null
        var Resume: String? = null
        var Torder: String? = null
        var Featured: String? = null
    }

    class ProductsListBean {
        var big_thumb: String? = null
        var gid: String? = null
        var url: String? = null
    }

    class MasterVideoEntity {
        /**
         * SubTitle : 副标题
         * VideoImage : 视频缩略图
         * Title : 主标题
         * VideoUrl : 视频地址
         */

        var ButtonText: String? = null
        var SubTitle: String? = null
        var VideoImage: String? = null
        var Title: String? = null
        var VideoUrl: String? = null
    }
}
