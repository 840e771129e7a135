/*
 * Holds a single nullable title string.
 */
package com.lorraro.providence.entity

class ChatRecommendMasterBean {
    var title: String? = null
}
