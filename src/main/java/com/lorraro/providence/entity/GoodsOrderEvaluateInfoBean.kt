/*
 * Holds a thumbnail, name and attribute text for one goods line.
 */
package com.lorraro.providence.entity

class GoodsOrderEvaluateInfoBean {
    var thumb: String? = null
    var name: String? = null
    var attrStr: String? = null
}
