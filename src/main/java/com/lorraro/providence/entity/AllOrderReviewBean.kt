/*
 * Holds one page of order reviews with its tag filters, rating summary, end-of-list prompt and
 * bottom guidance, all as mutable fields that can be filled after construction.
 */
package com.lorraro.providence.entity

import java.util.ArrayList

class AllOrderReviewBean {
    /**
     * Null until assigned, so readers must handle a missing list as well as an empty one.
     */
    var list: ArrayList<MasterInfoBean.ReviewsBean>? = null
    var minfo: MinfoBean? = null
    var tag_info: ArrayList<TagBean>? = null
    var LoadCompleteObj: LoadCompleteObjBean? = null
    var ListBottomGuidance: ListBottomGuidanceBean? = null
    /**
     * Stays 0 unless assigned.
     */
    var pages: Int = 0
    var ShareOrderSuccess: String = ""
    var ShareOrderRefuse: String = ""
    var Title: String = ""

    class TagBean {
        var tag: String = "" //标签名称
        var num: Int = 0 //评论数量
        /**
         * Every tag starts unchecked.
         */
        var check: Boolean = false
    }

    class MinfoBean {
        var Respond: String? = null //反馈速度
        var Manner: String? = null //服务态度
        var Accuracy: String? = null //测算准确度
        var ByName: String? = null //大师姓名
    }

    class LoadCompleteObjBean {
        var Title: String? = null
        var SubTitle: String? = null
        var ButtonText: String? = null
    }

    class ListBottomGuidanceBean {
        var Title: String = ""
        var Url: String = ""
    }
}
