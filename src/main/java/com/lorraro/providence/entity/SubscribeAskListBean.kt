/*
 * Holds a nickname and a nullable list whose items may themselves be null.
 */
package com.lorraro.providence.entity

class SubscribeAskListBean {
    var nickname: String? = null
    var list: MutableList<SubscribeAskBean?>? = null
}
