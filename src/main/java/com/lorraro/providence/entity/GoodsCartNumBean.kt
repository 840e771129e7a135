/*
 * Holds a cart count as a nullable string.
 */
package com.lorraro.providence.entity

class GoodsCartNumBean {
    var cartnumber: String? = null
}
