package com.lorraro.providence.entity

/**
 * Every field may stay null, so check price before indexing by level.
 */
class TopicTermListBean {
    //解说
    var alert:String?= null
    //分类列表
    var list:List<TermItemBean>? = null
    //1-5级价格 第一个代表礼遇价 以此类推
    var price:List<String>? = null
}
