/*
 * Holds one recommendation's ids, content, status, audit and creation times, and photos kept as a
 * single string.
 */
package com.lorraro.providence.entity

class StoreRecommendItemBean {
    var RID: String? = null
    var UID: String? = null
    var MID: String? = null
    var Content: String? = null
    var Status: Int = 0
    var AuditTime: String? = null
    var CreateTime: String? = null
    var UpdateTime: String? = null
    var Photos: String? = null
}
