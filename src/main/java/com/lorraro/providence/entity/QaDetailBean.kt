/*
 * Holds the content of a question detail: categories, three post arrays that share the TieListBean
 * shape, and a list of masters. All properties are nullable and start as null, and the three post
 * arrays may also hold null elements. Each nested class overrides equals and hashCode only to call
 * the Any versions, so instances compare by identity, never by field values.
 */
package com.lorraro.providence.entity

import java.io.Serializable

class QaDetailBean{


    /**
     * Category : [{"DPID":"1","ID":"1","Name":"综合"}]
     */

    var Category: List<CategoryBean>? = null
    var TieList: Array<TieListBean?>? = null
    var TuiList: Array<TieListBean?>? = null
    var AdoptList: Array<TieListBean?>? = null
    var MasterList: List<MasterListBean>? = null


    class CategoryBean {
        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }

        /**
         * DPID : 1
         * ID : 1
         * Name : 综合
         */

        var DPID: String? = null
        var ID: String? = null
        var Name: String? = null
        var Image:String?=null
    }

    /**
     * Serializable, so a whole post can travel through Java serialization; every field it holds
     * must then be serializable as well.
     */
    class TieListBean: Serializable {

        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }

        var DTID: String? = null
        var BID: String? = null
        var Status: String? = null

        /**
         * Status "1" "2" "3" -> 新鲜的 进行中 已完成
         */
        var statusText: String
        set(value) {}
        get() {
            // The value is worked out from Status on every read, so it always follows Status, and
            // the setter discards any assigned value. For example, Status "2" yields the second
            // label in the comment above.
            when (Status) {
                "1" -> return "新鲜的"
                "2" -> return "进行中"
                "3" -> return "已完成"
            }
            // Any other Status, including null, yields an empty string.
            return ""
        }
        var UID: String? = null
        var Content: String? = null
        var PhotoURL: String? = null
        var DPName: String? = null
        var ReplyNum: String? = null
        var ReadCount: String? = null
        var Credit: String? = null
        var CreateTime: String? = null
        var IsBlacklist: String? = null
        var MemberType: Int = 0
        var Industry: String? = null
        var IndustryName: String? = null
        var NickName: String? = null
        var IsAppoint: Int = 0
        var SurplusReplyNumber: String? = null
        var regular_num: Int = 0
        /**
         * Unlike MemberType and IsAppoint, this property can be set to null, even though it starts
         * at 0.
         */
        var DataType: Int? = 0
        var BannerInfo: UserRewardLayerBean? = null

    }

    class MasterListBean {

        override fun equals(other: Any?): Boolean {
            return super.equals(other)
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }

        var UID: String? = null
        var Title: String? = null
        var ByName: String? = null
        var PhotoURL: String? = null
        var TieNum: String? = null
        var ReplyTieNum: String? = null
        var FansNum: String? = null
        var Torder: String? = null
    }

}
